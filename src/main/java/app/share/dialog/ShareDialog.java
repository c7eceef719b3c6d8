/*
 * Shows a bottom-docked grid of share platforms. On a tap, it resolves the share content and
 * result listener for that platform and hands them to a platform executor. setPlatforms must run
 * before the dialog is created, because onCreate hands its items list to the adapter. listener
 * must be set, before any tap, to an object that is also a ShareConfig.ConfigListener, because the
 * click handler casts it to reach the configuration. Tapping runs the executor and then dismisses;
 * the cancel text only dismisses.
 */
package app.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.djcore.R;
import com.dalbevex.djcore.share.data.ShareData;

import app.share.ShareAdapter;
import app.share.ShareConfig;
import app.share.callback.ShareDialogContract;
import app.share.callback.ShareListener;
import app.share.callback.ShareStarter;
import app.share.exec.ShareExecutor;
import app.share.exec.WxShareExecutor;
import app.share.model.ShareItem;
import app.share.task.ShareFailureHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog implements ShareDialogContract {
    /**
     * Grid rows built by setPlatforms; the grid click position indexes straight into this list, so
     * it must match what the adapter shows.
     */
    public List<ShareItem> items;
    public List<String> platforms;
    /**
     * Starter whose ShareConfig supplies the share data maps, listeners and context used on each
     * tap.
     */
    public ShareStarter listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_share_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();

        GridView gv = findViewById(R.id.gridView_share);
        TextView tv = findViewById(R.id.tv_share_cancle);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        gv.setAdapter(new ShareAdapter(items, getContext()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareStarter starter = ShareDialog.this.listener;
                String platform = items.get(position).platform;
                ShareConfig config = ((ShareConfig.ConfigListener) starter).config;

                // 先取该平台单独配置的分享数据，没有则用默认值
                ShareData shareData = null;
                Map<String, ShareData> shareDataMap = config.shareDataMap;
                // A matching key with a null value counts as no match. For example, with only a
                // wechat entry, tapping moments falls back to config.shareData.
                if (shareDataMap != null && !shareDataMap.isEmpty()) {
                    for (Map.Entry<String, ShareData> entry : shareDataMap.entrySet()) {
                        if (platform.equals(entry.getKey()) && entry.getValue() != null) {
                            shareData = entry.getValue();
                            break;
                        }
                    }
                }
                if (shareData == null) {
                    shareData = config.shareData;
                }
                // With neither source set, the tap throws before any executor is built or the
                // dialog is dismissed.
                if (shareData == null) {
                    throw new IllegalStateException("ShareExecutorFactory:shareDate null");
                }

                // 回调同理，最后退回到失败提示
                ShareListener listener = null;
                Map<String, ShareListener> listenerMap = config.listenerMap;
                if (listenerMap != null && !listenerMap.isEmpty()) {
                    for (Map.Entry<String, ShareListener> entry : listenerMap.entrySet()) {
                        if (platform.equals(entry.getKey()) && entry.getValue() != null) {
                            listener = entry.getValue();
                            break;
                        }
                    }
                }
                if (listener == null) {
                    listener = config.listener;
                }
                if (listener == null) {
                    listener = new ShareFailureHandler(config.context);
                }

                ShareExecutor executor;
                // Both WeChat keys use one executor class; the platform string is passed on so it
                // reaches the launched activity and keys the listener registration.
                switch (platform) {
                    case "platform_wechat":
                    case "platform_wechatmoments":
                        executor = new WxShareExecutor(config.context, shareData, listener, platform);
                        break;
                    default:
                        executor = null;
                        break;
                }
                // Dismissal follows execute, so the thumbnail download and activity launch carry
                // on after the dialog closes, using config.context rather than the dialog's
                // context.
                executor.execute();
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * Rebuilds items from scratch in the given order, keeping only the two known keys. For
     * example, [moments, other, wechat] yields two tiles, moments then wechat. Duplicate keys give
     * duplicate tiles, and the list must be non-null.
     */
    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
        this.items = new ArrayList<>();
        for (String platform : platforms) {
            switch (platform) {
                case "platform_wechat":
                    items.add(new ShareItem("platform_wechat", R.mipmap.share_weixin, "微信好友"));
                    break;
                case "platform_wechatmoments":
                    items.add(new ShareItem("platform_wechatmoments", R.mipmap.share_weixin_pyq, "微信朋友圈"));
                    break;
                default:
                    break;
            }
        }
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
