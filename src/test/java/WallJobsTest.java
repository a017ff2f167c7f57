import android.content.ClipData;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.splice.SpliceWallView;
import com.garvotro.easycontrol.view.PlanDialogFragment;
import com.garvotro.easycontrol.view.WallSetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.EditDialog;
import unnamed.Gson2;
import unnamed.SpliceWallPresenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splice wall screen as MainActivity shows it, against the processor
 * stand-in (stubs/ProcessorStandIn). Windows are checked in the stand-in by their 13-byte records:
 * id (2), input, start cell, end cell, left, top, width, height (2 each, low byte first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WallJobsTest {
    private StandInHarness harness;
    private ProcessorStandIn standIn;
    private MainActivity activity;
    private SpliceWallFragment2 screen;

    @Before
    public void connect() throws Exception {
        AppConfig.offlineMode = false;
        AppConfig.ledMode = false;
        // AppConfig is static; the three flags fix the mode every test expects.
        AppConfig.gridControl = true;
        // Device type 1 on a free port, with the router connected by the harness.
        harness = new StandInHarness(1);
        standIn = harness.standIn;
    }

    @After
    public void close() throws Exception {
        harness.close();
        // Tests turn offline mode on, so it is reset for the next test.
        AppConfig.offlineMode = false;
    }

    /** A wall set up in the processor before the app syncs, with one full-screen window per wall. */
    private void processorWall(int id, int rows, int columns) {
        // The record reads as window id + 1, input id, cell 0x11 for start and end, at 0,0, with
        // width 0x0780 = 1920 and height 0x0438 = 1080, one screen in size.
        harness.wall(id, rows, columns).windows.put(id + 1,
                ProcessorStandIn.bytes(id + 1, 0, id, 0x11, 0x11, 0, 0, 0, 0, 0x80, 7, 0x38, 4));
    }

    /** Starts MainActivity and syncs with the stand-in from the toolbar. */
    private void startAndSync(int walls) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = activity.spliceWallFragment;
        click(R.id.btn_function_synchronous_data);
        // Waits until the expected number of walls exists, the progress dialog has gone and the
        // current wall draws a window.
        waitFor(() -> screen.wallContainer.wallViews.size() == walls && screen.progressDialog == null
                && wall().wallLayout.getChildCount() > 0);
        waitFor(() -> screen.progressDialog == null);
    }

    private SpliceWallView wall() {
        return screen.wallContainer.getCurrentWall();
    }

    private PopVideoView window(int index) {
        PopVideoView view = (PopVideoView) wall().wallLayout.getChildAt(index);
        // A window first laid out with zero width would get a surface of zero size, so its width
        // is awaited first.
        waitFor(() -> view.getWidth() > 0);
        StandInHarness.giveSurface(view);
        return view;
    }

    private void click(int id) {
        StandInHarness.click(activity, id);
    }

    private static void waitFor(BooleanSupplier done) {
        StandInHarness.waitFor(200, 20, done);
    }

    private List<byte[]> standInWindows(int wallId) {
        synchronized (standIn) {
            return new ArrayList<>(standIn.wall(wallId).windows.values());
        }
    }

    /** Cell bytes and pixel geometry of a window record: start, end, left, top, width, height. */
    private static int[] geometry(byte[] rec) {
        // Bytes 3 and 4 are single-byte cells; the pixel values are 16-bit, read by u16 at offsets
        // 5, 7, 9 and 11.
        return new int[]{rec[3] & 0xFF, rec[4] & 0xFF, ProcessorStandIn.u16(rec, 5), ProcessorStandIn.u16(rec, 7),
                ProcessorStandIn.u16(rec, 9), ProcessorStandIn.u16(rec, 11)};
    }

    /** Drags input 0 from the source list and drops it at a point of the current wall (fractions of its size). */
    private void dropSource(float fx, float fy) {
        // Input "0" is sent as JSON in the intent extra "nodeIn".
        NodeIn node = CardManager.nodeIns().findByNodeInId("0").get(0);
        Intent intent = new Intent();
        intent.putExtra("nodeIn", Gson2.toJson(node));
        ClipData clip = ClipData.newIntent("Intent", intent);
        int[] at = new int[2];
        wall().getLocationInWindow(at);
        // The drop point is the wall's position in the window plus the given fraction of its size,
        // so (0.3, 0.3) lands 30% across and down.
        float x = at[0] + wall().getWidth() * fx, y = at[1] + wall().getHeight() * fy;
        View decor = activity.getWindow().getDecorView();
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setX(x).setY(y).setClipDescription(clip.getDescription()).build());
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(x).setY(y).setClipData(clip).build());
        // Idling runs the open the drop posted.
        shadowOf(getMainLooper()).idle();
    }

    /** A finger on the window's centre moving by (dx, dy) in the given number of 100 ms steps. */
    private static void swipe(PopVideoView view, float dx, float dy, int steps, long stepMs) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Move k is at fraction k / steps of the distance, stepMs after the one before.
        for (int k = 1; k <= steps; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * k, MotionEvent.ACTION_MOVE,
                    x + dx * k / steps, y + dy * k / steps, 0));
        }
        // The finger lifts at the end point, one step after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * (steps + 1), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void doubleTap(PopVideoView view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Two taps of 50 ms each, 150 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The steps of a 2x2 wall made with WallSetDialog, until the screen shows its grid. */
    private void createWall2x2() {
        click(R.id.splice_menu_create_layout);
        WallSetDialog dialog = (WallSetDialog) ShadowDialog.getLatestDialog();
        // Index 1 in both spinners gives 2 rows and 2 columns.
        dialog.rowSpinner.setSelection(1);
        dialog.rankSpinner.setSelection(1);
        dialog.ensureButton.performClick();
        // Done when wall 0 shows a grid of 2 rows and no progress dialog is left.
        waitFor(() -> screen.wallContainer.getWall(0) != null && screen.wallContainer.getWall(0).getGridView().rows == 2
                && screen.progressDialog == null);
    }

    /** A 2x2 wall from WallSetDialog reaches the stand-in and the screen draws its grid; wall 2 before wall 1 is refused. */
    @Test
    public void createWallFromDialog() {
        processorWall(0, 1, 1);
        startAndSync(1);
        createWall2x2();
        waitFor(() -> {
            synchronized (standIn) {
                return standIn.wall(0).row == 2;
            }
        });

        synchronized (standIn) {
            assertEquals(2, standIn.wall(0).row);
            assertEquals(2, standIn.wall(0).rank);
            // Outputs 0 to 3 are the screens the harness numbers for wall 0.
            assertEquals(List.of(0, 1, 2, 3), standIn.wall(0).screens);
        }
        assertEquals(2, wall().getGridView().columns);
        // Node "3" of wall 0 is stored, so the fourth screen reached storage.
        assertEquals(1, CardManager.wallNodes().queryNodes(0, "3").size());

        SpliceWall third = new SpliceWall();
        third.setWallId(2);
        // Wall id 2 is refused while only wall 0 exists, with a toast asking for the wall before
        // it.
        assertFalse(((SpliceWallPresenter) screen.presenter).createWall(third));
        assertEquals("请先创建1幕墙!", ShadowToast.getTextOfLatestToast());
    }

    /** On a wall made with WallSetDialog, its windows come back from a sync unclosed, at their places; a later drop opens with its real geometry. */
    @Test
    public void syncKeepsWindowsOfDialogWall() {
        processorWall(0, 1, 1);
        startAndSync(1);
        synchronized (standIn) {
            standIn.wall(0).landRes = standIn.wall(0).verRes = 0; // from here only 60 06 tells the resolution
        }
        createWall2x2();
        // (0.3, 0.3) of 3840x2160 is x 1152, y 648, inside the small cell at 960,540.
        dropSource(0.3f, 0.3f);
        waitFor(() -> standInWindows(0).size() == 1 && CardManager.popVideos().getCurrent().size() == 1);
        // (0.8, 0.8) is x 3072, y 1728, inside the small cell at 2880,1620.
        dropSource(0.8f, 0.8f);
        waitFor(() -> standInWindows(0).size() == 2 && wall().wallLayout.getChildCount() == 2);
        // Both windows get surfaces before the sync.
        window(0);
        window(1);
        // Frames are cleared so the check below sees only the resync.
        harness.frames.clear();

        SpliceWallView before = wall();
        click(R.id.btn_function_synchronous_data);
        // A new wall view instance shows that the sync rebuilt the screen.
        waitFor(() -> wall() != before && wall().wallLayout.getChildCount() == 2 && screen.progressDialog == null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The resync must send no "80 03", so neither window is closed.
        assertFalse(harness.frames.contains("80 03"));
        assertArrayEquals(new int[]{0x11, 0x11, 960, 540, 960, 540}, geometry(standInWindows(0).get(0)));
        assertArrayEquals(new int[]{0x22, 0x22, 2880, 1620, 960, 540}, geometry(standInWindows(0).get(1)));
        // 2880 / 3840 = 0.75 on the left; (1620 + 540) / 2160 = 1.0 at the bottom.
        assertEquals(0.75, window(1).getPopVideo().getLeft(), 1e-9);
        assertEquals(1.0, window(1).getPopVideo().getBottom(), 1e-9);
        dropSource(0.8f, 0.3f);
        waitFor(() -> standInWindows(0).size() == 3);
        // (0.8, 0.3) gives x 3072, y 648, the cell at 2880,540 with cell byte 0x12.
        assertArrayEquals(new int[]{0x12, 0x12, 2880, 540, 960, 540}, geometry(standInWindows(0).get(2)));
    }

    /** On a wall made with WallSetDialog since the last sync, a saved plan, recalled after clear, puts its window back. */
    @Test
    public void planOfDialogWallRecallsWindow() {
        processorWall(1, 1, 2); // wall 0 is made below, so no sync has stored its screens
        // One wall view, for wall 1; wall 0 is created after the sync.
        startAndSync(1);
        createWall2x2();
        // wall1Button shows wall 0, where the window is dropped.
        screen.wallSwitchView.wall1Button.performClick();
        shadowOf(getMainLooper()).idle();
        dropSource(0.3f, 0.3f);
        waitFor(() -> CardManager.popVideos().getCurrent().size() == 1);
        window(0);
        click(R.id.btn_other_control_plan_control);
        PlanDialogFragment plans = (PlanDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("planDialog");
        // The plan is saved from slot 0.
        StandInHarness.click(plans.planList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plan_list_item_save));
        EditDialog edit = (EditDialog) ShadowDialog.getLatestDialog();
        edit.input.setText("Morning");
        StandInHarness.click(edit.ensureButton);
        waitFor(() -> !CardManager.plans().findByName("Morning").isEmpty());

        plans.dismiss();
        // The plan dialog is closed before the wall is cleared.
        click(R.id.btn_function_clear_wall);
        waitFor(() -> wall().wallLayout.getChildCount() == 0 && screen.progressDialog == null);
        click(R.id.btn_other_control_plan_control);
        plans = (PlanDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("planDialog");
        StandInHarness.click(plans.planList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plan_list_item_call));
        waitFor(() -> wall().wallLayout.getChildCount() == 1);
        // The recalled window is at 960,540 of 3840x2160: left 960 / 3840 = 0.25, bottom 1080 /
        // 2160 = 0.5.
        assertEquals(0.25, window(0).getPopVideo().getLeft(), 1e-9);
        assertEquals(0.5, window(0).getPopVideo().getBottom(), 1e-9);
    }

    /** The switcher shows wall 2 with its own window and grid; a plan saved then keeps that window on wall 2. */
    @Test
    public void switchWallShowsItsWindows() {
        processorWall(0, 2, 2);
        processorWall(1, 1, 2);
        startAndSync(2);
        // With two walls synced the switcher is shown and wall 0 is current.
        assertEquals(View.VISIBLE, screen.wallSwitchView.getVisibility());
        assertEquals(0, wall().getWallID());

        screen.wallSwitchView.wall2Button.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, wall().getWallID());
        assertEquals(View.VISIBLE, wall().getVisibility());
        // Only the chosen wall is visible; wall 0 is GONE.
        assertEquals(View.GONE, screen.wallContainer.getWall(0).getVisibility());
        assertEquals(1, wall().getGridView().rows);
        // processorWall gives wall 1 the window id 1 + 1 = 2.
        assertEquals(2, window(0).getPopVideo().getVideoId());

        ((SpliceWallPresenter) screen.presenter).savePlan(); // as the spoken "save plan" does
        // Plan 0 holds one window from each wall.
        waitFor(() -> CardManager.popVideos().getByPlan(0).size() == 2);
        // The second stored window belongs to wall 1.
        assertEquals(1, CardManager.popVideos().getByPlan(0).get(1).getWallId());
    }

    /** A dropped source opens a window on the small cell under the finger, in cell and pixel terms. */
    @Test
    public void droppedSourceOpensSnappedWindow() {
        processorWall(0, 2, 2);
        startAndSync(1);
        dropSource(0.8f, 0.8f);
        // The synced window is first, the dropped one second.
        waitFor(() -> standInWindows(0).size() == 2 && CardManager.popVideos().getCurrent().size() == 2);

        // 2x2 screens of 1920x1080, each split 2x2: the drop lands in small cell (3, 3) of screen (2, 2).
        assertArrayEquals(new int[]{0x22, 0x22, 2880, 1620, 960, 540}, geometry(standInWindows(0).get(1)));
        PopVideoView view = (PopVideoView) wall().wallLayout.getChildAt(1);
        // 2880 / 3840 = 0.75 and (1620 + 540) / 2160 = 1.0.
        assertEquals(0.75, view.getPopVideo().getLeft(), 1e-9);
        assertEquals(1.0, view.getPopVideo().getBottom(), 1e-9);

        // Coordinates on; split templates relayout the grid, type 0 goes back to the wall's own.
        click(R.id.splice_menu_coordinates_switch);
        // The switch flips the static showCoordinates, reset at the end of the test.
        assertTrue(AppConfig.showCoordinates);
        click(R.id.btn_function_grid_type_3);
        assertEquals(2, wall().getGridView().rows);
        assertEquals(3, wall().getGridView().columns);
        // Grid type 3 lays out 2 rows of 3 columns with horizontalSplit 1.
        assertEquals(1, wall().getGridView().horizontalSplit);
        click(R.id.btn_function_grid_type_0);
        assertEquals(2, wall().getGridView().columns);
        // Type 0 restores the wall's 2 columns and the configured split.
        assertEquals(AppConfig.horizontalSplit, wall().getGridView().horizontalSplit);
        AppConfig.showCoordinates = false;
    }

    /** A drag moves the window to the cell it is let go on; a double tap maximises, another restores. */
    @Test
    public void moveAndMaximiseWindow() {
        processorWall(0, 2, 2);
        startAndSync(1);
        PopVideoView view = window(0);
        // The window is dragged by half the wall each way in ten 200 ms steps, slow enough to
        // count as a move.
        swipe(view, wall().getWidth() / 2f, wall().getHeight() / 2f, 10, 200);
        waitFor(() -> geometry(standInWindows(0).get(0))[2] == 1920);
        // It lands on screen (2, 2): cell 0x22 at 1920,1080, still one screen in size.
        assertArrayEquals(new int[]{0x22, 0x22, 1920, 1080, 1920, 1080}, geometry(standInWindows(0).get(0)));

        doubleTap(view);
        waitFor(() -> geometry(standInWindows(0).get(0))[4] == 3840);
        // Maximising spans cells 0x11 to 0x22 and the whole 3840x2160 wall.
        assertArrayEquals(new int[]{0x11, 0x22, 0, 0, 3840, 2160}, geometry(standInWindows(0).get(0)));
        doubleTap(view);
        waitFor(() -> geometry(standInWindows(0).get(0))[4] == 1920);
        // The restore returns it to its place before maximising: left 1920 / 3840 = 0.5.
        assertEquals(0.5, view.getPopVideo().getLeft(), 1e-9);
    }

    /** A fling closes the window; clearing the wall closes the rest. */
    @Test
    public void flingClosesAndClearEmptiesWall() {
        processorWall(0, 2, 2);
        startAndSync(1);
        // (0.3, 0.8) drops a second window into the lower left screen.
        dropSource(0.3f, 0.8f);
        waitFor(() -> standInWindows(0).size() == 2 && wall().wallLayout.getChildCount() == 2);
        PopVideoView first = window(0);
        window(1);

        // 400 px in five 20 ms steps is fast enough to count as a fling, which closes the window.
        swipe(first, 400, 0, 5, 20);
        waitFor(() -> standInWindows(0).size() == 1 && wall().wallLayout.getChildCount() == 1);
        // Storage keeps only the window left.
        assertEquals(1, CardManager.popVideos().getCurrent().size());

        click(R.id.btn_function_clear_wall);
        waitFor(() -> standInWindows(0).isEmpty() && wall().wallLayout.getChildCount() == 0 && screen.progressDialog == null);
        assertTrue(CardManager.popVideos().getCurrent().isEmpty());
    }

    /** Turning offline mode off puts the screen back and drops what was recorded; a later send sends nothing. */
    @Test
    public void offlineOffDropsRecordedCommands() {
        processorWall(0, 2, 2);
        startAndSync(1);
        // Offline mode on: the move and drop below are only recorded.
        click(R.id.btn_function_offline_cmd);
        swipe(window(0), wall().getWidth() / 2f, wall().getHeight() / 2f, 10, 200);
        dropSource(0.3f, 0.8f);
        window(1);

        click(R.id.btn_function_offline_cmd);
        // After turning it off, the screen reverts to the single synced window at its first place.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, wall().wallLayout.getChildCount());
        assertEquals(0.0, window(0).getPopVideo().getLeft(), 1e-9);
        // "70 0E" is awaited so no late frame from the start's sync lands after the clear.
        waitFor(() -> harness.frames.contains("70 0E")); // the start's sync has sent its last query
        harness.frames.clear();
        click(R.id.btn_function_offline_cmd_send);
        click(R.id.btn_function_synchronous_data); // its first frame, 60 13, follows whatever the send queued
        waitFor(() -> !harness.frames.isEmpty());
        // The first frame after the clear is the sync's, so the send put nothing on the wire.
        assertEquals("60 13", harness.frames.get(0));
    }

    /** Two 4K sources opened in offline mode get windows of their own ids. */
    @Test
    public void offline4KOpensGetTheirOwnIds() {
        processorWall(0, 2, 2);
        startAndSync(1);
        click(R.id.btn_function_offline_cmd);
        NodeIn node = CardManager.nodeIns().findByNodeInId("0").get(0);
        // Type 6 is the 4K source here.
        node.setNodeType(6);
        for (int cell = 0; cell < 2; cell++) {
            ((SpliceWallPresenter) screen.presenter).open4KSignal(wall().getSpliceWall(), node, wall().getGridView().getCellInfo(cell), false);
        }
        assertEquals(3, wall().wallLayout.getChildCount());
        // Each open gets a window of its own, with ids one apart.
        assertEquals(window(1).getPopVideo().getVideoId() + 1, window(2).getPopVideo().getVideoId());
    }

    /** In offline mode an open and a move are only recorded; send replays them as one open. */
    @Test
    public void offlineCommandsAreSentAsOneBatch() {
        processorWall(0, 2, 2);
        startAndSync(1);
        click(R.id.btn_function_offline_cmd);
        // The button shows offline mode as selected.
        assertTrue(screen.offlineCmdButton.isSelected());

        dropSource(0.8f, 0.3f);
        assertEquals(2, wall().wallLayout.getChildCount());
        PopVideoView view = window(1);
        // The drag moves the new window a quarter of the wall left and half down, one small cell
        // left and two down.
        swipe(view, -wall().getWidth() / 4f, wall().getHeight() / 2f, 10, 200);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, standInWindows(0).size());

        click(R.id.btn_function_offline_cmd_send);
        waitFor(() -> standInWindows(0).size() == 2 && screen.progressDialog == null);
        // Sending leaves offline mode and deselects the button.
        assertFalse(AppConfig.offlineMode);
        assertFalse(screen.offlineCmdButton.isSelected());
        // The open carries the geometry after the move: small cell (2, 3), screen (1, 1).
        assertArrayEquals(new int[]{0x22, 0x22, 1920, 1620, 960, 540}, geometry(standInWindows(0).get(1)));
    }
}
