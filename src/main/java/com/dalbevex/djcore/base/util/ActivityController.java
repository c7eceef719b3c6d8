/*
 * Process-wide registry of activities, kept as a list in the order they were added; the last entry
 * counts as the current activity. Every method locks the single instance.
 */
package com.dalbevex.djcore.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created.
 */
public class ActivityController {

    private static final ActivityController instance = new ActivityController();
    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityController getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity appears at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized void finishAll() {
        // Iterates over a copy, so an activity that removes itself while finishing does not change
        // the list under the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards whether or not each activity removed itself.
        activityList.clear();
    }

    public synchronized List<Activity> getActivityList() {
        // Returns a copy; changing it leaves the registry as it is.
        return new ArrayList<>(activityList);
    }

    public synchronized Activity getCurrentActivity() {
        // Null when nothing is registered.
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }
}
