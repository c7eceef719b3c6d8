/*
 * Routes a tap on the collect-points view to the second element of its point info through
 * RouteDispatcher; with a null list or fewer than two elements, nothing happens.
 */
package app.common.listeners;

import android.view.View;

import app.router.auth.RouteDispatcher;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.common.ui.CollectPointsView;

import java.util.List;

public class ElementClickListener implements View.OnClickListener {
    public final CollectPointsView view;

    public ElementClickListener(CollectPointsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        List<ElementBean> items = this.view.pointInfo.getElements();
        if (items != null && items.size() >= 2) {
            RouteDispatcher.getInstance(this.view.getContext()).routeRequest(items.get(1));
        }
    }
}
