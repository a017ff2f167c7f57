package unnamed;

import com.garvotro.easycontrol.beans.NodeIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回显画面控制器：一个处理器显示端上的回显窗口。
 * regions: key -> {startRow, startCol, endRow, endCol} (1-based cells); cellIds: window id of each
 * cell; nodeIds: window id -> input (signal) id, filled by updateNodeIds.
 */
public abstract class VideoController {

    public interface ResultCallback {
        void onResult(Map<Integer, Integer> map);
    }

    public interface SignalListener {
        void onSignalChanged();
    }

    public int displayId;
    public int left;
    public int top;
    public int width;
    public int mode = 0;
    public int partitionRows = 2;
    public int partitionCols = 2;
    public int[] keys = new int[0];
    public int[] cellIds = new int[0];
    public Map<Integer, int[]> regions = new HashMap<>();
    public Map<Integer, Integer> nodeIds = new HashMap<>();
    public List<NodeIn> nodes = new ArrayList<>();
    public SignalListener signalListener;

    public VideoController(int displayId, int left, int top, int width) {
        this.displayId = displayId;
        this.left = left;
        this.top = top;
        this.width = width;
    }

    public abstract void layoutRegions(int partitionRows, int partitionCols);

    public abstract void updateNodeIds(boolean disconnect, ResultCallback callback);

    public abstract String getDisplayName();

    /**
     * 1-based position in a grid of cols columns -> {row, col}, both 1-based.
     */
    public int[] cellAt(int position, int cols) {
        return new int[]{(position - 1) / cols + 1, (position - 1) % cols + 1};
    }

    public void updateNodes(List<NodeIn> nodes) {
        this.nodes.clear();
        this.nodes.addAll(nodes);
        updateNodeIds(false, new ResultCallback() {
            @Override
            public void onResult(Map<Integer, Integer> map) {
                if (signalListener != null) {
                    signalListener.onSignalChanged();
                }
            }
        });
    }

    public Map<Integer, Integer> getSignalMap() {
        return nodeIds;
    }

    public int getChannelCount() {
        return keys.length;
    }

    public int getSignalAt(int index) {
        Integer signal = nodeIds.get(index);
        return signal != null ? signal : 0;
    }

    public int getWindowCount() {
        return regions.size();
    }

    public int getSignalCount() {
        return nodeIds.size();
    }

    public int getDisplayId() {
        return displayId;
    }

    public void resetWindows() {
        regions.clear();
        layoutRegions(partitionRows, partitionCols);
    }

    public void openWindows(boolean isClearScreen, ResultCallback callback) {
        updateNodeIds(isClearScreen, callback);
    }

    public void setSignalChangedListener(SignalListener listener) {
        this.signalListener = listener;
    }
}
