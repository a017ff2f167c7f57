package unnamed;

/**
 * 指令收发处理：FrameSource 的工作线程对每条排队的指令先调用 encodeCommand 发送，
 * 收到应答（RECEIVE_SUCCESS）时再调用 dispatch 解析。
 */
public interface CommandHandler {

    /**
     * Sends the frame of state through src. Returns {result code, reply bytes, reply text, send
     * code}, the layout TcpClient.sendAndReceive returns.
     */
    Object[] encodeCommand(FrameSource src, ViewState state, Object[] args);

    /**
     * Parses the reply bytes in params[1] for state. A value above 0 means success.
     */
    int dispatch(ViewState state, Object[] params);
}
