package unnamed;

/**
 * Command channel to the processor: sends commands, connects and closes the connection.
 */
public interface FrameSink {

    /**
     * 发送指令
     */
    void send(int command, Object payload, Object extras, int state, ConfigSpec callback);

    /**
     * 按默认指令表发送指令，extras 为 {"serial"} 时直接发送
     */
    void sendWithSerial(int command, Object payload, Object extras, int state, ConfigSpec callback);

    /**
     * 连接
     */
    void connect(String host, int port, String receiveCharset, String sendCharset, ConfigSpec callback);

    /**
     * 关闭连接
     */
    void close();

}
