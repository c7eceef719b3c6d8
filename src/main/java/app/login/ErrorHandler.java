/*
 * Shows server error reasons as long toasts on the activity held in the public activity field. For
 * the two session codes in the switch it also logs the user out and restarts the login flow.
 * Callers must set activity first; while it is null, every error is dropped silently.
 */
package app.login;

import android.widget.Toast;

import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BaseActivity;

import org.json.JSONObject;

import app.net.api.ErrorListener;

public class ErrorHandler implements ErrorListener {
    /**
     * 单例模式封装，实例化后的对象对外暴露
     */
    public static volatile ErrorHandler instance;

    /**
     * 单例模式获取对象
     */
    public static ErrorHandler getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // once an instance exists.
        if (instance == null) {
            synchronized (ErrorHandler.class) {
                if (instance == null) {
                    instance = new ErrorHandler();
                }
            }
        }

        return instance;
    }

    public BaseActivity activity;

    @Override
    public void onError(String code, String reason) {
        switch (code) {
            case "E999011":
            case "E999013":
                if (null != activity) {
                    Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
                    // Logout runs before routing, so the login flow starts from a cleared session.
                    LogoutHelper.getInstance().logout();
                    activity.hideProgressDialog(activity.getShowingPage());
                    activity.Goto(MainPage.class, null);
                    LoginRouter.getInstance().loginFromActivity(activity, null);
                }
                break;
            default:
                if (null != activity) {
                    Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onJsonError(String code, JSONObject obj) {

    }
}
