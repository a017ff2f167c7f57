/*
 * Keeps one reusable TCP connection and exchanges commands over it. open records the endpoint and
 * connects, send writes raw bytes or a text line, receive gathers a reply until the link goes
 * quiet, and sendAndReceive chains these steps. Every send path first calls connect, which reuses
 * the live socket or rebuilds it. The socket, stream and connected fields are set together by
 * connect and cleared together by close. Results are Object arrays holding a result code, bytes,
 * text and a status number.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Date;

public class TcpClient {
    /**
     * Reported in slot 0 of the arrays returned by receive and sendAndReceive. Only
     * NET_DISCONNECT, RECEIVE_SUCCESS, RECEIVE_TIMEOUT and UNKNOWN are set in this class.
     */
    public enum ResultCode {
        CMD_NOT_EXIST,
        CMD_SEND_DIRECT,
        RECEIVE_SUCCESS,
        NET_DISCONNECT,
        RECEIVE_TIMEOUT,
        UNKNOWN
    }

    public boolean connected;
    public String host ;
    public int port ;

    public String sendCharset;
    public String receiveCharset ;

    public Socket socket;
    public DataOutputStream output; //为了发送byte[]型指令
    public BufferedInputStream input; //基于流的接收
    public PrintWriter writer; //为了发送字符串类型的指令

    public int connectTimeout;
    public int defaultWriteDelay;
    public int receiveTimeout;
    public int idleTimeout ;

    public TcpClient() {
        connected = false;
        host = "";
        sendCharset = "UTF-8";
        receiveCharset = "UTF-8";
        output = null;
        input = null;
        writer = null;

        connectTimeout = 5000; //ms
        defaultWriteDelay = 50; //ms
        receiveTimeout = 5000; //ms
        idleTimeout = 2000; //ms 用于判断接收结束
    }

    /**
     * Closes the streams before the socket and nulls each field only after its close succeeds. It
     * always marks the client disconnected, so the next connect opens a fresh socket.
     */
    public void close() {
        if (this.output != null) {
            try {
                this.output.close();
                this.output = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.input != null) {
            try {
                this.input.close();
                this.input = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.writer != null) {
            this.writer.close();
            this.writer = null;
        }

        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.connected = false;
    }

    /**
     * @return -1:连接异常, 1:沿用现有连接, 2:新建连接, 3:关闭失效连接后重新连接
     */
    public final int connect() {
        // Starts at 1 for reuse, or at 2 after a stale socket is dropped, then adds 1 when a new
        // socket is built. The results are 1 for reuse, 2 for a first connection and 3 for a
        // reconnection.
        int ret;

        //间接判断已连接且已经断开
        if (this.socket != null && (this.socket.isClosed()
                || !this.host.equals(this.socket.getInetAddress().getHostAddress())
                || this.port != this.socket.getPort() || !this.connected)) {
            AppLog.logError("TcpClient-connect", "当前socket不为空，并且socket已经关闭 情况：IP地址发生改变 或者 服务器端口号改变 或者 socket创建但是没有连接上服务器 ，关闭当前连接，重新连接");
            // Drops the socket when it is closed, was never marked connected, or points elsewhere.
            // host is compared with the socket's numeric address text, so the connection is reused
            // only when host was given in that form.
            this.close();
            ret = 2;
        } else {
            ret = 1;
        }

        try {
            if (this.socket == null || this.socket.isClosed() || !this.connected) {
                Socket  client = new Socket();
                client.setTcpNoDelay(false);
                client.setSendBufferSize(1024*1024); //设置发送缓冲区1M
                client.setSoTimeout(1000); //设置超时
                InetSocketAddress remoteAddr = new InetSocketAddress(this.host, this.port);
                // Blocks for up to connectTimeout; a failure throws and lands in the catch,
                // returning -1.
                client.connect(remoteAddr, this.connectTimeout); //设置连接超时

                if (client.isConnected()) {
                    AppLog.logError("tcpClient-connect", "socket连接成功");
                    this.output = new DataOutputStream(client.getOutputStream());
                    this.input = new BufferedInputStream(client.getInputStream());
                    // The writer is built per connection with sendCharset, so a charset change
                    // takes effect only on the next new connection.
                    this.writer = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), sendCharset), true);

                    this.socket = client;
                    this.connected = true;
                }
                ret += 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * Null charsets keep the current ones. When connect fails, host and port are reset to "" and
     * 0.
     */
    public int open(String ipAddr, int port, String recvCharSet, String sentCharSet) {
        this.host = ipAddr;
        this.port = port;
        this.receiveCharset = recvCharSet == null ? this.receiveCharset : recvCharSet;
        this.sendCharset = sentCharSet == null ? this.sendCharset : sentCharSet;

        int code = this.connect(); //小于等于0表示连接失败
        if (code <= 0) {
            this.host = "";
            this.port = 0;
        }

        return code;
    }

    /**
     * Waits up to waitTime for the first chunk, then keeps reading while each further chunk
     * arrives within idleTime, so a pause ends the reply. Bit 1 of flag returns the bytes and bit
     * 2 decodes them with receiveCharset; an unset bit gives null in that slot. The fourth slot is
     * always 1.
     */
    public Object[] receive(int waitTime,int idleTime,int flag) { //flag: &1 recv byte[], &2 recv string

        ResultCode code = ResultCode.RECEIVE_SUCCESS;
        byte[] buffer = new byte[1024*1024]; //初始缓冲区1M
        int totalCount = 0;
        int curCount = 0;

        try {
            socket.setSoTimeout(waitTime);
            curCount = this.input.read(buffer);
            if (curCount > 0)
                totalCount += curCount;
            else if (curCount < 0) {
                // The server closed the connection: the next connect opens a new one.
                this.close();
                code = ResultCode.NET_DISCONNECT;
            }
            AppLog.logError("TcpClient-receive", "当前接收到字节总数为:" + totalCount);
        }  catch (SocketException e1) {
            AppLog.logInfo("TcpClient-receive", "网络连接异常:"+e1.toString());
            this.close();
            code = ResultCode.NET_DISCONNECT;
        }  catch (IOException e1) {
            if(e1 instanceof SocketTimeoutException)
                code = ResultCode.RECEIVE_TIMEOUT;
            else {
                AppLog.logInfo("TcpClient-receive", "未知异常1");
                code = ResultCode.UNKNOWN;
            }
        }

        // The loop is skipped when the first read got nothing or idleTime is not positive, so
        // receive(1, -1, 1) does exactly one read.
        while(curCount > 0 && waitTime > 0 && idleTime > 0) {
            try {
                socket.setSoTimeout(idleTime);
                if(buffer.length <= curCount) {
                    buffer = Arrays.copyOf(buffer, buffer.length + 1024 * 10);
                }
                curCount = this.input.read(buffer, totalCount, buffer.length - totalCount);
                if (curCount > 0)
                    totalCount += curCount;
                else if (curCount < 0)
                    this.close();

            }  catch (SocketException e1) {
                AppLog.logInfo("TcpClient-receive", "网络连接异常2");
                this.close();
                code = ResultCode.NET_DISCONNECT;
                e1.printStackTrace();
                break;
            }  catch (IOException e1) {
                // A timeout here is the normal end of a reply and keeps the current code.
                if(e1 instanceof SocketTimeoutException)
                    ; //超时不响应
                else {
                    AppLog.logInfo("TcpClient-receive", "未知异常2");
                    code = ResultCode.UNKNOWN;
                }
                break;
            }
        }

        byte[] bytes = null;
        String msg = "";

        try {
            if(totalCount>=0)
                buffer = Arrays.copyOf(buffer, totalCount);

            if ((flag & 2) == 2) {
                msg = new String(buffer, this.receiveCharset);
            }else
                msg = null;
            AppLog.logError("TcpClient-receive3", "matrix:"+msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Object[]{code, (flag & 1) == 1? buffer:bytes, msg, 1};
    }



    /**
     * Connects, drains stale input, sends and then reads the reply. A non-positive waitDelay or
     * idleDelay falls back to receiveTimeout or idleTimeout. If connect fails, the default result
     * reports NET_DISCONNECT, empty bytes and -1.
     */
    public Object[] sendAndReceive(Object command, int outDelay, int waitDelay, int idleDelay,int flag) {
        Object[] result = new Object[]{ResultCode.NET_DISCONNECT, new byte[]{}, null, -1};

        //接收等待时间小于等于0时使用默认值
        int connectCode = this.connect();
        if (connectCode > 0) {

            waitDelay = waitDelay <= 0 ? this.receiveTimeout : waitDelay;
            idleDelay = idleDelay <= 0 ? this.idleTimeout : idleDelay;

            // Reads once with a 1 ms timeout and discards the data, so leftovers from an earlier
            // exchange are not taken as this reply.
            this.receive(1,-1,1);//清空端口剩余的数据 阻塞一毫秒，表示尽量直接读取,可能存在错误

            int sendCode = this.send(command, outDelay);

            if (sendCode > 0) {
                result = this.receive(waitDelay, idleDelay,flag);
            }

            // With a reused connection the status is send's code, 1 or -1. After a new connection
            // it is 2 or 3 whatever send returned, while slot 0 stays NET_DISCONNECT if the send
            // failed.
            result[3] = connectCode == 1 ? sendCode : connectCode;
        }

        return result;
    }

    /**
     * @return 大于0发送成功（连接状态码），-1发送异常
     */
    public int send(Object command, int delay) {
        int code = this.connect(); //-1连接失败，其余为连接状态码
        if (code > 0) {
            //发送前忙等待延时
            long start = new Date().getTime();
            while ((new Date().getTime() - start) < (delay < 0 ? this.defaultWriteDelay : delay)); // delay default=50ms

            // sent becomes true only after a write completes.
            boolean sent = false;

            if(command instanceof byte[]) {
                try {
                    if (!socket.isOutputShutdown()) {
                        output.write((byte[]) command,0, ((byte[]) command).length);
                        output.flush();
                        sent = true;
                    } else {
                        AppLog.logError("TpcClient-sent","输出流关闭");
                    }
                } catch (IOException e) {
                    sent = false;
                    e.printStackTrace();
                    this.close();
                }
            } else {
                String str;
                try {
                    // Any other command is sent as its toString text plus a line terminator. The
                    // text is round-tripped through GBK, and the writer then encodes it with
                    // sendCharset.
                    str = new String(command.toString().getBytes("GBK"),"GBK");
                    AppLog.logError("TpcClient-sent","发送矩阵指令"+str);
                    // PrintWriter does not throw on write errors, so this branch fails only when
                    // GBK is unsupported.
                    writer.println(str);
                    writer.flush();
                    sent = true;
                } catch (UnsupportedEncodingException e) {
                    sent = false;
                    e.printStackTrace();
                }
            }
            if(!sent)
                code = -1;
        }

        return code;
    }

}
