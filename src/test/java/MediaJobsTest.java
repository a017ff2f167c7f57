import android.graphics.SurfaceTexture;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.video.NativeLib;
import com.garvotro.easycontrol.video.VideoLoader;
import com.garvotro.easycontrol.view.PopVideoPlayerView;
import com.garvotro.easycontrol.view.SetIPDialogFragment;
import com.garvotro.easycontrol.view.VideoReplayView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.LongSupplier;

import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.EditDialog;
import unnamed.PreferencesHelper;
import unnamed.ProcessorRouter;
import unnamed.VideoLoaderManager;
import unnamed.VideoWindowManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redisplay on/off and the redisplay camera addresses. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    private StandInHarness harness;

    @After
    public void close() throws Exception {
        VideoLoaderManager.getInstance().stopAndClear();
        AppConfig.redisplayOn = false;
        if (harness != null) harness.close();
        else ProcessorRouter.getInstance().close();
    }

    private void addIp(SetIPDialogFragment dialog, String ip) {
        dialog.addButton.performClick();
        EditDialog edit = (EditDialog) ShadowDialog.getLatestDialog();
        edit.input.setText(ip);
        edit.ensureButton.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** An empty address is refused; two addresses are stored ';'-separated and listed. */
    @Test
    public void redisplayAddressesAreStoredAndListed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInHarness.click(activity, R.id.splice_menu_set_redisplay_ip_layout);
        SetIPDialogFragment dialog = (SetIPDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setIPDialog");

        addIp(dialog, "");
        assertEquals(activity.getString(R.string.net_setting_tips_1), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        addIp(dialog, "192.168.1.20");
        addIp(dialog, "192.168.1.21");

        assertEquals("192.168.1.20;192.168.1.21", PreferencesHelper.getValue(activity, "replay_Ip", ""));
        assertEquals(2, dialog.ipList.getAdapter().getItemCount());
        dialog.ipList.measure(0, 0);
        dialog.ipList.layout(0, 0, 800, 800);
        assertEquals(2, dialog.ipList.getChildCount());
        dialog.backButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("setIPDialog"));
    }

    /** With two camera addresses and the stand-in's inputs, redisplay opens four windows per
     * address on the processor, opens the replay list and loads both streams; turning it off stops them. */
    @Test
    public void redisplayOnLoadsPreviewsAndOffStopsThem() throws Exception {
        harness = new StandInHarness(0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferencesHelper.putValue(activity, "replay_Ip", "192.168.1.20;192.168.1.21");
        StandInHarness.click(activity, R.id.btn_function_synchronous_data);
        StandInHarness.waitFor(() -> CardManager.nodeIns().findAll().size() > 0 && CardManager.nodeOuts().findAll().size() > 0);

        SpliceWallFragment2 wall = (SpliceWallFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        wall.replaySwitch.setChecked(true);
        assertTrue(AppConfig.redisplayOn);
        assertEquals(View.VISIBLE, wall.replayView.replayLayout.getVisibility());
        assertEquals(2, VideoLoaderManager.getInstance().loaders.size());
        StandInHarness.waitFor(() -> harness.standIn.wall(0).windows.size() == 8);
        assertEquals(8, harness.frames.stream().filter("60 20"::equals).count());
        StandInHarness.waitFor(() -> VideoLoaderManager.getInstance().loadListener.loadedCount == 2);
        StandInHarness.waitFor(() -> wall.progressDialog == null);
        assertEquals("", VideoLoaderManager.getInstance().loadListener.failedIndexes.toString());
        // Robolectric gives a TextureView no surface; hand the first preview one as the screen would.
        PopVideoPlayerView preview = wall.replayView.players.get(0).getPopVideoPlayerView();
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertTrue(preview.render.playing);

        wall.replaySwitch.setChecked(false);
        assertTrue(!AppConfig.redisplayOn);
        assertEquals(View.VISIBLE, wall.replayView.nodeInList.getVisibility());
        assertEquals(0, VideoLoaderManager.getInstance().loaders.size());
        assertTrue(!preview.render.playing);
        StandInHarness.waitFor(() -> NativeLib.opened.isEmpty()); // each stopped loader closes its stream

        // On again, after the first turn's 16 opens (its windows, then the list's inputs): the same eight windows.
        LongSupplier opens = () -> harness.frames.stream().filter("80 01"::equals).count();
        StandInHarness.waitFor(() -> opens.getAsLong() == 16);
        Set<Integer> windowIds = new HashSet<>(harness.standIn.wall(0).windows.keySet());
        wall.replaySwitch.setChecked(true);
        StandInHarness.waitFor(() -> opens.getAsLong() >= 24);
        assertEquals(windowIds, harness.standIn.wall(0).windows.keySet());
    }

    /** An address loaded again stops the loader it replaces. */
    @Test
    public void reloadedAddressStopsItsOldLoader() {
        VideoLoaderManager manager = VideoLoaderManager.getInstance();
        List<String> urls = List.of("rtsp://admin:admin@192.168.1.20:554/1sub");
        manager.loadVideos(urls).startWithListener(null);
        VideoLoader old = manager.loaders.get(urls.get(0));
        manager.loadVideos(urls);
        assertTrue(!old.isRun);
    }

    /** Nodes given to the preview list before its first layout reach the players, a single page with its titles. */
    @Test
    public void previewsTakeOnePageBeforeLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoWindowManager.getInstance().setController(null);
        AppConfig.redisplayOn = true;
        VideoReplayView2 view = new VideoReplayView2(activity);
        NodeIn node = new NodeIn();
        node.setNodeDescribe("7");
        node.setNodeType(9);
        view.updateNodeIns(List.of(node));
        assertEquals(activity.getString(R.string.node_in_title, "7"), view.players.get(0).replayText.getText().toString());
        assertEquals("4K@60Hz", view.players.get(0).typeText.getText().toString());
    }
}
