package unnamed;

import com.garvotro.easycontrol.beans.NodeIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频窗口管理器
 *
 */
public class VideoWindowManager {

    public static class ControllerHolder {
        /**
         * Created when ControllerHolder is first loaded.
         */
        public static VideoWindowManager instance = new VideoWindowManager();

        public static VideoWindowManager get() {
            return instance;
        }
    }

    /**
     * Static, so setController on any instance replaces it for all; every method checks it for
     * null and falls back to a default.
     */
    public static VideoController controller;

    public static VideoWindowManager getInstance() {
        return ControllerHolder.get();
    }

    public VideoWindowManager() {
    }

    public void setController(VideoController controller) {
        this.controller = controller;
    }

    public void updateNodes(List<NodeIn> nodes) {
        // Null or empty node lists are dropped, never forwarded.
        if (controller != null && !EmptyUtils.isCollectionEmpty(nodes)) {
            this.controller.updateNodes(nodes);
        }
    }

    public Map<Integer, Integer> getSignalMap() {
        // Returns null, not an empty map, when no controller is set.
        return controller != null ? controller.getSignalMap() : null;
    }

    /**
     * 窗口数
     *
     * @return 窗口数
     */
    public int getChannelCount() {
        return controller != null ? controller.getChannelCount() : 0;
    }

    /**
     * 总窗口数count * nodeOutsPerCard
     *
     * @return 总数
     */
    public int getTotalCount() {
        // Example: 4 channels with nodeOutsPerCard 2 gives 8; 0 when no controller is set.
        return getChannelCount() * AppConfig.nodeOutsPerCard;
    }

    /**
     * 获取指定位置的信号
     *
     * @param index 位置
     * @return 信号
     */
    public int getSignalAt(int index) {
        return controller != null ? controller.getSignalAt(index) : 0;
    }

    /**
     * 是否包含信号index
     *
     * @param index 信号index
     * @return true代表包含
     */
    public boolean hasSignal(int index) {
        // Looks for the index among the map's values, not its keys.
        return controller != null && controller.getSignalMap() != null
                && controller.getSignalMap().containsValue(index);
    }

    /**
     * 判断是否有视频
     *
     * @return true代表有视频
     */
    public boolean hasVideo() {
        // Needs at least one window and one signal.
        return controller != null
                && controller.getWindowCount() > 0
                && controller.getSignalCount() > 0;
    }

    /**
     * 开启界面
     */
    public void openWindow(boolean isClearScreen, VideoController.ResultCallback callback) {
        if (controller != null) {
            AppLog.logDebug("打开视频窗口:" + controller.getDisplayId() + " isClearScreen:" + isClearScreen);
            // Windows are reset first, so opening starts from the reset state.
            controller.resetWindows();//重置窗口
            controller.openWindows(isClearScreen, callback);
        }
    }

    /**
     * Last wall layout sent (WallRequestMode2 or WallRequestMode4, by AppConfig.mode).
     */
    public Object wallRequest;
    /**
     * Rows assigned by the big screen, keyed by the wall's column count. Nothing in the command
     * set answers a wall request, so it stays empty and the wall keeps its own row.
     */
    public Map<Integer, Integer> assignedRows = new HashMap<>();

    public void sendWallRequest(Object request) {
        wallRequest = request;
    }

    public boolean hasAssignedRows() {
        return !assignedRows.isEmpty();
    }

    public int getAssignedRow(int rank) {
        Integer row = assignedRows.get(rank);
        return row != null ? row : 0;
    }

    /**
     * 设置信号源更新监听
     *
     * @param callback 监听
     */
    public void setSignalChangedListener(VideoController.SignalListener callback) {
        if (controller != null) {
            controller.setSignalChangedListener(callback);
        }
    }

}
