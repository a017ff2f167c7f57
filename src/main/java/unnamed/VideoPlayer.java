package unnamed;

import java.util.List;

/**
 * 视频播放器接口
 *
 */
public interface VideoPlayer {

    /**
     * 获取播放视频
     *
     * @return 视频
     */
    DeniedRationaleRequest getVideoView();

    /**
     * Supplies the list of video paths to play.
     */
    void loadVideos(List<String> videos);

    /**
     * 获取播放状态
     *
     * @return 状态
     */
    ProtocolRequest getPlaybackState();

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

}
