/*
 * Exercises how MainActivity reacts to Wi-Fi state changes, and how it handles its tip dialogs.
 * Wi-Fi changes go through sendWifiState, which broadcasts NETWORK_STATE_CHANGED_ACTION and idles
 * the main looper so the receiver has run before the assertions. The connect test drives the
 * reason dialog, the runtime permission request and the request's result by hand, because
 * Robolectric neither shows nor answers a system prompt.
 */
package com.garvotro.easycontrol.activity.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.view.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.Arrays;

import unnamed.AppConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Wi-Fi-lost test grants these up front. The connect test checks that the request covered
     * all four, then grants them.
     */
    static final String[] WIFI_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    static void sendWifiState(MainActivity activity, NetworkInfo.State state) {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The DetailedState is looked up by the State's name. It therefore works only for states
        // that share a name with a DetailedState constant, such as CONNECTED and DISCONNECTED; any
        // other state makes valueOf throw IllegalArgumentException.
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        activity.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /** The start screen holds the splice wall. */
    @Test
    public void startShowsSpliceWall() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content)
                instanceof SpliceWallFragment2);
        assertTrue(activity.spliceWallFragment.isAdded());
    }

    /** Wi-Fi lost -> tip 0, whose confirm opens the Wi-Fi settings. */
    @Test
    public void wifiLostShowsTipThatOpensWifiSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WIFI_PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sendWifiState(activity, NetworkInfo.State.DISCONNECTED);

        // After a DISCONNECTED broadcast, the activity must have stored 0 in AppConfig.wifiState.
        assertEquals(0, AppConfig.wifiState);
        assertTrue(activity.tipDialog.isShowing());
        assertEquals(activity.getString(R.string.mainActivity_tipDialog_message_1),
                activity.tipDialog.messageView.getText().toString());
        activity.tipDialog.confirmButton.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Each new tip replaces the one still open, so one tip stays open. */
    @Test
    public void newTipReplacesOpenTip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Idling after each call runs any work the presenter posts, so the final count
            // reflects the settled state after three requests.
            activity.presenter.showTipDialog(0);
            shadowOf(getMainLooper()).idle();
        }
        // getShownDialogs keeps every dialog ever shown, so the isShowing filter is what separates
        // the one open tip from the replaced ones.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipDialog && d.isShowing()).count());
    }

    /** Wi-Fi up -> reason, permission request, then backup mode connects to splice_server_ip:2000. */
    @Test
    public void wifiUpAsksPermissionsThenConnectsInBackupMode() throws Exception {
        // Backup mode connects to port 2000. If that port is already taken, the constructor throws
        // and the test fails before any app code runs.
        try (ServerSocket processor = new ServerSocket(2000)) {
            processor.setSoTimeout(5000);
            // The address is committed before the activity is built, so it is in place when the
            // connect path reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit()
                    .putString("splice_server_ip", "127.0.0.1").commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            sendWifiState(activity, NetworkInfo.State.CONNECTED);

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(WIFI_PERMISSIONS)));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WIFI_PERMISSIONS);
            // A new int array holds only 0, which equals PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);

            assertEquals(1, AppConfig.connectMode);
            // accept() returns only once the app has opened a connection; otherwise it throws
            // SocketTimeoutException after the 5-second timeout, which fails the test.
            processor.accept().close();
        }
    }
}
