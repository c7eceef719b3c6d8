package com.dalbevex.djcore.base.screenshot;

import android.app.Activity;

import com.dalbevex.djcore.base.util.AppActivityLifecycle;

/**
 * Counts the started activities, so that a screenshot preview is only opened while the app is visible.
 */
public class ActivityLifecycleListener extends AppActivityLifecycle {

    public static int activityCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        activityCount--;
    }
}
