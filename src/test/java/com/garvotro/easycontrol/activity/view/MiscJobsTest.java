/*
 * Drives the side buttons and menu entries of the splice wall screen through their views, and
 * checks what each one starts: another app, the voice-control gate, the register dialog, the help
 * fragment and the language switch. Each test gets a fresh MainActivity from start(). Clicks go
 * through click(), which resets RegistrationChecker.lastCallTime and idles the main looper so that
 * dialogs, toasts and fragment transactions exist before the assertions. The AppConfig and
 * RegistrationChecker fields are static, so a value a test sets there stays visible to code that
 * runs later in the same process.
 */
package com.garvotro.easycontrol.activity.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.ExplainDialogFragment;
import com.garvotro.easycontrol.view.LanguageSelectionDialog;
import com.garvotro.easycontrol.view.SpeechFloatBtn;
import com.garvotro.easycontrol.view.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.DeviceRegisterDialog;
import unnamed.PreferencesHelper;
import unnamed.RegistrationChecker;
import unnamed.SpeechDialog;
import unnamed.SpeechService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching the other app, voice control, registration, help and language from the splice wall screen. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything setup() left posted, such as fragment work, before any test clicks.
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        // Zeroed before every click, so each click sees the same RegistrationChecker state
        // whatever time an earlier check stored there.
        RegistrationChecker.lastCallTime = 0;
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Not installed -> message; installed -> its launcher activity starts. */
    @Test
    public void meetingButtonLaunchesMeetingApp() {
        click(R.id.btn_other_control_meeting);
        // The first click runs with no matching package installed, so the app must report this
        // with a toast.
        assertEquals(activity.getString(R.string.splice_wall_fragment_error_app_not_Install), ShadowToast.getTextOfLatestToast());

        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "conA.mainer";
        pm.installPackage(info);
        ComponentName main = new ComponentName("conA.mainer", "conA.mainer.MainActivity");
        pm.addActivityIfNotPresent(main);
        // The MAIN action with the LAUNCHER category marks this activity as the package's launcher
        // entry; without this filter the package would be installed but have no activity to start.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        click(R.id.btn_other_control_meeting);
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    /** Without a registration, voice control shows the registration tip and goes no further. */
    @Test
    public void voiceControlWithoutLicenceShowsRegistrationTip() {
        click(R.id.btn_other_control_speech_recognition);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertEquals(activity.getString(R.string.splice_tip_dialog_message_2), ((TipDialog) tip).messageView.getText().toString());
        // Both checks show that the gate stopped the flow before the speech service started or the
        // speech flag was set.
        assertFalse(SpeechService.getInstance().isStarted());
        assertFalse(AppConfig.speechOn);
        ((TipDialog) tip).confirmButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeviceRegisterDialog);
        // No SpeechDialog may appear among all dialogs ever shown, not even briefly.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SpeechDialog));
    }

    /** The voice button follows a sideways drag and stays where it is dropped. */
    @Test
    public void speechButtonStaysWhereDropped() {
        FrameLayout parent = new FrameLayout(activity);
        SpeechFloatBtn button = new SpeechFloatBtn(activity);
        parent.addView(button, new FrameLayout.LayoutParams(48, 48));
        activity.addContentView(parent, new ViewGroup.LayoutParams(400, 400));
        shadowOf(getMainLooper()).idle();
        // The touch starts at x=24, inside the button at left 0, and ends at x=84. That is a 60 px
        // drag, so the button must end with its left edge at 60. The last MOVE repeats 84, so the
        // UP event adds no further offset.
        int[] xs = {24, 44, 64, 84, 84};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // Event times step by 10 ms, and y stays at 24, so only the horizontal position
            // changes.
            button.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 24, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(60, button.getLeft());
    }

    /** The register dialog shows the device code and refuses a made-up register code. */
    @Test
    public void registerDialogRefusesMadeUpCode() {
        // The dialog takes its device code from AppConfig.pendingMessage and must show it
        // unchanged.
        AppConfig.pendingMessage = "BFEBFBFF000906EA";
        click(R.id.splice_menu_register_layout);
        DeviceRegisterDialog dialog = (DeviceRegisterDialog) ShadowDialog.getLatestDialog();
        assertEquals("BFEBFBFF000906EA", dialog.deviceIdText.getText().toString());
        ((EditText) dialog.findViewById(R.id.splice_register_code_edit)).setText("1A2B3C4D5E6F7A8B9C0D1E2F3A4B5C6D");
        dialog.confirmButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.device_bind_tips_5), ShadowToast.getTextOfLatestToast());
        // A refused code must leave splice_verify_state unset or false.
        assertEquals(Boolean.FALSE, PreferencesHelper.getValue(activity, "splice_verify_state", Boolean.FALSE));
        assertFalse(RegistrationChecker.checkRegistration("BFEBFBFF000906EA"));
        // Cleared so that code running later does not still see this device code in the static
        // field.
        AppConfig.pendingMessage = "";
    }

    /** Help opens on the network page in the current language; the menu switches pages. */
    @Test
    public void helpShowsPagesInCurrentLanguage() {
        click(R.id.splice_menu_explain_layout);
        ExplainDialogFragment help = (ExplainDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("explainDialog");
        assertNotNull(help);
        shadowOf(getMainLooper()).idle();
        // The heading is checked in the default language, so this relies on no language choice
        // having been stored.
        assertTrue(help.contentText.getText().toString().startsWith("平板/手机网络设置"));
        assertEquals(6, help.menuAdapter.getCount());
        // Choosing the second of the six menu entries must replace the text with that entry's
        // page.
        help.menuAdapter.selectIndex(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(help.contentText.getText().toString().startsWith("开窗操作"));
    }

    /** The same help dialog, closed and shown again, opens again. */
    @Test
    public void helpShowsAgainAfterClosing() {
        click(R.id.splice_menu_explain_layout);
        ExplainDialogFragment help = (ExplainDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("explainDialog");
        help.dismiss();
        shadowOf(getMainLooper()).idle();
        // The same fragment instance is shown again under the same tag after being dismissed, and
        // it must produce a showing dialog again.
        help.show(activity.getSupportFragmentManager(), "explainDialog");
        shadowOf(getMainLooper()).idle();
        assertTrue(help.getDialog().isShowing());
    }

    /** Choosing English stores it, restarts MainActivity, and the new one speaks English. */
    @Test
    public void languageChoiceStoresAndRestartsInIt() {
        click(R.id.splice_menu_language_layout);
        LanguageSelectionDialog dialog = (LanguageSelectionDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.recyclerView;
        // Measuring and laying out the list binds its view holders; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // Position 2 is the entry that the assertions below expect to store "en".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.confirmButton.performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("en", PreferencesHelper.getValue(activity, "storage_language", ""));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new activity is built from the recorded restart intent, so it starts with the stored
        // language, as a fresh launch would.
        MainActivity english = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Network settings", english.getString(R.string.explain_fragment_list_item_1));
        assertEquals("Sync", ((TextView) english.findViewById(R.id.btn_function_synchronous_data)).getText().toString());
    }
}
