package com.symevex.webstock.http;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open activities (filled by LibraryBaseFragmentActivity): close one, or all of
 * them to quit the app.
 */
public class BaseActivityUtils {
    private static final BaseActivityUtils instance = new BaseActivityUtils();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static BaseActivityUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes the activity and takes it off the stack. */
    public void popActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /** Closes every open activity. */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
