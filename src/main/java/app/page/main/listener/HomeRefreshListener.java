/*
 * Connects the home page's pull-to-refresh gesture to the static HomePage.refreshAreas.
 */
package app.page.main.listener;

import com.dalbevex.app.page.main.HomePage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh callback; every refresh reloads the home page through HomePage.refreshAreas.
 */
public class HomeRefreshListener implements OnRefreshListener {

    public final HomePage page;

    public HomeRefreshListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The RefreshLayout argument is not used; only the page is passed on, and any finishing of
        // the refresh happens elsewhere.
        HomePage.refreshAreas(page);
    }
}
