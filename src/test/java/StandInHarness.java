import android.app.Activity;
import android.view.View;

import com.garvotro.easycontrol.splice.PopVideoView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import unnamed.DisplayMode;
import unnamed.ProcessorRouter;
import unnamed.RegistrationChecker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the processor stand-in (stubs/ProcessorStandIn) on a local port and connects the app's router to it;
 * with the steps the job tests share: waiting for replies, clicking views, giving players their surface.
 */
final class StandInHarness implements AutoCloseable {
    final ProcessorStandIn standIn;
    /** Group and sub byte ("60 13") of every frame the stand-in received, in order. */
    final List<String> frames = new CopyOnWriteArrayList<>();
    /**
     * Backlog of one: the accept thread takes a single connection and serves only it.
     */
    private final ServerSocket server;

    StandInHarness(int deviceType) throws Exception {
        this(deviceType, 0, f -> { });
    }

    StandInHarness(int deviceType, int port) throws Exception {
        this(deviceType, port, f -> { });
    }

    /**
     * Port 0: a free port, and the router is connected here; any other port: the app connects itself.
     * onFrame sees every frame the stand-in receives, before the stand-in handles it.
     */
    StandInHarness(int deviceType, int port, Consumer<byte[]> onFrame) throws Exception {
        // Logging and onFrame run before super.handle, so an exception in onFrame skips the reply
        // to that frame.
        standIn = new ProcessorStandIn(deviceType) {
            @Override
            byte[] handle(byte[] f) {
                // Bytes 4 and 5 are the group and sub byte.
                frames.add(String.format("%02X %02X", f[4], f[5]));
                onFrame.accept(f);
                return super.handle(f);
            }
        };
        // Bound to the loopback interface only; port 0 lets the system choose a free port.
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            // Exceptions end the accept thread silently, so a closed server or dropped socket
            // never fails a test from here.
            try {
                standIn.serve(server.accept());
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a blocked accept cannot keep the JVM alive.
        accept.setDaemon(true);
        accept.start();
        // A fixed port means the app connects on its own.
        if (port != 0) return;
        BlockingQueue<Integer> connected = new ArrayBlockingQueue<>(1);
        ProcessorRouter.getInstance().createProcessor(DisplayMode.SPLICE)
                .connect("127.0.0.1", server.getLocalPort(), "GBK", "GBK", connected::add);
        // Up to 5 s for the connect callback, whose value must be positive.
        assertTrue(connected.poll(5, TimeUnit.SECONDS) > 0);
    }

    /** Starts the stand-in's UDP search answerer (port 2017) in a daemon thread; close stops it. */
    void answerSearch() {
        Thread udp = new Thread(standIn::answerSearch);
        udp.setDaemon(true);
        udp.start();
        waitFor(() -> standIn.searchSocket != null);
    }

    /** Wall id in the stand-in, before the app syncs: rows x columns screens of 1920x1080, outputs id * 4 on. */
    ProcessorStandIn.Wall wall(int id, int rows, int columns) {
        ProcessorStandIn.Wall w = standIn.wall(id);
        w.row = rows;
        w.rank = columns;
        w.res = 1;
        w.landRes = 1920;
        w.verRes = 1080;
        // Outputs are numbered id * 4 upward, so wall 0 of 2x2 gets 0, 1, 2, 3.
        for (int i = 0; i < rows * columns; i++) w.screens.add(id * 4 + i);
        return w;
    }

    /** Lets replies arrive and main-thread work run until done holds (at most about 10 s). */
    static void waitFor(BooleanSupplier done) {
        // 100 rounds of 50 ms looper time and a 50 ms sleep.
        waitFor(100, 50, done);
    }

    /** As waitFor(done), in at most tries rounds of 50 ms looper time and sleepMs real time. */
    static void waitFor(int tries, long sleepMs, BooleanSupplier done) {
        // The condition is checked before each round, so a condition already true costs nothing.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            // Looper time moves posted UI work and delayed callbacks forward; the real sleep gives
            // socket threads time to reply.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException ignored) {
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks view id of the activity, the app's click throttle reset first, and runs what it posts. */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // Zeroing lastCallTime lets clicks that follow each other quickly all go through the app's
        // throttle.
        RegistrationChecker.lastCallTime = 0;
        view.performClick();
        // Runs what the click posted on the main looper before returning.
        shadowOf(getMainLooper()).idle();
    }

    /** Robolectric has no GPU surface: the window's player gets its surface here, as the system would give it. */
    static void giveSurface(PopVideoView view) {
        // A null texture with the view's own size is passed.
        view.playerView.onSurfaceTextureAvailable(null, view.getWidth(), view.getHeight());
    }

    @Override
    public void close() throws Exception {
        // The router is closed before the server so it stops using the connection first.
        ProcessorRouter.getInstance().close();
        server.close();
        // The search socket exists only after answerSearch ran.
        if (standIn.searchSocket != null) standIn.searchSocket.close();
    }
}
