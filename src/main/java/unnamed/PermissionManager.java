/*
 * Starts a runtime-permission request. init wraps an activity, or a fragment's host activity, and
 * permissions(list) builds a PermissionRequest bound to that activity. isGranted is the one-off
 * check that a request also uses when it ends, to split the requested permissions into granted and
 * denied.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Entry of the runtime-permission helper: init(activity or fragment).permissions(list) gives the
 * PermissionRequest that explains, asks and reports.
 */
public final class PermissionManager {

    public final FragmentActivity activity;

    public PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionManager init(FragmentActivity activity) {
        return new PermissionManager(activity);
    }

    public static PermissionManager init(Fragment fragment) {
        // getActivity() is read at this point, so the fragment must already be attached when init
        // is called.
        return new PermissionManager(fragment.getActivity());
    }

    public PermissionRequest permissions(List<String> permissions) {
        return new PermissionRequest(activity, permissions);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
