/*
 * Process-wide singleton list of activities. Pages add themselves on creation, and
 * finishAllActivity finishes each one in insertion order, then empties the list. Nothing else
 * removes entries.
 */
package com.cj.xinhai.show.pay.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static final AppManager appManager = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
