/*
 * When the support fragment back stack has entries, handleBack pops the top one and consumes the
 * key. Otherwise it returns false so the caller carries on normally.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Back key handling of the main screen: a fragment put on the back stack is popped off again.
 */
public final class BackHandler {

    /**
     * @return true when the back key was used up here
     */
    public static boolean handleBack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // The pop is queued with the manager's pending transactions and does not run
            // immediately.
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
