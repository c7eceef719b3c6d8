/*
 * Holds the points page for click handling on earning-point items and declares no handler methods
 * of its own.
 */
package app.points;

import com.dalbevex.app.area.ui.points.EarningPointItem;
import com.dalbevex.app.page.points.MyPointsPage;

public class EarningPointClickListener implements EarningPointItem.OnItemClickListener {
    public final MyPointsPage page;

    public EarningPointClickListener(MyPointsPage page) {
        this.page = page;
    }
}
