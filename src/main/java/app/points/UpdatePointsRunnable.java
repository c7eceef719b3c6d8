/*
 * Posted when the user tag popup is dismissed, and refreshes the points of the page held by the
 * listener's profile callback.
 */
package app.points;

import com.dalbevex.app.page.points.MyPointsPage;

public class UpdatePointsRunnable implements Runnable {

    public final UserProfileCallback.PointsDialogListener callback;

    public UpdatePointsRunnable(UserProfileCallback.PointsDialogListener listener) {
        this.callback = listener;
    }

    @Override
    public void run() {
        MyPointsPage.refreshPoints(callback.userProfileCallback.page);
    }
}
