/*
 * Passes a tap on the empty-order view's button to the view's own button listener, handing over
 * the tapped view; with no listener set, the tap is dropped.
 */
package app.common.listeners;

import android.view.View;

import com.dalbevex.app.common.ui.NoOrderView;
import com.dalbevex.app.page.order.OrderListPage;
import com.dalbevex.app.page.product.PreferredProductsPage;

public class NoOrderGotoListener implements View.OnClickListener {
    public final NoOrderView view;

    public NoOrderGotoListener(NoOrderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NoOrderView.OnNoOrderButtonClickListener listener = this.view.clickListener;
        // The page that set the listener chooses where the button leads.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
