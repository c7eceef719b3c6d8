/*
 * Clears the signed-in session: the token and client id in UserInfo, the ACache store, the user
 * and system preference files, and the cached crypto key. It then announces LOGOUT on the default
 * EventBus. The History_User preferences are left untouched, so LoginRouter can still find the
 * last number after logout.
 */
package app.login;

import android.content.SharedPreferences;

import com.dalbevex.app.bean.EventBean;
import com.dalbevex.djcore.base.util.ACache;
import com.dalbevex.djcore.common.UserInfo;

import app.ui.util.AppContext;
import app.ui.util.CryptoUtil;
import app.ui.util.PrefsUtil;
import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {

    /**
     * 单例模式封装，实例化后的对象对外暴露
     */
    public static volatile LogoutHelper instance;

    /**
     * 单例模式获取对象
     */
    public static LogoutHelper getInstance() {
        if (instance == null) {
            synchronized (LogoutHelper.class) {
                if (instance == null) {
                    instance = new LogoutHelper();
                }
            }
        }

        return instance;
    }

    public void logout() {
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setClientId("");
        ACache.get(AppContext.getInstance().getApplication()).clear();
        SharedPreferences.Editor editor = PrefsUtil.edit("user");
        editor.clear();
        // commit writes synchronously, so both files are empty before the event is posted.
        editor.commit();
        SharedPreferences.Editor editorSystem = PrefsUtil.edit("system");
        editorSystem.clear();
        editorSystem.commit();
        CryptoUtil.setCachedKey("");
        EventBus.getDefault().post(new EventBean("LOGOUT", null));
    }
}
