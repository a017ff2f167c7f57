package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenceRuleTest {

    @Test
    public void madeUpCodeIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MApplication.setAppContext(activity.getApplicationContext());
        new MainPresenter().initDefaultKey();
        AppConfig.pendingMessage = "BFEBFBFF000906EA";
        final boolean[] reported = new boolean[2];

        DeviceRegisterDialog dialog = new DeviceRegisterDialog(activity);
        dialog.setListener((result, success) -> {
            reported[0] = result;
            reported[1] = success;
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.splice_register_code_edit)).setText("1A2B3C4D5E6F7A8B9C0D1E2F3A4B5C6D");
        dialog.findViewById(R.id.splice_register_confirm).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.equals(activity.getString(R.string.device_bind_tips_5))
                || toast.equals(activity.getString(R.string.registration_tips_1)));
        assertTrue(dialog.isShowing());
        assertTrue(reported[0]);
        assertFalse(reported[1]);
        assertEquals(Boolean.FALSE, PreferencesHelper.getValue(activity, "splice_verify_state", Boolean.FALSE));
        assertFalse(RegistrationChecker.checkRegistration(AppConfig.pendingMessage));
    }
}
