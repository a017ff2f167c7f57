/*
 * Each activity must register itself and later unregister itself, or the static list keeps a
 * strong reference to it.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, so the app can finish all of them when it shuts down.
 */
public final class ActivityRegistry {

    /**
     * A plain ArrayList. remove drops only the first matching entry, so an activity registered
     * twice stays listed once after one unregister.
     */
    public static final List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // A copy, because a finished activity unregisters itself in onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
