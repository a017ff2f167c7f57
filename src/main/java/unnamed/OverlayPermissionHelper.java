/*
 * Reports whether the app may draw over other apps, asking Settings with the application context;
 * requires Android M.
 */
package unnamed;

import com.garvotro.easycontrol.common.MApplication;

import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

public final class OverlayPermissionHelper {

    //是否拥有悬浮窗权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(MApplication.getContext());
    }

}
