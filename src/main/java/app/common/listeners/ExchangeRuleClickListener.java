/*
 * Opens the exchange-rule URL from the collect-points view's point info via Router, passing null
 * as the second argument; taps before point info exists are ignored.
 */
package app.common.listeners;

import android.view.View;

import app.ui.util.Router;
import com.dalbevex.app.common.ui.CollectPointsView;

public class ExchangeRuleClickListener implements View.OnClickListener {
    public final CollectPointsView view;

    public ExchangeRuleClickListener(CollectPointsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.pointInfo != null) {
            Router.getInstance().navigate(this.view.pointInfo.getExchangeRuleUrl(), null);
        }
    }
}
