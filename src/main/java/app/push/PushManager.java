/*
 * Keeps one push manager per process. onAppStart configures the SDK from manifest meta-data and
 * registers once, then calls the agent's onAppStart on every call. The registration result goes to
 * whatever callback is set at the time it arrives, and the token is kept so a later onAppStart can
 * deliver it again to a newly set callback.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Starts the push SDK once per process and hands its registration result to the callback that the
 * main screen sets. The key, secret and channel come from the manifest's meta-data.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();
    public boolean initialized = false;
    public PushAgent pushAgent;
    public IUmengRegisterCallback callback;
    private String deviceToken;

    public static PushManager getInstance() {
        return instance;
    }

    public void onAppStart(Context context) {
        final Context appContext = context.getApplicationContext();
        try {
            // The null check makes setup happen once. If it fails before pushAgent is assigned,
            // the next call tries again.
            if (pushAgent == null) {
                Bundle meta = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                UMConfigure.init(appContext, meta.getString("UMENG_APPKEY"), meta.getString("UMENG_CHANNEL"),
                        UMConfigure.DEVICE_TYPE_PHONE, meta.getString("UMENG_MESSAGE_SECRET"));
                pushAgent = PushAgent.getInstance(appContext);
                pushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String token) {
                        // The token is kept for the replay at the end of onAppStart.
                        deviceToken = token;
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        if (callback != null) {
                            callback.onFailure(s, s1);
                        }
                    }
                });
                // Set only when every setup step above has returned without throwing.
                initialized = true;
            }
            // Runs on every call, not only the first.
            pushAgent.onAppStart();
        } catch (Throwable e) {
            // Any failure is printed and swallowed, so the replay below still runs.
            e.printStackTrace();
        }
        // A registration that succeeded before this screen set its callback is handed on once it is set.
        if (deviceToken != null) {
            // Posting to the main looper makes the replay arrive on the main thread; callback is
            // read again when the post runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(deviceToken);
                    }
                }
            });
        }
    }
}
