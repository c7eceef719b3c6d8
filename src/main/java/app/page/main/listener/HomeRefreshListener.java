package app.page.main.listener;

import com.dalbevex.app.page.main.HomePage;

import d.m.a.a.b.i;
import d.m.a.a.f.d_2;

/**
 * Pull-to-refresh callback; every refresh reloads the home page through HomePage.reloadHome.
 */
public class HomeRefreshListener implements d_2 {

    public final HomePage page;

    public HomeRefreshListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void a(i refreshLayout) {
        HomePage.reloadHome(page);
    }
}
