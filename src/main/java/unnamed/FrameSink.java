package unnamed;

/**
 * Receives video and audio frames, connection events and the close for one window.
 */
public interface FrameSink {

    /**
     * 视频帧回调
     */
    void send(int frame, Object codec, Object buffer, int index, ConfigSpec spec);

    /**
     * 音频帧回调
     */
    void onAudioFrame(int channel, Object codec, Object buffer, int index, ConfigSpec spec);

    /**
     * 连接回调
     */
    void onConnect(String src, int format, String extra, String priority, ConfigSpec cb);

    /**
     * 关闭窗口
     */
    void close();

}
