import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.view.MyTextRollView;
import com.garvotro.easycontrol.view.PlanDialog;
import com.garvotro.easycontrol.view.PlanDialogFragment;
import com.garvotro.easycontrol.view.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.EditDialog;
import unnamed.RollingController;
import unnamed.TimePickerPopup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plans through PlanDialogFragment, opened from the splice wall screen of MainActivity,
 * against the processor stand-in (stubs/ProcessorStandIn), which records the plan commands it gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PlanJobsTest {
    /** Plan commands received (group 0x50): {sub, plan id, time ms}. */
    private final List<long[]> planCommands = new ArrayList<>();
    private StandInHarness harness;
    private ProcessorStandIn standIn;
    private MainActivity activity;
    private SpliceWallFragment2 screen;
    /**
     * Set by openPlans; stays null in tests that never open the fragment, which close() allows
     * for.
     */
    private PlanDialogFragment dialog;

    @Before
    public void connect() throws Exception {
        // AppConfig is static and outlives a test, so both modes are reset before connecting.
        AppConfig.offlineMode = false;
        AppConfig.ledMode = false;
        harness = new StandInHarness(1, 0, f -> {
            // Only frames longer than 7 bytes are recorded, because index 6 holds the plan id.
            if ((f[4] & 0xFF) == 0x50 && f.length > 7) {
                synchronized (planCommands) {
                    // The plan id is masked to 0..255; the timestamp is wall-clock time, which the
                    // tour test needs for its 10 s gap.
                    planCommands.add(new long[]{f[5], f[6] & 0xFF, System.currentTimeMillis()});
                }
            }
        });
        standIn = harness.standIn;

        // One 2x2 wall with one full-screen window, synced into the app.
        harness.wall(0, 2, 2).windows.put(1, ProcessorStandIn.bytes(1, 0, 0, 0x11, 0x22, 0, 0, 0, 0, 0x00, 0x0F, 0x70, 8));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = activity.spliceWallFragment;
        StandInHarness.click(activity, R.id.btn_function_synchronous_data);
        // The sync is done only once one wall view exists, its progress dialog is gone and the
        // window is drawn.
        waitFor(() -> screen.wallContainer.wallViews.size() == 1 && screen.progressDialog == null
                && screen.wallContainer.getCurrentWall().wallLayout.getChildCount() == 1);
    }

    @After
    public void close() throws Exception {
        // A running tour would keep recalling into the next test, so the rolling is stopped before
        // the connection closes.
        if (dialog != null && dialog.rollController != null) dialog.rollController.stopRolling();
        harness.close();
    }

    private static void waitFor(BooleanSupplier done) {
        // 200 rounds of 50 ms looper time and 20 ms sleep, about 4 s of real waiting at most.
        StandInHarness.waitFor(200, 20, done);
    }

    private void openPlans() {
        StandInHarness.click(activity, R.id.btn_other_control_plan_control);
        // PlanDialogFragment is found by its "planDialog" tag.
        dialog = (PlanDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("planDialog");
        assertTrue(dialog.getDialog().isShowing());
    }

    private void reopenPlans() {
        dialog.dismiss();
        // Idling finishes the dismissal before the fragment is looked up by its tag again.
        shadowOf(getMainLooper()).idle();
        openPlans();
    }

    private void giveSurfaces() {
        ViewGroup layout = screen.wallContainer.getCurrentWall().wallLayout;
        // Every window on the current wall gets a surface.
        for (int i = 0; i < layout.getChildCount(); i++) StandInHarness.giveSurface((PopVideoView) layout.getChildAt(i));
    }

    private View row(int slot, int id) {
        // Rows are found by adapter slot; the slot must be laid out or the holder lookup returns
        // null.
        return dialog.planList.findViewHolderForAdapterPosition(slot).itemView.findViewById(id);
    }

    private String rowName(int slot) {
        return ((TextView) row(slot, R.id.plan_list_item_name)).getText().toString();
    }

    private static EditDialog enterName(String name) {
        // Idling first lets the EditDialog posted by the click show, so it is the latest dialog.
        shadowOf(getMainLooper()).idle();
        EditDialog edit = (EditDialog) ShadowDialog.getLatestDialog();
        edit.input.setText(name);
        edit.ensureButton.performClick();
        // Idling after ensure runs what the button posted, such as a toast or the dialog closing.
        shadowOf(getMainLooper()).idle();
        return edit;
    }

    private int standInPlans() {
        synchronized (standIn) {
            return standIn.wall(0).plans.size();
        }
    }

    private void savePlan(int slot, String name) {
        row(slot, R.id.plan_list_item_save).performClick();
        enterName(name);
        // Waits until storage holds exactly one plan of that name.
        waitFor(() -> CardManager.plans().findByName(name).size() == 1);
    }

    private List<long[]> commands(int sub) {
        List<long[]> found = new ArrayList<>();
        synchronized (planCommands) {
            // c[0] is the sub byte.
            for (long[] c : planCommands) if (c[0] == sub) found.add(c);
        }
        return found;
    }

    private void saveTwoPlans() {
        openPlans();
        savePlan(0, "Plan A");
        savePlan(1, "Plan B");
        // Reopening rebuilds the list so the rows show the saved names.
        reopenPlans();
    }

    /** The current windows are saved as plan 1 and plan 2, in the processor and in storage; a row's buttons show by a swipe. */
    @Test
    public void saveWindowsAsTwoPlans() {
        openPlans();
        // The first child of the list is the SwipeLayout of slot 0.
        SwipeLayout swipeRow = (SwipeLayout) dialog.planList.getChildAt(0);
        float y = swipeRow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px inside the right edge and moves left in 20 px steps to x = 1,
        // which opens the row and shows its buttons.
        dialog.planList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipeRow.getWidth() - 10, y, 0));
        for (int x = swipeRow.getWidth() - 30; x > 0; x -= 20) {
            dialog.planList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        dialog.planList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, y, 0));
        assertEquals(SwipeLayout.Status.Open, swipeRow.getOpenStatus());

        savePlan(0, "Plan A");
        savePlan(1, "Plan B");
        waitFor(() -> standInPlans() == 2);
        synchronized (standIn) {
            // Plan 1 holds the one window the wall had.
            assertEquals(1, standIn.wall(0).plans.get(1).windows.size());
        }
        // "Plan B", saved from slot 1, gets plan id 1, so slot index and plan id match.
        assertEquals(1, CardManager.plans().findByName("Plan B").get(0).getPlanID());
        // Each plan keeps its own stored copy of the window.
        assertEquals(1, CardManager.popVideos().getByPlan(0).size());
        assertEquals(1, CardManager.popVideos().getByPlan(1).size());
    }

    /** The list shows both plans, and a tap previews the plan's windows and wall size. */
    @Test
    public void listShowsPlansWithPreview() {
        saveTwoPlans();
        assertEquals("Plan A", rowName(0));
        assertEquals("Plan B", rowName(1));
        row(1, R.id.plan_item_layout).performClick();
        assertEquals(View.VISIBLE, dialog.previewLayout.getVisibility());
        assertEquals("Plan B", dialog.planNameText.getText().toString());
        // The preview reports the wall as 2X2 and draws one rectangle of positive width for the
        // plan's one window.
        assertEquals("2X2", dialog.wallSizeText.getText().toString());
        assertEquals(1, dialog.preview.rectList.size());
        assertTrue(dialog.preview.rectList.get(0).width() > 0);
    }

    /** After the wall is cleared, recalling plan 2 sends its recall and the wall shows its window again. */
    @Test
    public void recallPlanRestoresWindows() {
        saveTwoPlans();
        dialog.dismiss();
        // Surfaces are given to the windows before the wall is cleared.
        giveSurfaces();
        StandInHarness.click(activity, R.id.btn_function_clear_wall);
        waitFor(() -> screen.wallContainer.getCurrentWall().wallLayout.getChildCount() == 0);
        openPlans();
        row(1, R.id.plan_list_item_call).performClick();
        // Sub 2 is the recall; the wait also needs the window back on screen.
        waitFor(() -> commands(2).size() == 1 && screen.wallContainer.getCurrentWall().wallLayout.getChildCount() == 1);
        // Slot 1 recalls plan id 1.
        assertEquals(1, commands(2).get(0)[1]);
        synchronized (standIn) {
            assertEquals(1, standIn.wall(0).windows.size());
        }
    }

    /** Rename refuses an empty name and keeps asking, then stores the new name. */
    @Test
    public void renameRefusesEmptyName() {
        saveTwoPlans();
        row(1, R.id.plan_list_item_update).performClick();
        // An empty name shows tips_7 and keeps the EditDialog open for a second try.
        EditDialog edit = enterName("");
        assertEquals(activity.getString(R.string.plan_list_tips_7), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        enterName("Tour 2");
        // Plan id 1 keeps its id under the new name.
        assertTrue(CardManager.plans().findByName("Plan B").isEmpty());
        assertEquals(1, CardManager.plans().findByName("Tour 2").get(0).getPlanID());
        assertEquals("Tour 2", rowName(1));
    }

    /** Delete asks first, then deletes the plan in the processor and in storage. */
    @Test
    public void deleteRemovesPlan() {
        saveTwoPlans();
        row(1, R.id.plan_list_item_delete).performClick();
        // Idling shows the TipDialog that asks before deleting.
        shadowOf(getMainLooper()).idle();
        ((TipDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor(() -> CardManager.plans().findByName("Plan B").isEmpty());
        assertEquals(1, standInPlans());
        assertTrue(CardManager.popVideos().getByPlan(1).isEmpty());
        // Slot 1 falls back to the default name followed by its number counted from one, here "2".
        assertEquals(activity.getString(R.string.splice_fragment_plan_text_1) + "2", rowName(1));
    }

    /** The tour recalls the checked plans in turn, at the interval picked in the time popup. */
    @Test
    public void timedTourRecallsPlansInTurn() throws Exception {
        saveTwoPlans();
        dialog.playCheckBox.performClick();          // start: plan 1 at once
        // Starting the tour recalls plan id 0 at once.
        waitFor(() -> commands(2).size() == 1);
        dialog.playCheckBox.performClick();          // pause, so the interval can be picked
        dialog.timeText.performClick();
        TimePickerPopup popup = (TimePickerPopup) ShadowDialog.getLatestDialog();
        popup.holder.item2.performClick();           // "10S"
        assertEquals("10S", dialog.timeText.getText().toString());
        // Resuming recalls the next plan, id 1, without waiting and id 0 again after the 10 s
        // picked.
        dialog.playCheckBox.performClick();          // resumes with plan 2, then plan 1 after 10 s
        // At most 300 rounds of 50 ms sleep, about 15 s, enough for one 10 s interval.
        for (int i = 0; i < 300 && commands(2).size() < 3; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Stopped before the asserts so no further recall lands while they run.
        dialog.stopButton.performClick();
        List<long[]> recalls = commands(2);
        assertEquals(3, recalls.size());
        // The order is ids 0, 1, 0.
        assertEquals(0, recalls.get(0)[1]);
        assertEquals(1, recalls.get(1)[1]);
        assertEquals(0, recalls.get(2)[1]);
        long gap = recalls.get(2)[2] - recalls.get(1)[2];
        // 8000 to 13000 ms around the 10 s interval tolerates timer and looper jitter.
        assertTrue("gap " + gap, gap >= 8000 && gap < 13000);
    }

    private static Plan checkedPlan(int id, String name) {
        Plan plan = new Plan(id, name);
        // Check state 1 puts the plan in the tour.
        plan.setCheckState(1);
        return plan;
    }

    /** The plan dialog: loads the plans, stops, takes the picked time as interval, rolls, and exit closes it and ends the rolling. */
    @Test
    public void planDialogRollsAndExits() {
        List<Integer> rolled = new ArrayList<>();
        // The empty body makes an anonymous subclass.
        PlanDialog plans = new PlanDialog(activity) {};
        plans.setPlanControlListener(new PlanDialog.PlanDialogCallback() {
            // The callback supplies the two checked plans and records every plan id the rolling
            // reaches.
            public List<Plan> loadPlans(PlanDialog d) { return List.of(checkedPlan(0, "Plan A"), checkedPlan(1, "Plan B")); }
            public void onPlanSelected(Plan plan) { }
            public void onRollingPlanId(int planId) { rolled.add(planId); }
        });
        plans.show();
        plans.stopButton.performClick();
        // Stop, pressed with no tour running, still shows its toast.
        assertEquals("停止预案轮循", ShadowToast.getTextOfLatestToast());
        plans.timeText.performClick();
        ((TimePickerPopup) ShadowDialog.getLatestDialog()).holder.item2.performClick();   // "10S"
        // The picked "10S" is stored in seconds.
        assertEquals(10, plans.rollController.interval);
        plans.playCheckBox.performClick();
        waitFor(() -> rolled.size() == 1);
        plans.backButton.performClick();
        assertFalse(plans.isShowing());
        // After back the dialog is closed and the controller reports state 2.
        assertEquals(2, plans.rollController.getState());
    }

    /** Rolling: an empty tip keeps its thread, stop then start leaves one thread, a lowered count wraps the index. */
    @Test
    public void rollingKeepsOneThreadAndWraps() throws Exception {
        MyTextRollView tip = new MyTextRollView(activity);
        tip.setDrawText("");
        // An empty text is started anyway.
        tip.startRolling();
        Thread first = tip.thread;
        Thread.sleep(100);
        // The empty text does not end the rolling thread.
        assertTrue(first.isAlive());
        tip.setDrawText("Plan A");
        tip.stopRolling();
        tip.startRolling();
        // Stop then start must end the first thread within 2 s, leaving one running thread.
        first.join(2000);
        assertFalse(first.isAlive());
        tip.stopRolling();

        List<Integer> indexes = new ArrayList<>();
        RollingController controller = new RollingController();
        controller.setListener(indexes::add);
        controller.setCycleCount(3);
        // Three advances with a count of 3 give indexes 0, 1, 2.
        for (int i = 0; i < 3; i++) controller.advance();
        controller.setCycleCount(2);
        // The next index, 3, is past the lowered count of 2 and wraps to 0.
        controller.advance();
        assertEquals(List.of(0, 1, 2, 0), indexes);
    }

    /** The time popup with back passed through closes on back each time it is shown. */
    @Test
    public void timePopupPassesBackEachTime() {
        openPlans();
        dialog.timeText.performClick();
        TimePickerPopup popup = (TimePickerPopup) ShadowDialog.getLatestDialog();
        // With back passed through, onKeyDown returns true and the popup closes.
        popup.backPressEnabled = true;
        for (int i = 0; i < 2; i++) {
            // The same popup is shown again so that closing on back is checked twice.
            popup.show();
            assertTrue(popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(popup.isShowing());
        }
    }
}
