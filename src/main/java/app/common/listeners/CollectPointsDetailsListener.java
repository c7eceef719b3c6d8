/*
 * Opens details for the first collected-points item, but only while the points layout is visible
 * and the item list is non-empty; other taps are ignored.
 */
package app.common.listeners;

import android.view.View;

import com.dalbevex.app.common.ui.CollectPointsView;

public class CollectPointsDetailsListener implements View.OnClickListener {
    public final CollectPointsView view;

    public CollectPointsDetailsListener(CollectPointsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CollectPointsView collectPointsView = this.view;
        if (collectPointsView.pointsLayout.getVisibility() == View.VISIBLE && collectPointsView.pointItems.size() > 0) {
            CollectPointsView.showDetails(collectPointsView, collectPointsView.pointItems.get(0));
        }
    }
}
