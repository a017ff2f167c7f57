/*
 * Drives the network jobs of the app end to end under Robolectric, each test opening a
 * StandInHarness that serves ProcessorStandIn on the loopback address and records the group and
 * sub byte of every frame it receives. The first test goes through the server dialog, the UDP
 * search and a reconnect. The second sends commands through ProcessorRouter directly. The third
 * runs the toolbar sync and checks both the frame order and the walls the fragment builds. Frames
 * are matched as "GG SS" hex strings, so expectations read in the same form the harness records.
 */
import android.support.v7.widget.RecyclerView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.splice.SpliceWallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.IpPopupMenu;
import unnamed.ProcessorRouter;
import unnamed.ServerSetDialog;
import unnamed.SpliceWallPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server dialog and the sync from MainActivity against the processor stand-in (stubs/ProcessorStandIn). */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {

    /** Empty address refused; the search (sent to 127.0.0.1 only) lists the stand-in; confirm saves and reconnects; a reconnect to the stored address keeps it. */
    @Test
    public void serverDialogSearchesSavesAndReconnects() throws Exception {
        // The preferences are written before MainActivity is built so the app reads both keys at
        // start; commit rather than apply makes them visible at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit()
                .putString("splice_server_ip", "192.168.1.201").putString("splice_search_ip", "127.0.0.1").commit();
        try (StandInHarness harness = new StandInHarness(0, AppConfig.backupServerPort)) {
            harness.answerSearch();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // connectMode is set after setup, so it holds for the dialog and the reconnect but not
            // for whatever the activity did while starting.
            AppConfig.connectMode = 1;
            StandInHarness.click(activity, R.id.splice_menu_net_layout);
            ServerSetDialog dialog = (ServerSetDialog) ShadowDialog.getLatestDialog();

            // A blank of only a space must still count as empty; confirm then shows tips_1 and
            // leaves the dialog open.
            dialog.ipEdit.setText(" ");
            dialog.confirmButton.performClick();
            assertEquals(activity.getString(R.string.net_setting_tips_1), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            dialog.searchButton.performClick();
            // The search reply comes from the daemon UDP thread, so the popup appears only after
            // some main-looper rounds.
            StandInHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IpPopupMenu);
            IpPopupMenu menu = (IpPopupMenu) ShadowDialog.getLatestDialog();
            // Only the loopback address answers, because the stored search address points there.
            assertEquals(List.of("127.0.0.1"), menu.adapter.items);
            ((RecyclerView) menu.contentView).findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("127.0.0.1", dialog.ipEdit.getText().toString());

            dialog.confirmButton.performClick();
            // "60 13" is the first frame of a sync, as the sync test asserts, so its arrival
            // proves the new connection carries traffic.
            StandInHarness.waitFor(() -> harness.frames.contains("60 13"));   // reconnected, then synced
            assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0)
                    .getString("splice_server_ip", null));
            assertFalse(dialog.isShowing());

            // The toast is cleared so the wait below can only succeed on a toast shown by this
            // reconnect.
            ShadowToast.reset();
            ((SpliceWallPresenter) activity.spliceWallFragment.presenter).connectServer(null); // the stored address
            // The connect-success toast, not a frame, marks the end of the reconnect here.
            StandInHarness.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.mainActivity_toast_1)));
            assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0)
                    .getString("splice_server_ip", null));
        }
    }

    /** The processor drops the connection while a reply is awaited: the later commands connect again and go out. */
    @Test
    public void commandsAfterADroppedConnectionConnectAgain() throws Exception {
        try (StandInHarness harness = new StandInHarness(1, 0, f -> {
            if (f[5] == 0x25) throw new IllegalStateException("connection dropped");
        })) {
            // Results arrive on the router's threads, so the list is synchronized.
            List<Integer> results = Collections.synchronizedList(new ArrayList<>());
            for (int command : new int[]{94, 91, 91}) {
                // All three are queued back to back; the callback receives each command's result
                // code.
                ProcessorRouter.getInstance().send(command, new byte[]{0}, null, 1, results::add);
            }
            StandInHarness.waitFor(() -> results.size() == 3);
            // The first command fails with -1 and the two after it still succeed with 1, so the
            // router connects again instead of staying dead.
            assertEquals(List.of(-1, 1, 1), results);
        }
    }

    /** The sync button runs 75 -> 94 -> 71, 53, 68, 83, 70, 72 -> per plan 91 + 73 -> 86, 89; the screen shows the stand-in's walls. */
    @Test
    public void syncShowsTheWallsTheProcessorHolds() throws Exception {
        try (StandInHarness harness = new StandInHarness(1)) {
            synchronized (harness.standIn) {
                // Wall 0 is 2 columns by 2 rows, wall 1 is 3 columns by 1 row; the asserts below
                // read these back.
                int[][] sizes = {{2, 2}, {3, 1}};                         // rank (columns), row per wall
                for (int id = 0; id < 2; id++) {
                    ProcessorStandIn.Wall wall = harness.standIn.wall(id);
                    wall.rank = sizes[id][0];
                    wall.row = sizes[id][1];
                    wall.landRes = 1920;
                    wall.verRes = 1080;
                }
                // A 2x2 plan stored under key 1 of wall 0 gives the sync a plan to query.
                ProcessorStandIn.Plan plan = new ProcessorStandIn.Plan();
                plan.rank = 2;
                plan.row = 2;
                harness.standIn.wall(0).plans.put(1, plan);
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            SpliceWallFragment2 fragment = activity.spliceWallFragment;
            // Frames sent while MainActivity started are dropped, so the order below starts with
            // the sync.
            harness.frames.clear();
            StandInHarness.click(activity, R.id.btn_function_synchronous_data);
            // The wait needs the last queries and the fragment's rebuilt walls, since the frames
            // finish before the views do.
            StandInHarness.waitFor(() -> harness.frames.contains("70 0E") && harness.frames.contains("50 05")
                    && fragment.progressDialog == null && fragment.wallContainer.wallViews.size() == 2);

            List<String> frames = new ArrayList<>(harness.frames);
            // The first eight frames have a fixed order.
            assertEquals(List.of("60 13", "60 25", "60 10", "70 02", "70 06", "60 16", "80 07", "50 04"), frames.subList(0, 8));
            List<String> rest = frames.subList(8, frames.size());
            // After them only membership is checked, except that "60 20" must be directly followed
            // by "50 05".
            assertTrue(rest.toString(), rest.containsAll(List.of("70 0C", "70 0E"))
                    && rest.indexOf("60 20") >= 0 && rest.indexOf("60 20") + 1 == rest.indexOf("50 05"));
            SpliceWallView shown = fragment.wallContainer.getCurrentWall();
            assertEquals(0, shown.getSpliceWall().getWallId());
            assertEquals(2, shown.getSpliceWall().getRank());
            assertEquals(2, shown.getSpliceWall().getRow());
            assertEquals(3, fragment.wallContainer.getWall(1).getSpliceWall().getRank());
        }
    }
}
