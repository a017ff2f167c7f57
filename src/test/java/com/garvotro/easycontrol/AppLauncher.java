package com.garvotro.easycontrol;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.easycontrol.activity.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * README's start (start.sh): MainActivity with the real MApplication under Robolectric, the server
 * address pointed at the processor stand-in on 127.0.0.1, Wi-Fi reported up; prints the screen.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit()
                .putString("splice_server_ip", "127.0.0.1").putString("splice_search_ip", "127.0.0.1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifi.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(wifi);
        // The run length comes from the launch.seconds system property, which defaults to 8; for
        // example, -Dlaunch.seconds=20 sets a deadline 20000 ms ahead.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.seconds", 8);
        while (System.currentTimeMillis() < end) {
            // Each pass runs whatever was queued on the main thread since the last pass, and the
            // sleep gives worker threads time to post more.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("=== screen ===");
        print(activity.getWindow().getDecorView());
        // Only the most recently created dialog is checked, and it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog ===");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible view stops the walk for its whole subtree, so text inside a hidden
        // container is never printed, even if that text's own view is visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
