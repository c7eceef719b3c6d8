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
        // Any listener set here must be an OrderListPage.NoOrderHandler. Its page then opens the
        // preferred products page.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
