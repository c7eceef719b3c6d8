/*
 * Snaps the preferred products list one item at a time, as PagerSnapHelper does, because
 * findTargetSnapPosition only delegates to the base class.
 */
package app.product.preferred;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.dalbevex.app.page.product.PreferredProductsPage;

public class PreferredProductsSnapHelper extends PagerSnapHelper {

    public PreferredProductsSnapHelper(PreferredProductsPage page) {
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

}
