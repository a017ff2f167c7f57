import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DisplayMode;
import unnamed.ProcessorRouter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the processor stand-in (stubs/ProcessorStandIn) on a local port and connects the app's router to it. */
final class LedAudioHarness implements AutoCloseable {
    final ProcessorStandIn standIn;
    /** Group and sub byte ("60 13") of every frame the stand-in received, in order. */
    final List<String> frames = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;

    LedAudioHarness(int deviceType) throws Exception {
        this(deviceType, 0);
    }

    /** Port 0: a free port, and the router is connected here; any other port: the app connects itself. */
    LedAudioHarness(int deviceType, int port) throws Exception {
        standIn = new ProcessorStandIn(deviceType) {
            @Override
            byte[] handle(byte[] f) {
                frames.add(String.format("%02X %02X", f[4], f[5]));
                return super.handle(f);
            }
        };
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                standIn.serve(server.accept());
            } catch (Exception ignored) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        if (port != 0) return;
        BlockingQueue<Integer> connected = new ArrayBlockingQueue<>(1);
        ProcessorRouter.getInstance().createProcessor(DisplayMode.SPLICE)
                .onConnect("127.0.0.1", server.getLocalPort(), "GBK", "GBK", connected::add);
        assertTrue(connected.poll(5, TimeUnit.SECONDS) > 0);
    }

    /** Starts the stand-in's UDP search answerer (port 2017) in a daemon thread; close stops it. */
    void answerSearch() {
        Thread udp = new Thread(standIn::answerSearch);
        udp.setDaemon(true);
        udp.start();
        waitFor(() -> standIn.searchSocket != null);
    }

    /** Lets replies arrive and main-thread work run until done holds (at most about 10 s). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void close() throws Exception {
        ProcessorRouter.getInstance().close();
        server.close();
        if (standIn.searchSocket != null) standIn.searchSocket.close();
    }
}
