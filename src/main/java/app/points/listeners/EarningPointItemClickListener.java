/*
 * Handles a tap on an earning-point item by choosing an action from its route URL. Nothing happens
 * without point activity data or while the page's collect-points view is loading.
 */
package app.points.listeners;

import android.view.View;

import app.net.api.ApiClient;
import app.points.EarningPointClickListener;
import app.points.UserProfileCallback;
import app.router.auth.RouteDispatcher;
import com.dalbevex.app.area.ui.points.EarningPointItem;
import com.dalbevex.app.bean.PointActivityBean;
import com.dalbevex.app.page.points.MyPointsPage;

public class EarningPointItemClickListener implements View.OnClickListener {
    public final EarningPointItem item;

    public EarningPointItemClickListener(EarningPointItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.pointActivity != null) {
            // The cast requires the item's click listener to be an EarningPointClickListener, and
            // its page is used in every branch.
            EarningPointClickListener listener = (EarningPointClickListener) item.onItemClickListener;
            if (!listener.page.collectPointView.isLoading()) {
                PointActivityBean bean = item.pointActivity;
                if (bean.getActRouteUrl().toLowerCase().contains("n://aboutmemark")) {
                    MyPointsPage page = listener.page;
                    page.showProgressDialog();
                    ApiClient.getInstance().getCustomerHabitConfig(new UserProfileCallback(page, item));
                } else if (bean.getActRouteUrl().toLowerCase().contains("c://participant")) {
                    listener.page.exchangePoints(bean);
                } else {
                    RouteDispatcher.getInstance(listener.page.getContext()).routeRequest(bean.getElementBean());
                }
            }
        }
    }
}
