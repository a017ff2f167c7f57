/*
 * Static helpers over the application context from MApplication.getInstance(). They read this
 * app's version name, check for and launch other installed apps, and restart or end this app by
 * finishing every activity through ActivityRegistry and, where asked, killing the process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.garvotro.easycontrol.common.MApplication;

/**
 * App-level actions: version, other apps, restart and shutdown.
 */
public final class ShutdownUtils {

    public static String getVersionName() {
        Context context = MApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package info is not found.
            return "";
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            MApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching this line means it is installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        Intent intent = MApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null for a package without a launch activity, and then nothing is started.
        if (intent != null) {
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Starts the app's launcher activity in a new task and finishes the current activities; with
     * killProcess the process ends too, so the app starts afresh (e.g. with a new language).
     */
    public static void restartApp(boolean killProcess) {
        Context context = MApplication.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK removes the activities of the existing task, so the launcher activity
            // starts as the only one in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        ActivityRegistry.finishAll();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Ends the app: every activity is finished and the process is killed.
     */
    public static void shutdown() {
        ActivityRegistry.finishAll();
        // Activities are finished before the kill, so nothing of the app is left on the back
        // stack.
        Process.killProcess(Process.myPid());
    }
}
