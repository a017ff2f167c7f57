// ProcessorStandIn: a stand-in for the splice (video wall) processor that EasyControl drives.
// Plain Java 17 program, no Android: java stubs/ProcessorStandIn.java [port] [deviceType]
// Listens on TCP <port> (default 2000) and answers the UDP search on 2017 with its address.
// Frame: 3A | length (2 bytes LE, whole frame) | 00 | group | sub [| sub2] | payload | checksum,
// checksum = bitwise NOT of the byte sum of all preceding bytes. It keeps the state the commands
// set (walls, windows, plans, audio bindings, LED text, outputs) and answers the queries
// from that state in the layouts the app's parsers read (SpliceCommandHandler, UdpClient); a reply
// repeats the request's header. Other commands get no reply. Every frame received is logged in hex.
// deviceType (reply to 94, default 1): 0/2 = one wall; 1/3 = several walls, whose replies carry a
// 60 20 wall-id frame before each wall's frame.

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

public class ProcessorStandIn {
    static final int IN_CARDS = 2, OUT_CARDS = 3, PORTS = 4, UDP_PORT = 2017;

    static class Wall {
        int id, rank, row, type, res, landRes, verRes;
        List<Integer> screens = new ArrayList<>();            // output ids in screen order
        Map<Integer, byte[]> windows = new LinkedHashMap<>(); // id -> 13-byte open record
        Map<Integer, Plan> plans = new TreeMap<>();
    }

    static class Plan {
        int rank, row;
        List<byte[]> windows = new ArrayList<>();
    }

    final int deviceType;
    final byte[] deviceId = "EC-STANDIN01".getBytes(StandardCharsets.US_ASCII);
    final Map<Integer, Wall> walls = new TreeMap<>();
    final Map<Integer, int[]> outputs = new TreeMap<>(); // output id -> hor, ver, total hor, total ver
    final Set<Integer> timed = new HashSet<>();           // outputs given their timing by 70 08
    static final int[][] RESOLUTIONS = {{1280, 720}, {1920, 1080}, {1920, 1200}, {3840, 2160}}; // 60 06 codes, as create_wall_resolution_items
    final Map<Integer, int[]> audio = new TreeMap<>();   // audio out -> in, state (0 play, 1 pause)
    final int[] outCardTypes = new int[OUT_CARDS];
    int currentWall, ledSpeed, ledWidth, ledHeight, ledBytes;
    volatile DatagramSocket searchSocket;                // the UDP search socket, closed to stop answering

    ProcessorStandIn(int deviceType) {
        this.deviceType = deviceType;
        for (int i = 0; i < OUT_CARDS * PORTS; i++) outputs.put(i, new int[]{1920, 1080, 2200, 1125});
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2000;
        ProcessorStandIn standIn = new ProcessorStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 1);
        Thread udp = new Thread(standIn::answerSearch, "udp-search");
        udp.setDaemon(true);
        udp.start();
        try (ServerSocket server = new ServerSocket(port)) {
            log("processor stand-in: TCP " + port + ", UDP search " + UDP_PORT + ", device type " + standIn.deviceType);
            while (true) {
                Socket client = server.accept();
                new Thread(() -> standIn.serve(client), "client").start();
            }
        }
    }

    static synchronized void log(String s) {
        System.out.println(s);
    }

    static String hex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(String.format("%02X ", b[i] & 0xFF));
        return sb.toString().trim();
    }

    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    static byte checksum(byte[] f, int len) {
        byte sum = 0;
        for (int i = 0; i < len - 1; i++) sum += f[i];
        return (byte) ~sum;
    }

    /** A frame: 3A, length, 00, the header bytes, the payload and the checksum. */
    static byte[] frame(int[] head, byte[] payload) {
        int len = 4 + head.length + payload.length + 1;
        byte[] f = new byte[len];
        f[0] = 0x3A;
        f[1] = (byte) len;
        f[2] = (byte) (len >> 8);
        for (int i = 0; i < head.length; i++) f[4 + i] = (byte) head[i];
        System.arraycopy(payload, 0, f, 4 + head.length, payload.length);
        f[len - 1] = checksum(f, len);
        return f;
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    void serve(Socket client) {
        log("connected: " + client.getRemoteSocketAddress());
        try (Socket s = client; DataInputStream in = new DataInputStream(s.getInputStream())) {
            OutputStream out = s.getOutputStream();
            while (true) {
                int b = in.read();
                if (b < 0) break;
                if (b != 0x3A) {
                    log("RX skip " + String.format("%02X", b));
                    continue;
                }
                int lo = in.readUnsignedByte(), hi = in.readUnsignedByte();
                int len = lo | hi << 8;
                if (len < 7) {
                    log("RX bad length " + len);
                    continue;
                }
                byte[] f = new byte[len];
                f[0] = 0x3A;
                f[1] = (byte) lo;
                f[2] = (byte) hi;
                in.readFully(f, 3, len - 3);
                log("RX " + hex(f, len));
                if (checksum(f, len) != f[len - 1]) {
                    log("   checksum wrong, ignored");
                    continue;
                }
                byte[] reply;
                synchronized (this) {
                    reply = handle(f);
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                    log("TX " + hex(reply, reply.length));
                }
            }
        } catch (IOException e) {
            log("connection ended: " + e.getMessage());
        }
        log("disconnected");
    }

    Wall wall(int id) {
        return walls.computeIfAbsent(id, k -> {
            Wall w = new Wall();
            w.id = k;
            return w;
        });
    }

    boolean severalWalls() {
        return deviceType == 1 || deviceType == 3;
    }

    /** Several walls: a wall-id frame, then the wall's frame, for every set-up wall. One wall: wall 0's frame. */
    byte[] perWall(int[] head, Function<Wall, byte[]> body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!severalWalls()) {
            out.writeBytes(frame(head, body.apply(wall(0))));
            return out.toByteArray();
        }
        for (Wall w : walls.values()) {
            if (w.rank <= 0 || w.row <= 0) continue;
            out.writeBytes(frame(new int[]{0x60, 0x20}, bytes(w.id)));
            out.writeBytes(frame(head, body.apply(w)));
        }
        return out.toByteArray();
    }

    byte[] handle(byte[] f) {
        int group = f[4] & 0xFF, sub = f[5] & 0xFF;
        boolean sub2 = (group == 0x70 && sub == 0x0C) || (group == 0xB0 && sub == 0x06);
        byte[] p = Arrays.copyOfRange(f, sub2 ? 7 : 6, f.length - 1);
        Wall w = wall(severalWalls() ? currentWall : 0);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        switch (group << 8 | sub) {
            case 0x3001: case 0x3005: log("   power on"); return null;
            case 0x3002: case 0x4001: log("   power off"); return null;
            case 0x3003: log("   LED big screen open " + Arrays.toString(p)); return null;
            case 0x3004: log("   LED big screen closed"); return null;
            case 0x5001: {                                   // save plan
                Plan plan = new Plan();
                plan.rank = w.rank;
                plan.row = w.row;
                for (byte[] rec : w.windows.values()) plan.windows.add(rec.clone());
                w.plans.put(p[0] & 0xFF, plan);
                log("   wall " + w.id + " plan " + (p[0] & 0xFF) + " saved, " + plan.windows.size() + " windows");
                return null;
            }
            case 0x5002: {                                   // recall plan
                Plan plan = w.plans.get(p[0] & 0xFF);
                if (plan != null) {
                    w.windows.clear();
                    for (byte[] rec : plan.windows) w.windows.put(u16(rec, 0), rec.clone());
                }
                log("   wall " + w.id + " plan " + (p[0] & 0xFF) + (plan != null ? " recalled" : " not found"));
                return null;
            }
            case 0x5003:                                     // delete plan, 255 = all
                if ((p[0] & 0xFF) == 255) walls.values().forEach(x -> x.plans.clear());
                else w.plans.remove(p[0] & 0xFF);
                return null;
            case 0x5004:                                     // plan ids
                return perWall(new int[]{0x50, 0x04}, x -> {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    b.write(x.plans.size());
                    x.plans.forEach((id, plan) -> b.writeBytes(bytes(id, plan.rank, plan.row)));
                    return b.toByteArray();
                });
            case 0x5005: {                                   // windows of one plan
                Plan plan = w.plans.get(p[0] & 0xFF);
                body.write(p[0]);
                if (plan != null) plan.windows.forEach(body::writeBytes);
                byte[] reply = frame(new int[]{0x50, 0x05}, body.toByteArray());
                if (!severalWalls()) return reply;
                body.reset();
                body.writeBytes(frame(new int[]{0x60, 0x20}, bytes(w.id)));
                body.writeBytes(reply);
                return body.toByteArray();
            }
            case 0x6006:                                     // screens of the wall: count, (position, output, resolution)*
                w.screens.clear();
                for (int i = 0; i < (p[0] & 0xFF) && 3 + 3 * i < p.length; i++) {
                    int out = p[2 + 3 * i] & 0xFF;
                    w.screens.add(out);
                    w.res = p[3 + 3 * i] & 0xFF;
                    int[] r = RESOLUTIONS[Math.min(w.res, RESOLUTIONS.length - 1)], o = outputs.get(out);
                    w.landRes = r[0];                        // each screen's resolution, as 60 10 reports it
                    w.verRes = r[1];
                    if (o != null && !timed.contains(out)) { // an output timed by 70 08 keeps its timing
                        o[0] = r[0];
                        o[1] = r[1];
                    }
                }
                log("   wall " + w.id + " screens " + w.screens);
                return null;
            case 0x600C: w.type = p[0]; return null;
            case 0x6010:                                     // wall info
                return perWall(new int[]{0x60, 0x10}, x -> x.rank <= 0 ? new byte[0] : bytes(x.rank, x.row, x.res,
                        x.landRes, x.landRes >> 8, x.verRes, x.verRes >> 8, x.type));
            case 0x6011: w.landRes = u16(p, 0); w.verRes = u16(p, 2); return null;
            case 0x6012:
                w.rank = p[0];
                w.row = p[1];
                log("   wall " + w.id + " is " + w.row + " rows x " + w.rank + " columns");
                return null;
            case 0x6013: body.write(deviceId.length); body.writeBytes(deviceId); break;
            case 0x6014:                                     // screen offsets in the wall: count, (position, output, x, y)*
                w.screens.clear();
                for (int i = 0; i < (p[0] & 0xFF) && 6 + 6 * i < p.length; i++) w.screens.add(p[2 + 6 * i] & 0xFF);
                return null;
            case 0x6016:                                     // output resolutions, 7-byte header 00 60 16
                return perWall(new int[]{0x00, 0x60, 0x16}, x -> {
                    int[] first = outputs.get(x.screens.isEmpty() ? 0 : x.screens.get(0));
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    b.writeBytes(bytes(first[2], first[2] >> 8, first[3], first[3] >> 8, 6000, 6000 >> 8, 0, 0));   // total size, rate in hundredths of a hertz
                    for (int out : x.screens) {
                        int[] o = outputs.get(out);
                        b.writeBytes(bytes(out, o[0], o[0] >> 8, o[1], o[1] >> 8, 0));
                    }
                    return b.toByteArray();
                });
            case 0x6017: log("   central control " + hex(p, p.length)); return null;
            case 0x6020: currentWall = p[0] & 0xFF; return null;
            case 0x6021: walls.clear(); currentWall = 0; log("   all walls cleared"); return null;
            case 0x6025: body.write(deviceType); break;
            case 0x7002:                                     // input cards: count, (id, 0x80 | type)*
                body.write(IN_CARDS);
                for (int i = 0; i < IN_CARDS; i++) body.writeBytes(bytes(i, 0x81));
                break;
            case 0x7006:                                     // output cards: count, ports per card, (id, type)*
                body.writeBytes(bytes(OUT_CARDS, PORTS));
                for (int i = 0; i < OUT_CARDS; i++) body.writeBytes(bytes(i, 0));
                break;
            case 0x7008: {                                   // output timing: output, hor, ver, hor margin, ver margin
                int[] o = outputs.computeIfAbsent(p[0] & 0xFF, k -> new int[4]);
                timed.add(p[0] & 0xFF);
                o[0] = u16(p, 1);
                o[1] = u16(p, 3);
                o[2] = o[0] + u16(p, 5);
                o[3] = o[1] + u16(p, 7);
                return null;
            }
            case 0x7009: case 0x700B: return null;
            case 0x700C:
                switch (f[6]) {
                    case 0:                                  // (out, in, 0 play / 1 pause / 2 unbind)*
                        for (int i = 0; i + 2 < p.length; i += 3) {
                            if (p[i + 2] == 2) audio.remove(p[i] & 0xFF);
                            else audio.put(p[i] & 0xFF, new int[]{p[i + 1] & 0xFF, p[i + 2]});
                        }
                        log("   audio " + audioText());
                        return null;
                    case 1:                                  // all bindings
                        if (p[0] == 2) audio.clear();
                        else audio.values().forEach(a -> a[1] = p[0]);
                        log("   audio " + audioText());
                        return null;
                    case 2: body.write(1); break;            // audio control present
                    case 3: audio.forEach((out, a) -> body.writeBytes(bytes(out, a[0], a[1]))); break;
                    default: return null;
                }
                break;
            case 0x700D:
                for (int i = 0; i + 1 < p.length; i += 2) if ((p[i] & 0xFF) < OUT_CARDS) outCardTypes[p[i] & 0xFF] = p[i + 1] & 0xFF;
                return null;
            case 0x700E:
                body.write(OUT_CARDS);
                for (int i = 0; i < OUT_CARDS; i++) body.writeBytes(bytes(i, outCardTypes[i]));
                break;
            case 0x8001:                                     // open: id, input, start, end, left, top, width, height
                w.windows.put(u16(p, 0), Arrays.copyOf(p, 13));
                log("   wall " + w.id + " window " + u16(p, 0) + " opened, input " + (p[2] & 0xFF));
                return null;
            case 0x8002: {                                   // move: id, start, end, left, top, width, height
                byte[] rec = w.windows.get(u16(p, 0));
                if (rec != null) System.arraycopy(p, 2, rec, 3, 10);
                return null;
            }
            case 0x8003: w.windows.remove(u16(p, 0)); return null;
            case 0x8004: w.windows.clear(); return null;
            case 0x8005: {                                   // switch source: id, input
                byte[] rec = w.windows.get(u16(p, 0));
                if (rec != null) rec[2] = p[2];
                return null;
            }
            case 0x8007:                                     // windows, records from byte 6
                return perWall(new int[]{0x80, 0x07}, x -> {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    x.windows.values().forEach(b::writeBytes);
                    return b.toByteArray();
                });
            case 0xB001: log("   LED text " + (p[0] != 0 ? "shown" : "hidden")); return null;
            case 0xB003: ledSpeed = p[0] & 0xFF; return null;
            case 0xB004: ledBytes += p.length; return null;
            case 0xB005: ledWidth = u16(p, 0); ledHeight = u16(p, 2); ledBytes = 0; return null;
            default:
                log("   not handled");
                return null;
        }
        int[] head = sub2 ? new int[]{group, sub, f[6] & 0xFF} : new int[]{group, sub};
        return frame(head, body.toByteArray());
    }

    String audioText() {
        StringBuilder sb = new StringBuilder();
        audio.forEach((out, a) -> sb.append(" out").append(out).append("<-in").append(a[0]).append(a[1] == 0 ? " play" : " pause"));
        return sb.toString();
    }

    /** Answers the UDP search probe (3A 07 00 00 60 0F 4F) with 60 0F and its IPv4 address. */
    void answerSearch() {
        try (DatagramSocket socket = searchSocket = new DatagramSocket(UDP_PORT)) {
            byte[] buffer = new byte[256];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                int len = packet.getLength();
                log("UDP RX " + hex(buffer, len) + " from " + packet.getAddress().getHostAddress());
                if (len < 7 || buffer[0] != 0x3A || buffer[4] != 0x60 || buffer[5] != 0x0F
                        || u16(buffer, 1) != len || checksum(buffer, len) != buffer[len - 1]) continue;
                // A searcher on this host gets the loopback address, any other the address it reached us on.
                InetAddress self = InetAddress.getLoopbackAddress();
                if (NetworkInterface.getByInetAddress(packet.getAddress()) == null) {
                    try (DatagramSocket route = new DatagramSocket()) {
                        route.connect(packet.getAddress(), packet.getPort());
                        self = route.getLocalAddress();
                    }
                }
                byte[] reply = frame(new int[]{0x60, 0x0F}, self.getAddress());
                socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                log("UDP TX " + hex(reply, reply.length));
            }
        } catch (IOException e) {
            log("UDP search not available: " + e.getMessage());
        }
    }
}
