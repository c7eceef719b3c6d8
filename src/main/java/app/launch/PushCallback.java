/*
 * Registration callback for the push agent. On success it builds a message handler and a
 * notification-click handler, and installs each on PushManager's pushAgent only when PushManager
 * reports initialized; otherwise they are built and discarded. Each handler shows a Toast on
 * MainActivity describing what arrived or was tapped. Message callbacks post their Toasts through
 * runOnUiThread, while click callbacks show theirs directly. Registration failure is ignored.
 */
package app.launch;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.push.PushManager;
import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushCallback implements IUmengRegisterCallback {

    /**
     * Used both as the Toast context and as the UI-thread target; the installed handlers keep a
     * reference to it for as long as the push agent holds them.
     */
    public final MainActivity activity;

    public PushCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        PushManager pushManager = PushManager.getInstance();
        UmengMessageHandler handler = new UmengMessageHandler() {
            //自定义消息的回调方法
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // super runs first, so the library's default handling still happens before the
                // Toast is posted.
                super.dealWithCustomMessage(context, msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "自定义消息：" + msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            //通知消息的回调方法
            @Override
            public void dealWithNotificationMessage(Context context, final UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "通知消息：" + msg.text, Toast.LENGTH_LONG).show();
                    }
                });
            }

            //自定义通知栏样式的回调方法
            @Override
            public Notification getNotification(Context context, final UMessage msg) {
                // The Toast is posted before the notification is built, so it appears for every
                // message, whichever style is chosen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "消息标题：" + msg.text, Toast.LENGTH_LONG).show();
                    }
                });
                // builder_id 1 selects the custom RemoteViews layout; every other id uses the
                // library's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title,
                                msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text,
                                msg.text);
                        // Both icons come from the handler's helper methods, so the small icon in
                        // the layout matches the status-bar small icon set below.
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        // setAutoCancel(true) removes the notification once the user taps it.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式。
                        return super.getNotification(context, msg);
                }
            }
        };
        // Both installs check the same initialized flag, so they happen together or not at all.
        if (pushManager.initialized) {
            pushManager.pushAgent.setMessageHandler(handler);
        }

        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override //使用自定义消息点击回调函数
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Toast.makeText(activity, "自定义行为: " + uMessage.custom, Toast.LENGTH_LONG).show();
            }

            @Override //启动app
            public void launchApp(Context context, UMessage uMessage) {
                // In this method and the next two, super runs first so the default action (launch,
                // open page, open URL) happens, and the Toast then reports it.
                super.launchApp(context, uMessage);
                Toast.makeText(activity, "启动app: " + uMessage.text, Toast.LENGTH_LONG).show();
            }

            @Override //打开指定页面
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Toast.makeText(activity, "打开指定页面: " + uMessage.activity, Toast.LENGTH_LONG).show();
            }

            @Override //打开url
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                Toast.makeText(activity, "打开连接: " + uMessage.url, Toast.LENGTH_LONG).show();
            }
        };

        if (pushManager.initialized) {
            pushManager.pushAgent.setNotificationClickHandler(umengNotificationClickHandler);
        }
    }

    /**
     * On failure no handlers are installed and nothing is reported.
     */
    @Override
    public void onFailure(String s, String s1) {
    }
}
