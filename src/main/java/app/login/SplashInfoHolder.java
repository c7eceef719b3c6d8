/*
 * Lazily created shared holder for a single SplashInfoBean. Nothing here sets or clears
 * splashInfo, so it stays null until some caller assigns it.
 */
package app.login;

import com.dalbevex.app.bean.SplashInfoBean;

public class SplashInfoHolder {

    /**
     * 单例模式封装，实例化后的对象对外暴露
     */
    public static volatile SplashInfoHolder instance;

    /**
     * 单例模式获取对象
     */
    public static SplashInfoHolder getInstance() {
        if (instance == null) {
            synchronized (SplashInfoHolder.class) {
                if (instance == null) {
                    instance = new SplashInfoHolder();
                }
            }
        }

        return instance;
    }

    public SplashInfoBean splashInfo;
}
