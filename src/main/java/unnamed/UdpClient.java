package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;

/**
 * 局域网搜索拼接处理器：向 setTarget 设定的地址（可为广播地址）发送搜索指令，收集应答中的设备 IP。
 * 应答为一帧：指令头同搜索指令（… 60 0F），之后 4 字节为设备 IPv4 地址，末字节为校验和。
 */
public class UdpClient {
    public DatagramSocket socket;
    public InetAddress target;
    public int targetPort;

    /**
     * Binds localPort (0 for any free port); each receive waits at most timeout ms.
     */
    public UdpClient(int localPort, int timeout) {
        try {
            socket = new DatagramSocket(localPort);
            socket.setBroadcast(true);
            socket.setSoTimeout(timeout);
        } catch (SocketException e) {
            AppLog.logError("UdpClient", "创建UDP失败:" + e);
        }
    }

    /**
     * Sets the address and port the search probe goes to.
     */
    public void setTarget(String host, int port) {
        try {
            target = InetAddress.getByName(host);
            targetPort = port;
        } catch (IOException e) {
            AppLog.logError("UdpClient", "地址错误:" + host);
        }
    }

    /**
     * Sends probe times times, then adds the address of every valid reply to ips (once each)
     * until no reply comes within the timeout.
     */
    public void search(byte[] probe, int times, List<String> ips) {
        if (socket == null || target == null) return;
        try {
            for (int i = 0; i < times; i++) {
                socket.send(new DatagramPacket(probe, probe.length, target, targetPort));
            }
            byte[] buffer = new byte[256];
            while (true) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                String ip = parseReply(probe, reply.getData(), reply.getLength());
                if (ip != null && !ips.contains(ip)) {
                    ips.add(ip);
                }
            }
        } catch (IOException e) {
            // 超时：搜索结束
        }
    }

    /**
     * The IP in a reply frame, or null when the frame is not a search reply or fails its checksum.
     */
    public static String parseReply(byte[] probe, byte[] data, int length) {
        if (length < 11 || data[0] != probe[0] || data[4] != probe[4] || data[5] != probe[5]) return null;
        int len = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
        if (len < 11 || len > length) return null;
        byte sum = 0;
        for (int i = 0; i < len - 1; i++) {
            sum += data[i];
        }
        if ((byte) ~sum != data[len - 1]) return null;
        return (data[6] & 0xFF) + "." + (data[7] & 0xFF) + "." + (data[8] & 0xFF) + "." + (data[9] & 0xFF);
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
