package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProcessorRouterTest {

    /** Connect to a local processor, send the 94 query, parse its reply. */
    @Test
    public void connectsAndQueriesDeviceType() throws Exception {
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread processor = new Thread(() -> {
                try (Socket s = server.accept()) {
                    byte[] request = new byte[7];
                    new DataInputStream(s.getInputStream()).readFully(request);
                    events.add(request);
                    s.getOutputStream().write(new byte[]{0x3A, 0x08, 0x00, 0x00, 0x60, 0x25, 0x03, 0x35});
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
            });
            processor.start();
            AppConfig.smoothDevice = false;
            ProcessorRouter router = ProcessorRouter.getInstance().createProcessor(DisplayMode.SPLICE);
            router.connect("127.0.0.1", server.getLocalPort(), "GBK", "GBK", events::add);
            assertEquals(2, events.poll(5, TimeUnit.SECONDS));

            router.send(94, new byte[0], null, 1, events::add);
            assertArrayEquals(new byte[]{0x3A, 0x07, 0x00, 0x00, 0x60, 0x25, 0x39}, (byte[]) events.poll(5, TimeUnit.SECONDS));
            assertEquals(1, events.poll(5, TimeUnit.SECONDS));
            assertEquals(true, AppConfig.smoothDevice);
            router.close();
        }
    }

    /** The search probe is answered with the processor's address. */
    @Test
    public void searchListsAnsweringProcessor() throws Exception {
        byte[] probe = {0x3A, 0x07, 0x00, 0x00, 0x60, 0x0F, 0x4F};
        try (DatagramSocket processor = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try {
                    DatagramPacket p = new DatagramPacket(new byte[16], 16);
                    processor.receive(p);
                    if (Arrays.equals(probe, Arrays.copyOf(p.getData(), p.getLength()))) {
                        byte[] reply = {0x3A, 0x0B, 0x00, 0x00, 0x60, 0x0F, 127, 0, 0, 1, (byte) 0xCB};
                        processor.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                    }
                } catch (Exception ignored) {
                }
            });
            answer.start();
            UdpClient client = new UdpClient(0, 1000);
            client.setTarget("127.0.0.1", processor.getLocalPort());
            List<String> ips = new ArrayList<>();
            client.search(probe, 1, ips);
            client.close();
            assertEquals(Arrays.asList("127.0.0.1"), ips);
        }
    }
}
