/*
 * Checks MainActivity's back-button exit path. Back raises a TipDialog and does not finish the
 * activity. The dialog's confirm button writes two AppConfig values into the MyData preferences,
 * then finishes the activity and kills the process.
 */
package com.garvotro.easycontrol.activity.view;

import android.content.SharedPreferences;
import android.os.Process;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /** Back opens the exit dialog; confirm saves the settings and ends the app. */
    @Test
    public void backThenConfirmSavesSettingsAndExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These are assigned after setup so that they replace anything startup put there, and the
        // exit path must then write exactly these values.
        AppConfig.backupServerIp = "10.1.2.3";
        AppConfig.gridControl = false;

        activity.onBackPressed();
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.main_layout_tips_1), dialog.messageView.getText().toString());
        dialog.confirmButton.performClick();

        SharedPreferences prefs = activity.getSharedPreferences("MyData", 0);
        assertEquals("10.1.2.3", prefs.getString("splice_server_ip", null));
        // The default of true means this check passes only if false was actually stored.
        assertFalse(prefs.getBoolean("grid_control", true));
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
