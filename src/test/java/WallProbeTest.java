import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.DisplayMode;
import unnamed.ProcessorRouter;
import unnamed.RegistrationChecker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WallProbeTest {
    @Test
    public void probe() throws Exception {
        ProcessorStandIn standIn = new ProcessorStandIn(1);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> { try { standIn.serve(server.accept()); } catch (Exception ignored) { } });
        accept.setDaemon(true); accept.start();
        BlockingQueue<Integer> connected = new ArrayBlockingQueue<>(1);
        ProcessorRouter.getInstance().createProcessor(DisplayMode.SPLICE).onConnect("127.0.0.1", server.getLocalPort(), "GBK", "GBK", connected::add);
        System.out.println("connected " + connected.poll(5, TimeUnit.SECONDS));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpliceWallFragment2 f = activity.spliceWallFragment;
        RegistrationChecker.lastCallTime = 0;
        activity.findViewById(R.id.btn_function_synchronous_data).performClick();
        for (int i = 0; i < 200 && (i < 20 || f.progressDialog != null); i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        System.out.println("pending=" + AppConfig.pendingMessage + " outs=" + CardManager.nodeOuts().findAll().size()
                + " ins=" + CardManager.nodeIns().findAll().size() + " toast=" + ShadowToast.getTextOfLatestToast()
                + " progress=" + f.progressDialog + " walls=" + ((unnamed.SpliceWallPresenter) f.presenter).walls.size());
        android.view.View wall = f.wallContainer.getCurrentWall();
        System.out.println("wall " + wall.getWidth() + "x" + wall.getHeight() + " container " + f.wallContainer.getWidth());
        RegistrationChecker.lastCallTime = 0;
        activity.findViewById(R.id.splice_menu_create_layout).performClick();
        shadowOf(getMainLooper()).idle();
        com.garvotro.easycontrol.view.WallSetDialog d = (com.garvotro.easycontrol.view.WallSetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.rowSpinner.setSelection(1); d.rankSpinner.setSelection(1);
        d.ensureButton.performClick();
        for (int i = 0; i < 200 && (i < 20 || f.progressDialog != null); i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        com.garvotro.easycontrol.splice.SpliceWallView wv = f.wallContainer.getCurrentWall();
        System.out.println("after create: toast=" + ShadowToast.getTextOfLatestToast() + " wall " + wv.getSpliceWall().getRow() + "x" + wv.getSpliceWall().getRank()
          + " grid " + wv.getGridView().rows + "x" + wv.getGridView().columns + " size " + wv.getWidth() + "x" + wv.getHeight()
          + " nodes=" + CardManager.wallNodes().queryNodes(0, "0").size() + " standin walls=" + standIn.walls.keySet());
        // drop input 0 on the cell (1,1)
        com.garvotro.easycontrol.beans.NodeIn node = CardManager.nodeIns().findAll().get(0);
        android.content.Intent intent = new android.content.Intent(); intent.putExtra("nodeIn", unnamed.Gson2.toJson(node));
        int[] at = new int[2]; wv.getLocationInWindow(at);
        float x = at[0] + wv.getWidth() * 3 / 4f, y = at[1] + wv.getHeight() * 3 / 4f;
        android.view.View decor = activity.getWindow().getDecorView();
        android.content.ClipData clip = android.content.ClipData.newIntent("Intent", intent);
        decor.dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(android.view.DragEvent.ACTION_DRAG_STARTED)
            .setX(x).setY(y).setClipDescription(clip.getDescription()).build());
        decor.dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(android.view.DragEvent.ACTION_DROP)
            .setX(x).setY(y).setClipData(clip).build());
        for (int i = 0; i < 40; i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        System.out.println("after drop: toast=" + ShadowToast.getTextOfLatestToast() + " views=" + wv.wallLayout.getChildCount()
          + " standin windows=" + standIn.walls.get(0).windows.size() + " stored=" + CardManager.popVideos().getAllVideos().size());
        com.garvotro.easycontrol.splice.PopVideoView pv = (com.garvotro.easycontrol.splice.PopVideoView) wv.wallLayout.getChildAt(0);
        System.out.println("pv " + pv.getLeft() + "," + pv.getTop() + " " + pv.getWidth() + "x" + pv.getHeight() + " state " + pv.getVideoState());
        long t = android.os.SystemClock.uptimeMillis();
        float cx = pv.getWidth() / 2f, cy = pv.getHeight() / 2f;
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, cx, cy, 0));
        for (int k = 1; k <= 10; k++)
            pv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * k, android.view.MotionEvent.ACTION_MOVE, cx - 52 * k, cy - 36 * k, 0));
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, cx - 520, cy - 360, 0));
        for (int i = 0; i < 40; i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        System.out.println("after move: " + pv.getPopVideo().getLeft() + "," + pv.getPopVideo().getTop() + " toast=" + ShadowToast.getTextOfLatestToast()
          + " standin=" + java.util.Arrays.toString(standIn.walls.get(0).windows.get(1)));
        server.close();
    }
}
