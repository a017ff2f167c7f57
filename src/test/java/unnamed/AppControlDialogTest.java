package unnamed;

import android.app.Activity;

import com.garvotro.easycontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppControlDialogTest {

    /** Each execute button sends its own field's hex command, and the fields are kept. */
    @Test
    public void bootAndShutdownSendTheirOwnCommands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppControlDialog dialog = new AppControlDialog(activity, R.style.MyDialog3);
        List<byte[]> sent = new ArrayList<>();
        dialog.setListener(sent::add);
        dialog.show();
        dialog.bootUpInput.setText("3A 0A ff");
        dialog.shutDownInput.setText("3a 0b 00");

        dialog.executeShutDownButton.performClick();
        dialog.executeBootUpButton.performClick();
        dialog.dismiss();

        assertEquals(2, sent.size());
        assertArrayEquals(new byte[]{0x3A, 0x0B, 0x00}, sent.get(0));
        assertArrayEquals(new byte[]{0x3A, 0x0A, (byte) 0xFF}, sent.get(1));
        assertEquals("3A 0A ff", PreferencesHelper.getValue(activity, "boot_up_data", ""));
    }
}
