package app.product.preferred;

import androidx.recyclerview.widget.RecyclerView;

import b.p.a.s;

import com.dalbevex.app.page.product.PreferredProductsPage;

public class PreferredProductsSnapHelper extends s {

    public PreferredProductsSnapHelper(PreferredProductsPage page) {
    }

    /**
     * Forwards unchanged, so snapping behaves exactly as in the superclass.
     */
    @Override
    public int a(RecyclerView.n layoutManager, int velocityX, int velocityY) {
        return super.a(layoutManager, velocityX, velocityY);
    }

}
