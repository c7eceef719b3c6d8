/*
 * Keeps the post-login destination in a lazily created singleton and turns it into one navigation
 * from the given page. tabName picks the branch: empty opens MainPage on tab 0, "mine" opens it on
 * tab 2, and "router" opens a page and then dispatches the stored RouteRequest. Any other value is
 * itself used as the page name, together with extras.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BasePage;

import app.router.auth.RouteDispatcher;
import app.router.auth.RouteRequest;

/**
 * Opens the page chosen after login from the public fields. They are set by the login pages and
 * cleared here once used.
 */
public class PageNavigator {

    /**
     * 单例模式封装，实例化后的对象对外暴露
     */
    public static volatile PageNavigator instance;
    /**
     * Read only when tabName is "router"; if it is null, that branch falls back to tab 0.
     */
    public RouteRequest route = null;
    public String tabName = "";
    /**
     * Names the page opened before the route is dispatched; empty means MainPage.
     */
    public String pageName = "";
    /**
     * Used only in the default branch, where tabName names the page.
     */
    public Bundle extras = null;

    /**
     * 单例模式获取对象
     */
    public static PageNavigator getInstance() {
        if (instance == null) {
            synchronized (PageNavigator.class) {
                if (instance == null) {
                    instance = new PageNavigator();
                }
            }
        }

        return instance;
    }

    public void navigate(BasePage page) {
        Bundle bundle;
        if (TextUtils.isEmpty(tabName)) {
            bundle = new Bundle();
            bundle.putInt("tabIndex", 0);
            page.Goto(MainPage.class, bundle);
        } else {
            switch (tabName) {
                case "mine":
                    bundle = new Bundle();
                    bundle.putInt("tabIndex", 2);
                    page.Goto(MainPage.class, bundle);
                    break;
                case "router":
                    if (route != null) {
                        if (!TextUtils.isEmpty(pageName)) {
                            page.Goto(pageName, null);
                        } else {
                            page.Goto(MainPage.class, null);
                        }
                        // The route is dispatched after Goto, with the new page already requested.
                        RouteDispatcher.getInstance(page.getContext()).routeRequest(route);
                    } else {
                        bundle = new Bundle();
                        bundle.putInt("tabIndex", 0);
                        page.Goto(MainPage.class, bundle);
                    }
                    break;
                default:
                    page.Goto(tabName,extras);

                    break;
            }
        }
        // Used once: a later login or registration starts from no destination.
        tabName = "";
        route = null;
        pageName = "";
        extras = null;
    }

}
