import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.LedTextBean;
import com.garvotro.easycontrol.beans.NodeOut;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.view.LEDSpliceWallSetDialog;
import com.garvotro.easycontrol.view.LedWordLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CardManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LED mode, LED wall setup and LED subtitles against the processor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LedJobsTest {
    private StandInHarness harness;
    private ProcessorStandIn standIn;

    @Before
    public void connect() throws Exception {
        // Frames follow the looper clock, so the endless upload animation (LoadingView) advances with idleFor.
        ShadowChoreographer.setPaused(true);
        harness = new StandInHarness(0);
        standIn = harness.standIn;
    }

    @After
    public void close() throws Exception {
        AppConfig.ledMode = false;
        harness.close();
    }

    private static SpliceWallFragment2 start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.spliceWallFragment;
    }

    private static LedWordLayout openLedPanel(SpliceWallFragment2 wall) {
        StandInHarness.click(wall.rootView.findViewById(R.id.btn_function_led_control));
        assertTrue(wall.ledDialog.isShowing());
        return wall.ledWordLayout;
    }

    private static LEDSpliceWallSetDialog openLedWallSetup(SpliceWallFragment2 wall) {
        StandInHarness.click(wall.rootView.findViewById(R.id.splice_menu_create_layout));
        wall.getFragmentManager().executePendingTransactions();
        return (LEDSpliceWallSetDialog) wall.getFragmentManager().findFragmentByTag("LEDWallSetDialog");
    }

    /** A three-screen wall 0 as sync stores it. */
    private static void storeWall() {
        SpliceWall wall = new SpliceWall();
        wall.setRow(1);
        CardManager.spliceWalls().saveWall(wall);
        List<ScreenInfo> screens = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ScreenInfo info = new ScreenInfo(i, i, 1920, 1080, 2200, 1125, 6000);
            info.setWallID(0);
            screens.add(info);
        }
        LitePal.saveAll(screens);
    }

    private int[] output(int id) {
        synchronized (standIn) {
            return standIn.outputs.get(id).clone();
        }
    }

    private boolean ledWindowOpen() {
        synchronized (standIn) {
            return standIn.wall(0).windows.containsKey(0xFFFE);
        }
    }

    /** The LED switch is kept across a restart and makes the create menu open the LED wall setup. */
    @Test
    public void ledModeSwitchOpensLedWallSetup() {
        SpliceWallFragment2 wall = start();
        wall.ledScreenSwitch.setChecked(true);
        assertTrue(AppConfig.ledMode);
        assertTrue(openLedWallSetup(wall) != null);

        AppConfig.ledMode = false;
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0);
        assertTrue(prefs.getBoolean("splice_is_led", false));
        assertTrue(start().ledScreenSwitch.isChecked());
        assertTrue(AppConfig.ledMode);
    }

    /** One output's timing, then all outputs', then the wall layout reach the processor. */
    @Test
    public void ledWallSetupSendsTimingAndLayout() {
        List<NodeOut> outs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            NodeOut out = new NodeOut();
            out.setNodeOutId(i);
            outs.add(out);
        }
        CardManager.nodeOuts().saveAll(outs);
        SpliceWallFragment2 wall = start();
        wall.ledScreenSwitch.setChecked(true);
        LEDSpliceWallSetDialog dialog = openLedWallSetup(wall);

        dialog.screenIdSpinner.onItemSelected(1, "1");
        assertEquals("60", dialog.fpsInput.getText().toString());
        dialog.actualHorRes.setText("1280");
        dialog.actualVerRes.setText("720");
        dialog.totalHorRes.setText("1650");
        dialog.totalVerRes.setText("750");
        dialog.fpsInput.setText("60");
        dialog.setButton.performClick();
        StandInHarness.waitFor(() -> output(1)[0] == 1280);
        assertArrayEquals(new int[]{1280, 720, 1650, 750}, output(1));
        assertEquals(1920, output(0)[0]);

        dialog.actualHorRes.setText("1024");
        dialog.actualVerRes.setText("768");
        dialog.totalHorRes.setText("1344");
        dialog.totalVerRes.setText("806");
        dialog.oneButton.performClick();
        StandInHarness.waitFor(() -> output(3)[0] == 1024);
        assertArrayEquals(new int[]{1024, 768, 1344, 806}, output(0));

        dialog.rowSpinner.setSelection(0);
        dialog.rankSpinner.setSelection(1);
        dialog.commitButton.performClick();
        StandInHarness.waitFor(() -> {
            synchronized (standIn) {
                return standIn.wall(0).rank == 2;
            }
        });
        synchronized (standIn) {
            assertEquals(1, standIn.wall(0).row);
            assertEquals(List.of(0, 1), standIn.wall(0).screens);
        }
        // The screens' offsets (60 14) and the wall's resolution code (60 06) leave the outputs' timing as set.
        StandInHarness.waitFor(() -> harness.frames.contains("60 11"));
        assertArrayEquals(new int[]{1024, 768, 1344, 806}, output(1));
    }

    /** A subtitle saved, edited and another saved stay stored across a restart; delete removes one. */
    @Test
    public void subtitlesSurviveRestartAndDelete() {
        LedWordLayout led = openLedPanel(start());
        led.wordEdit.setText("欢迎");
        led.saveButton.performClick();
        led.wordEdit.setText("欢迎光临");
        led.speedSeekBar.setProgress(5);
        led.updateButton.performClick();
        led.wordEdit.setText("再见");
        led.saveButton.performClick();

        led = openLedPanel(start());
        assertEquals(2, led.wordAdapter.getCount());
        assertEquals("欢迎光临", led.wordAdapter.getItem(0));
        assertEquals(5, led.ledTextList.get(0).getSpeed());
        led.wordSpinner.setSelection(0);
        led.deleteButton.performClick();
        List<LedTextBean> stored = CardManager.ledTexts().getLedTexts();
        assertEquals(1, stored.size());
        assertEquals("再见", stored.get(0).getText());
    }

    /** Upload closes the walls' windows, sends the rendered text as 1920-wide YUV rows, sets the speed as the bar does (11 - progress) and opens the LED window. */
    @Test
    public void uploadSendsRenderedText() {
        storeWall();
        LedWordLayout led = openLedPanel(start());
        led.wordEdit.setText("LED");
        led.speedSeekBar.setProgress(3);
        led.uploadButton.performClick();
        StandInHarness.waitFor(this::ledWindowOpen);
        int height;
        synchronized (standIn) {
            assertEquals(8, standIn.ledSpeed);
            assertEquals(1920, standIn.ledWidth);
            height = standIn.ledHeight;
            assertEquals(1920 * 2 * height, standIn.ledBytes);
        }
        // 5760 x 189 rendered (three 1920 screens, font 小 of half 1080), scaled to 1920 wide
        assertEquals(63, height);
        StandInHarness.waitFor(() -> led.uploadDialog.dialog.isShowing() == false);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0);
        assertEquals(189, prefs.getInt("LedHeight", 0));
        // The closed dialog's loading shape comes to rest once its last half cycle has ended.
        View shape = led.uploadDialog.loadingView.shapeView;
        StandInHarness.waitFor(() -> led.uploadDialog.loadingView.cycleStopped);
        float y = shape.getTranslationY();
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(y, shape.getTranslationY(), 0);
        }
    }

    /** Show opens the LED window, hide closes it, the speed bar sends 11 - progress. */
    @Test
    public void showHideAndSpeed() {
        storeWall();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit().putInt("LedHeight", 189).commit();
        LedWordLayout led = openLedPanel(start());
        led.openButton.performClick();
        StandInHarness.waitFor(this::ledWindowOpen);
        led.closeButton.performClick();
        StandInHarness.waitFor(() -> !ledWindowOpen());

        led.speedSeekBar.setProgress(3);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(led.speedSeekBar).getOnSeekBarChangeListener();
        listener.onStopTrackingTouch(led.speedSeekBar);
        StandInHarness.waitFor(() -> {
            synchronized (standIn) {
                return standIn.ledSpeed == 8;
            }
        });
        assertEquals("3", led.speedValueText.getText().toString());
        assertFalse(ledWindowOpen());
    }
}
