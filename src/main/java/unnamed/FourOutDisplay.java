/*
 * Drives a four-output display: layoutRegions maps each key to a rectangle built from two
 * consecutive cells after the partition grid, and updateNodeIds splits each rectangle into four
 * 960x540 windows. For each window it sends command 91 and then command 27 through the splice-mode
 * ProcessorRouter, and records the node id in nodeIds when command 27 succeeds. The result map
 * reaches the callback on the main-thread scheduler. regions needs an entry for every key before
 * updateNodeIds runs, or region is null and the stream ends in onError.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.garvotro.easycontrol.beans.NodeIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/*
四出画面，覆盖了设置区域的方法，以及更新 NodeId 的逻辑
 */
public class FourOutDisplay extends VideoController {
    public FourOutDisplay(int displayId, int left, int top, int width) {
        super(displayId, left, top, width);
    }

    /**
     * Cell indices start after the rows*cols partition cells, and each key takes the next two,
     * start then end. Example: 2 rows and 2 columns give offset 4, so key 0 uses cells 5 and 6 and
     * key 1 uses cells 7 and 8; splitToCells reads the four stored values as row, column, row,
     * column.
     */
    @Override
    public void layoutRegions(int partitionRows, int partitionCols) {
        int offset = partitionRows * partitionCols;
        for (int i = 0; i < keys.length; i++) {
            int[] start = cellAt(offset + 2 * i + 1, partitionCols);
            int[] end = cellAt(offset + 2 * i + 2, partitionCols);
            regions.put(keys[i], new int[]{start[0], start[1], end[0], end[1]});
        }
    }

    @Override
    public void updateNodeIds(final boolean disconnect, final VideoController.ResultCallback callback) {
        // just(0) only carries one item into map, so the device work runs on the subscribeOn
        // scheduler; the emitted value is ignored.
        Observable.just(0)
                .map(new Mapper<Integer, Map<Integer, Integer>>() {
                    @Override
                    public Map<Integer, Integer> apply(@NonNull Integer it) {
                        // Fetched once; node i*4+j supplies the default channel for cell j of key
                        // i, so the list needs four entries per key, or get throws and the stream
                        // goes to onError.
                        List<NodeIn> nodes = CardManager.nodeIns().findAll();
                        int shift = mode == 1 ? 5 : 4;
                        for (int i = 0; i < keys.length; i++) {
                            int[] region = regions.get(keys[i]);
                            List<GridPoint> cells = splitToCells(region);
                            // 每个区域占用四个分区
                            int partitionStart = i * 4;
                            // & binds tighter than |, so each byte is ((row << shift) & 0xff) |
                            // (col & 0xff). Example: row 2 and column 3 give 35 with shift 4 and
                            // 67 with shift 5 (mode 1); bits pushed past the low eight are
                            // dropped.
                            int[] param = new int[]{
                                    (region[0] << shift) & 0xff
                                            | region[1] & 0xff,
                                    (region[2] << shift) & 0xff
                                            | region[3] & 0xff};
                            //窗口区域内存在一个或多个分区，遍历处理
                            for (int j = 0; j < cells.size(); j++) {
                                int[] vpInfo;
                                // The first two cells use the start byte param[0] and the last two
                                // use the end byte param[1]; apart from that the branches build
                                // the same array.
                                if (j < 2) {
                                    int displayIndex = cellIds[partitionStart + j];
                                    int nodeOutId = nodes.get(partitionStart + j).getNodeInId();
                                    if (disconnect) {
                                        Integer storedNodeId = nodeIds.get(displayIndex);
                                        if (storedNodeId != null) {
                                            nodeOutId = storedNodeId;
                                        }
                                    }
                                    // Each window is 960x540 at left col*960 and top row*540, so
                                    // cell (1,1) starts at 960,540.
                                    vpInfo = new int[]{
                                            displayIndex,                      //处理器 ID，又名接受卡ID
                                            nodeOutId,                          //通道 ID
                                            param[0],                                   //窗口叠加图层
                                            param[0],                                   //窗口显示图层
                                            cells.get(j).col * 1920 / 2,                //窗口左坐标
                                            cells.get(j).row * 1080 / 2,                //窗口上坐标
                                            960,                                        //窗口宽度
                                            540                                         //窗口高度
                                    };
                                } else {
                                    int displayIndex = cellIds[partitionStart + j];
                                    int nodeOutId = nodes.get(partitionStart + j).getNodeInId();
                                    if (disconnect) {
                                        Integer storedNodeId = nodeIds.get(displayIndex);
                                        if (storedNodeId != null) {
                                            nodeOutId = storedNodeId;
                                        }
                                    }
                                    vpInfo = new int[]{
                                            displayIndex,                       //处理器 ID，又名接受卡ID
                                            nodeOutId,                          //通道 ID
                                            param[1],                                   //窗口叠加图层
                                            param[1],                                   //窗口显示图层
                                            cells.get(j).col * 1920 / 2,                //窗口左坐标
                                            cells.get(j).row * 1080 / 2,                //窗口上坐标
                                            960,                                        //窗口宽度
                                            540                                         //窗口高度
                                    };
                                }
                                // Copied into locals here so the anonymous ConfigSpec below can
                                // capture them, because the branch variables are out of scope.
                                int displayIndex = vpInfo[0];
                                int nodeOutId = vpInfo[1];

                                ProcessorRouter router = ProcessorRouter.getInstance();
                                router.select(DisplayMode.SPLICE);
                                // Sent before every window with only the low eight bits of
                                // displayId; its result is not checked.
                                router.send(91, new byte[]{((byte) displayId)}, null, 0, new ConfigSpec() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void onResult(int result) {
                                    }
                                });

                                ProcessorRouter styleRouter = ProcessorRouter.getInstance();
                                styleRouter.select(DisplayMode.SPLICE);
                                // vpInfo is the single extra; only a positive result records the
                                // node id, so a failed window keeps its previous entry.
                                styleRouter.send(27, new byte[0], new Object[]{vpInfo}, 0, new ConfigSpec() {
                                    @Override
                                    public void onResult(int result) {
                                        if (result > 0) {
                                            nodeIds.put(displayIndex, nodeOutId);
                                        }
                                    }
                                });
                            }
                        }
                        // Returned as it stands when the loop ends; entries from send callbacks
                        // appear only after those callbacks have run.
                        return nodeIds;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Observer<Map<Integer, Integer>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    // Called on the RxSchedulers.mainThread() scheduler; a null callback drops the
                    // result.
                    @Override
                    public void onNext(@NonNull Map<Integer, Integer> maps) {
                        if (callback != null) {
                            callback.onResult(maps);
                        }
                    }

                    // An exception in map, such as a missing region or too few nodes, still passes
                    // the current nodeIds to the callback.
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (callback != null) {
                            callback.onResult(nodeIds);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Expands a region into a 2x2 block: the first two points lie on the doubled start row, and
     * the last two lie one row below the doubled end row. Example: {1,2,1,2} gives (0,2), (0,3),
     * (1,2), (1,3). An empty array yields no cells, so nothing is sent for it.
     */
    public List<GridPoint> splitToCells(int[] region) {
        List<GridPoint> cells = new ArrayList<>();
        if (region.length > 0) {
            int row1 = (region[0] - 1) * 2;
            int col1 = (region[1] - 1) * 2;
            int row2 = (region[2] - 1) * 2 + 1;
            int col2 = (region[3] - 1) * 2;
            cells.add(new GridPoint(row1, col1));
            cells.add(new GridPoint(row1, col1 + 1));
            cells.add(new GridPoint(row2, col2));
            cells.add(new GridPoint(row2, col2 + 1));
        }
        return cells;
    }

    @Override
    public String getDisplayName() {
        return "VideoDisplayFourOut";
    }
}
