/*
 * Runs a WeChat share. It derives a local thumbnail location from the share data's thumb URL, then
 * uses a cached copy if one exists or downloads it with ThumbnailLoadTask. ResultCallbackImpl then
 * records the final thumbnail path, registers the result listener in ChannelRegistry under the
 * platform key, and starts the WXEntryActivity class carrying the platform and share data. An
 * empty thumb URL stops the share with a toast, and nothing is launched.
 */
package app.share.exec;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import common.util.CommonUtils;

import com.dalbevex.djcore.share.data.ShareData;

import app.share.ChannelRegistry;
import app.share.callback.ShareListener;
import app.share.callback.ThumbLoadCallback;
import app.share.task.ThumbnailLoadTask;

import java.io.File;
import java.util.UUID;

public class WxShareExecutor extends ShareExecutor {
    /**
     * Platform key from the dialog, used both as the registry key and as the intent extra.
     */
    public final String platform;

    @Override
    public void execute() {
        ThumbLoadCallback loadCallback = new ResultCallbackImpl();
        final String thumbUrl = shareData.getThumbUrl();
        if (CommonUtils.isEmpty(thumbUrl)) {
            Toast.makeText(context, "分享信息不正确", Toast.LENGTH_SHORT).show();
        } else {
            String path = Environment.getExternalStorageDirectory().getPath() + "/examplecorp/" + thumbUrl.substring(thumbUrl.lastIndexOf("/") + 1);
            shareData.setThumbPath(path);
            if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(path)) {
                loadCallback.onThumbLoaded(null);
            } else {
                String imageName = "";
                if (thumbUrl.indexOf("//") > 0) {
                    String s = thumbUrl.substring(thumbUrl.indexOf("//")).replaceAll("/", "_");
                    imageName = s + ".jpg";
                }
                if (TextUtils.isEmpty(imageName)) {
                    imageName = String.valueOf(UUID.randomUUID() + ".jpg");
                }
                File file = new File(CommonUtils.getStorageDir(context, "share"), imageName);
                // A zero-length file is treated as a miss and downloaded again.
                if (file.exists() && file.length() > 0) {//有缓存
                    loadCallback.onThumbLoaded(file);
                } else {
                    // The task reports back through the same callback on the UI thread once the
                    // download ends.
                    ThumbnailLoadTask task = new ThumbnailLoadTask(context, loadCallback);
                    task.execute(new String[]{thumbUrl, imageName});
                }
            }
        }
    }

    /**
     * Runs on both cache hits and finished downloads. A null or missing file leaves the
     * provisional path from execute.
     */
    private class ResultCallbackImpl implements ThumbLoadCallback {
        @Override
        public void onThumbLoaded(File file) {
            if (file != null && file.exists()) {
                shareData.setThumbPath(file.getAbsolutePath());
            }

            try {
                ChannelRegistry instance = ChannelRegistry.Holder.INSTANCE;
                if (instance.channels == null) {
                    instance.channels = new ArrayMap<>();
                }
                // Registration comes before the launch so that whatever reads channels by platform
                // finds this listener; a later share on the same platform replaces it.
                instance.channels.put(platform, callback);
                // The activity class is looked up by name at run time. If it is absent, the
                // exception is only printed, nothing launches, and the listener stays registered.
                Intent intent = new Intent(context, Class.forName("com.dalbevex.app.wxapi.WXEntryActivity"));
                intent.putExtra("platform", platform);
                intent.putExtra("shareData", shareData);
                WxShareExecutor.this.context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public WxShareExecutor(Context context, ShareData shareData, ShareListener callback, String platform) {
        super(context, shareData, callback);
        this.platform = platform;
    }
}
