/*
 * Lifecycle callbacks that count started minus stopped activities, with isForeground true while
 * the count is above zero. Only the start and stop events change the count; the other callbacks
 * are empty for subclasses to override.
 */
package com.dalbevex.djcore.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities to tell whether the app is in the foreground.
 */
public class AppActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Example: A starts (1), B starts over it (2), A stops (1); the app is still in the
     * foreground.
     */
    private int started = 0;

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
