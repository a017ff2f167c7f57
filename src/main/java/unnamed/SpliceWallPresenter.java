/*
 * Drives a splicing video wall processor: creating walls, opening, moving and closing windows,
 * recalling plans and setting resolutions become commands sent through model, and success replies
 * are mirrored into the CardManager/LitePal store and the view. Most single-wall commands follow a
 * switchWall carrying that wall's id. The walls list is shared: loadDeviceStates refills it sorted
 * by id, createWall updates it through replaceWall, and several methods take its last entry as the
 * current wall. In offline mode handleOfflineCmd records window actions in pendingOfflineCmds,
 * which sendOfflineCmds replays and refreshOffline drops or undoes. Replies carry a state, and a
 * positive state means success.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.NodeOut;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.RowRankInfo;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.beans.WallNode;
import com.garvotro.easycontrol.common.MApplication;
import com.garvotro.easycontrol.splice.GridView;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.splice.SpliceWallViewContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.litepal.LitePal;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * model and getView(), used throughout, are inherited from WeakTargetHolder. A few frames go
 * straight through ProcessorRouter instead of model.
 */
public class SpliceWallPresenter extends WeakTargetHolder<SpliceCommandSender, SpliceWallView2>{
    /**
     * Walls known to the processor. After loadDeviceStates the list is sorted by wall id.
     * replaceWall keeps an existing wall's position, so the last entry is the highest id only
     * while walls are appended in id order.
     */
    public ArrayList<SpliceWall> walls = new ArrayList<>();
    /**
     * Offline actions waiting to be sent, keyed by the view they came from. cmdData in the value
     * is int[] when the view's offline action is 10 or 11 and byte[] when it is 12, and
     * sendOfflineCmds casts on that. LinkedHashMap replays entries in first-recorded order, and a
     * put on an existing key replaces the list but keeps its place.
     */
    public LinkedHashMap<PopVideoView, List<PopVideo>> pendingOfflineCmds = new LinkedHashMap<>();
    /**
     * Parts acknowledged by the current open4KSignal call. It is reset to 0 there and compared
     * with the part count under the class lock.
     */
    public int popOpenCount = 0;
    /**
     * Replies counted by saveScreens. The loading is hidden when the count reaches the list size.
     */
    public int screenInfoCount = 0;
    /**
     * Replies counted during sendOfflineCmds, across all three action kinds, against the total
     * command count.
     */
    public int offlineDoneCount = 0;

    public List<NodeIn> getNodeIns() {
        return CardManager.nodeIns().findAll();
    }

    /**
     * Builds one RTSP URL per entry of the "replay_Ip" preference, using port 554 and path /1sub,
     * and the account of the "replay_account" preference (default admin:admin).
     * An unset or empty preference gives an empty list.
     */
    public List<String> getReplayUrls() {
        List<String> replayUrls = new ArrayList<>();
        String replayIps = (String) PreferencesHelper.getValue(MApplication.getContext(), "replay_Ip","");
        String account = (String) PreferencesHelper.getValue(MApplication.getContext(), "replay_account","admin:admin");
        String[] strings = new String[0];
        if(!TextUtils.isEmpty(replayIps)){
            // String.split drops trailing empty parts, so a value ending in ';' adds no extra URL.
            // An empty part between two separators still yields a URL with an empty host.
            strings = replayIps.split(";");
        }
        if(strings.length>0){
            for (String replayIp : strings) {
                String replayUrl = "rtsp://" + account + "@" + replayIp + ":554/1sub";
                replayUrls.add(replayUrl);
            }
        }
        return replayUrls;
    }

    /**
     * Picks the target by AppConfig.connectMode. Type 0 ignores ip and uses the default server.
     * Type 1 uses ip, or the stored spliceServerIp when ip is null. Any other type leaves the host
     * empty and the port 0.
     */
    public void connectServer(String ip) {
        String newIp = "";
        int newPort = 0;
        switch (AppConfig.connectMode) {
            case 0:
                newIp = AppConfig.serverIp;
                newPort = AppConfig.serverPort;
                break;
            case 1:
                // The fallback backupServerIp is the value a successful connect with an explicit
                // ip stores, and it is persisted under splice_server_ip.
                newIp = ip == null ? AppConfig.backupServerIp : ip;
                newPort = AppConfig.backupServerPort;
                break;
        }
        ProcessorRouter commandSession = ProcessorRouter.getInstance();
        commandSession.createProcessor(DisplayMode.SPLICE);
        //连接
        commandSession.connect(newIp, newPort, "GBK", "GBk", new ConfigSpec() {
            @Override
            @SuppressLint("CheckResult")
            public void onResult(int state) {
                // Re-emits the state on RxSchedulers.mainThread(), so the toasts and view calls
                // below run there whatever thread delivered the reply.
                Observable.just(state)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer s) {
                                // A positive state means connected. With type 1, a given ip argument
                                // then becomes the stored server address.
                                if (s > 0) {
                                    if (AppConfig.connectMode == 1 && ip != null) {
                                        AppConfig.backupServerIp = ip;
                                        PreferencesHelper.putValue(MApplication.getContext(), "splice_server_ip", AppConfig.backupServerIp);
                                    }
                                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.mainActivity_toast_1));
                                    // A connected session asks the view to sync its data. A failed
                                    // one only logs and toasts.
                                    getView().syncData();
                                }else {
                                    AppLog.logInfo("SpliceWallPresenterImpl", "连接失败" + ip);
                                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.mainActivity_tipDialog_message_2));
                                }
                                // Hides the loading on both outcomes.
                                getView().hideLoading();
                            }
                        });
            }
        });
    }

    //按最后一个幕墙的配置重新下发创建幕墙指令
    public void sendWallCreate() {
        // Resends the create-wall frame for the last wall in walls, then reconfigures local wall
        // nodes on success. The order is: wall switch, plan frame, mode, row assignment, create frame.
        // The preset task is scheduled 1 s later without waiting for any reply.
        if (EmptyUtils.isEmpty(walls)) return;
        SpliceWall spliceWall = walls.get(walls.size() - 1);
        if (EmptyUtils.isNull(spliceWall)) return;

        // Each wall-scoped command in this class is preceded by a wall switch carrying the wall id as
        // one byte. Ids above 255 wrap.
        model.switchWall(new byte[]{(byte) spliceWall.getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        //保存新预案
        ProcessorRouter commandSession = ProcessorRouter.getInstance();
        commandSession.select(DisplayMode.SPLICE);
        // Sent straight through ProcessorRouter after selecting the splice route. Its reply is
        // only logged, and the steps below do not wait for it.
        commandSession.sendWithSerial(7, new byte[]{(byte) 200}, null, 1, new ConfigSpec() {
            @Override
            public void onResult(int state) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "保存预案成功");
                }
            }
        });

        //修改模式
        model.setMode(spliceWall.getType(), new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state < 0) {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error4));
                }
            }
        });
        // The wall's own row is kept because the row field may be overwritten below with the row
        // VideoWindowManager assigns. The success callback restores it.
        int oldRow = spliceWall.getRow();
        // The same output list feeds both the frame and configureWalls in the reply.
        List<NodeOut> nodeOuts = CardManager.nodeOuts().findAll();
        //获取大屏分配的行列参数
        dispatchWallMode();
        // dispatchWallMode has run just before this. The check reads whatever row assignment
        // VideoWindowManager holds at this moment, keyed by the wall's column count.
        VideoWindowManager splicemanager = VideoWindowManager.getInstance();
        if (splicemanager.hasAssignedRows()) {
            spliceWall.setRow(splicemanager.getAssignedRow(spliceWall.getRank()));
        }
        //设置墙命令
        AppLog.logInfo("SpliceWallPresenterImpl", "发送创建幕墙指令" + " row = " + spliceWall.getRow() + " rank = " + spliceWall.getRank());
        // Outputs are laid out wall after wall. startIndex sums row×rank of the stored walls at
        // positions 0 to wallId−1, so the store needs at least wallId walls in id order. Example:
        // walls 0 (2×3) and 1 (2×2) give startIndex 6 + 4 = 10 for wall 2.
        List<SpliceWall> storedWalls = CardManager.spliceWalls().getAllWalls();
        int startIndex = 0, endIndex;
        for (int i = 0; i < spliceWall.getWallId(); i++) {
            startIndex += storedWalls.get(i).getRank() * storedWalls.get(i).getRow();
        }
        // endIndex is clamped to the output count, so count can be smaller than row×rank. With 20
        // outputs left for a 4×6 wall, count is 20 and the frame holds 61 bytes.
        endIndex = Math.min(nodeOuts.size(), startIndex + spliceWall.getRow() * spliceWall.getRank());
        int count = endIndex - startIndex;
        //1个字节屏数 + 墙里的每个屏信息(每个屏： 屏的位置 1个字节 + 屏的源 1个字节 + 屏的分辨率 1个字节)
        byte[] sendBytes = new byte[count * 3 + 1];
        // The first byte is row×rank even when count is smaller, and it wraps above 255.
        sendBytes[0] = (byte) (spliceWall.getRow() * spliceWall.getRank()); //墙内总屏数 （例如 4行6列 = 24个屏）
        // Type 1 walls put the row one bit higher in the position byte, using a shift of 5 instead
        // of 4.
        int rowShift = 4;
        if (spliceWall.getType() == 1) {
            rowShift = 5;
        }
        for (int i = 0; i < count; i++, startIndex++) {
            int row_high = i / spliceWall.getRank(); //y轴 行
            int rank_low = i % spliceWall.getRank(); //x 轴 列
            // Position byte: column+1 in the low five bits, row+1 shifted by rowShift. Example:
            // with rank 6, i = 7 is row 1, column 1. A shift of 4 gives 0x02 | 0x20 = 0x22, and a
            // shift of 5 gives 0x42.
            sendBytes[i * 3 + 1] = (byte) ((rank_low + 1 & 0x1f) | (row_high + 1) << rowShift & 0xff); //第一个字节： 高位： 行 | 低位： 列
            // Screen i of the wall gets output startIndex + i. This is the same consecutive order
            // configureWalls uses when it builds wall nodes.
            sendBytes[3 * i + 2] = (byte) (nodeOuts.get(startIndex).getNodeOutId() & 0xff);// 第二个字节：屏的源
            sendBytes[3 * i + 3] = (byte) (spliceWall.getNodeOutResolution() & 0xff); //第三个字节：屏的分辨率
        }

        // No loading is shown or hidden here. On success the local layout is rebuilt; on failure
        // only a toast is shown and local data stays as it was.
        model.configureScreens(sendBytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    // Restores the row saved before the assigned row was applied, so
                    // setSyncRowRank and configureWalls use the wall's own row.
                    spliceWall.setRow(oldRow);
                    setSyncRowRank(spliceWall.getRow(), spliceWall.getRank()); //发送修改主控板行列指令
                    configureWalls(nodeOuts);//创建幕墙信息
                    applyWalls();
                } else {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error4));
                }
            }
        });
        Timer time = new Timer();
        // Each call makes a new Timer that runs PresetCallTask once, 1000 ms later.
        time.schedule(new PresetCallTask(this), 1000);

    }

    //创建幕墙，参数为幕墙配置
    public boolean createWall(SpliceWall spliceWall) {
        // Walls must be created in id order: wall n>0 needs wall n−1 in the store. Creating wall 2
        // before wall 1 exists shows a toast and returns false.
        if (spliceWall.getWallId() > 0 && EmptyUtils.isNull(CardManager.spliceWalls().findWallById(spliceWall.getWallId() - 1))) {
            String errorDes = "请先创建" + (spliceWall.getWallId() - 1) + "幕墙!";
            ToastUtils.show(MApplication.getContext(), errorDes);
            return false;
        }

        // The configureScreens reply hides this loading on both outcomes.
        getView().showLoading("");
        // Closes the windows of every stored wall first. In offline mode each close is refused
        // with a toast, but creation still goes on.
        closeAllPops();
        // The new wall enters walls before dispatchWallMode, which sends the last entry. That
        // entry is this wall when the wall is appended, but not when an existing id is replaced in
        // place.
        replaceWall(spliceWall);

        model.switchWall(new byte[]{(byte) spliceWall.getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });

        model.setMode(spliceWall.getType(), new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state < 0) {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error4));
                }
            }
        });
        // Kept for the reply, as in sendWallCreate.
        int oldRow = spliceWall.getRow();
        List<NodeOut> nodeOuts = CardManager.nodeOuts().findAll();

        //获取大屏分配的行列参数
        dispatchWallMode();
        VideoWindowManager splicemanager = VideoWindowManager.getInstance();
        if (splicemanager.hasAssignedRows()) {
            spliceWall.setRow(splicemanager.getAssignedRow(spliceWall.getRank()));
        }

        //设置墙命令
        AppLog.logInfo("SpliceWallPresenterImpl", "发送创建幕墙指令" + " row = " + spliceWall.getRow() + " rank = " + spliceWall.getRank());
        // Same output offset as sendWallCreate: row×rank summed over the stored walls before this
        // id.
        List<SpliceWall> storedWalls = CardManager.spliceWalls().getAllWalls();
        int startIndex = 0, endIndex;
        for (int i = 0; i < spliceWall.getWallId(); i++) {
            startIndex += storedWalls.get(i).getRank() * storedWalls.get(i).getRow();
        }
        endIndex = Math.min(nodeOuts.size(), startIndex + spliceWall.getRow() * spliceWall.getRank());
        int count = endIndex - startIndex;
        //1个字节屏数 + 墙里的每个屏信息(每个屏： 屏的位置 1个字节 + 屏的源 1个字节 + 屏的分辨率 1个字节)
        byte[] sendBytes = new byte[count * 3 + 1];
        // The frame layout matches sendWallCreate: a screen count byte, then position, output and
        // resolution bytes for each screen.
        sendBytes[0] = (byte) (spliceWall.getRow() * spliceWall.getRank()); //墙内总屏数 （例如 4行6列 = 24个屏）
        int rowShift = 4;
        if (spliceWall.getType() == 1) {
            rowShift = 5;
        }
        for (int i = 0; i < count; i++, startIndex++) {
            int row_high = i / spliceWall.getRank(); //y轴 行
            int rank_low = i % spliceWall.getRank(); //x 轴 列
            sendBytes[i * 3 + 1] = (byte) ((rank_low + 1 & 0x1f) | (row_high + 1) << rowShift & 0xff); //第一个字节： 高位： 行 | 低位： 列
            sendBytes[3 * i + 2] = (byte) (nodeOuts.get(startIndex).getNodeOutId() & 0xff);// 第二个字节：屏的源
            sendBytes[3 * i + 3] = (byte) (spliceWall.getNodeOutResolution() & 0xff); //第三个字节：屏的分辨率
        }

        model.configureScreens(sendBytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    //成功后更新数据库
                    spliceWall.setRow(oldRow);
                    setSyncRowRank(spliceWall.getRow(), spliceWall.getRank()); //发送修改主控板行列指令
                    // Stored under its wallId, so creating the same id again updates that record.
                    spliceWall.saveOrUpdate("wallId = ?", String.valueOf(spliceWall.getWallId()));
                    // Stored current windows of every wall are dropped, matching the closes sent
                    // by closeAllPops.
                    CardManager.popVideos().deleteAllCurrent();
                    configureWalls(nodeOuts);//创建幕墙信息
                    applyWalls();
                } else {
                    AppLog.logError("配置幕墙失败");
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error4));
                }
                getView().hideLoading();
            }
        });

        // true means the commands were queued. Whether the wall was configured is only known in
        // the reply above.
        return true;
    }

    public void syncWallState() {
        //检查与大屏拼接处理器的网络连接状态
        model.sendFrame(new byte[0], new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state < 0) {
                    getView().showMessage(getStringRes(R.string.splice_wall_synchronize_error_6));
                } else {
                    // A non-negative probe with no AppConfig.pendingMessage set shows error 7 and
                    // stops here.
                    if (TextUtils.isEmpty(AppConfig.pendingMessage)) {
                        getView().showMessage(getStringRes(R.string.splice_wall_synchronize_error_7));
                    } else {
                        //获取大屏拼接处理器设备类型
                        model.queryDeviceType(new IndexedValueCallback() {
                            @Override
                            public void accept(int state, Object obj) {
                                // Runs on any state of the device type reply: the view takes
                                // AppConfig.ledMode and all device states are reloaded.
                                getView().setLedMode(AppConfig.ledMode);
                                String msg = "获取拼接处理器设备类型成功 state:" + state;
                                loadDeviceStates();
                            }
                        });
                        AppLog.logInfo("SpliceWallPresenterImpl", "***************************************************************");
                    }
                }
            }
        });
    }

    public String getStringRes(int resId) {
        return MApplication.getContext().getString(resId);
    }

    //处理离线命令：离线模式下只记录命令，不下发
    public final boolean handleOfflineCmd(PopVideoView popVideoView, List<PopVideo> popVideos, int action) {
        // Online, nothing is recorded and false tells the caller to send. Offline, the result is
        // true for every action, so the caller sends nothing. Callers use 10 for open, 11 for move
        // and 12 for close.
        if (!AppConfig.offlineMode) return false; //不是离线模式
        switch (action) {
            case 10:
                // An open replaces any earlier record for this view.
                popVideoView.setOfflineCmdAction(action);
                pendingOfflineCmds.put(popVideoView, popVideos);
                break;
            case 11:
                // A move of a window whose open is still pending is folded into that open. Replay
                // then opens the window at the new place, and no move is sent.
                if (popVideoView.getOfflineCmdAction() == 10) {
                    List<PopVideo> oldPopVideos = pendingOfflineCmds.get(popVideoView);
                    // With no recorded parts, or a different part count, the move is neither
                    // recorded nor sent.
                    if (EmptyUtils.isEmpty(oldPopVideos))
                        return true;
                    if (popVideos.size() != oldPopVideos.size()) {
                        return true;
                    }
                    AppLog.logObjects("SpliceWallPresenterImpl", "popVideos.size()", oldPopVideos.size());
                    // In moveVideo's layout, move data is id, position, range, left, top, width
                    // and height, while openSignal's open data has the input card at index 1. Move
                    // index 0 goes to 0 and indices 1–6 go to 2–7, so the open keeps its input
                    // card.
                    for (int i = 0; i < oldPopVideos.size(); i++) {
                        PopVideo oldPopVideo = oldPopVideos.get(i);
                        PopVideo newPopVideo = popVideos.get(i);
                        int[] oldPopCmdData = (int[]) oldPopVideo.getCmdData();
                        int[] newPopCmdData = (int[]) newPopVideo.getCmdData();
                        oldPopCmdData[0] = newPopCmdData[0];
                        oldPopCmdData[2] = newPopCmdData[1];
                        oldPopCmdData[3] = newPopCmdData[2];
                        oldPopCmdData[4] = newPopCmdData[3];
                        oldPopCmdData[5] = newPopCmdData[4];
                        oldPopCmdData[6] = newPopCmdData[5];
                        oldPopCmdData[7] = newPopCmdData[6];
                    }
                } else {
                    // Otherwise the move is recorded, replacing an earlier move or close list for
                    // this view.
                    popVideoView.setOfflineCmdAction(action);
                    pendingOfflineCmds.put(popVideoView, popVideos);
                }
                break;
            case 12:
                // Closing a window whose open is still pending cancels both: the record is dropped
                // and the view removed, and nothing is sent later.
                if (popVideoView.getOfflineCmdAction() == 10) {
                    pendingOfflineCmds.remove(popVideoView);
                    getView().removePopVideoView(popVideoView);

                } else {
                    popVideoView.setOfflineCmdAction(action);
                    // The view is hidden, not removed, so refreshOffline can show it again. The
                    // change is posted to the main thread.
                    MApplication.runOnMainThread(() -> popVideoView.setVisibility(View.GONE));
                    pendingOfflineCmds.put(popVideoView, popVideos);
                }
                break;

            default:
                // Other codes only mark the view with −1 and record nothing.
                popVideoView.setOfflineCmdAction(-1);
                break;
        }
        return true;
    }

    public final void applyWalls() {
        // With no walls nothing is drawn, and the stored windows are not shown either.
        if (EmptyUtils.isEmpty(walls)) return;
        getView().showWalls(walls);
        // Stored windows are drawn after the walls they sit on.
        showSyncedPopVideos();
    }

    public final void dispatchWallMode() {
        if (EmptyUtils.isEmpty(walls)) return;
        SpliceWall lastWall = walls.get(walls.size() - 1);
        // Only modes 2 and 4 send a request, built from the last wall. Other modes send nothing,
        // and sendWallCreate and createWall then read whatever VideoWindowManager already holds.
        switch (AppConfig.mode) {
            case 2:
                VideoWindowManager.getInstance().sendWallRequest(new WallRequestMode2(lastWall.getWallId(), lastWall.getRow(), lastWall.getRank(), lastWall.getType()));
                break;
            case 4:
                VideoWindowManager.getInstance().sendWallRequest(new WallRequestMode4(lastWall.getWallId(), lastWall.getRow(), lastWall.getRank(), lastWall.getType()));
                break;
        }

    }

    //移动多个独立显示的pop
    public void moveWallPop(SpliceWall spliceWall, PopVideoView popVideoView, PopVideo popVideo, int relativeWidth, int relativeHeight) {
        if (spliceWall == null) return;
        // The window is split by PopVideoSplitter, and each part gets its own move command.
        List<PopVideo> popVideos = PopVideoSplitter.splitVideo(popVideo);
        List<int[]> sendCmds = PopVideoSplitter.getWindowParams(popVideos, spliceWall, relativeWidth, relativeHeight, true);
        // Commands are attached only when the part and command counts match; otherwise the parts
        // keep their earlier cmdData.
        if(popVideos.size() == sendCmds.size()) {
            for (int i = 0; i < popVideos.size(); i++) {
                popVideos.get(i).setCmdData(sendCmds.get(i));
            }
        }

        // Offline handling comes after cmdData is set, so a recorded move carries the new
        // position.
        if (handleOfflineCmd(popVideoView, popVideos, 11))
            return;

        model.switchWall(new byte[]{(byte) spliceWall.getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        for (int i = 0; i < sendCmds.size(); i++) {
            PopVideo moveVideo = popVideos.get(i);
            AppLog.logInfo("SpliceWallPresenterImpl", "移动窗口ID = " + moveVideo.getVideoId());
            model.moveWindow(sendCmds.get(i), new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    if(state>0){
                        //更新数据库
                        if(moveVideo.getPlanId()==-1){
                            CardManager.popVideos().updateCurrent(moveVideo);
                        }
                    }else {
                        ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_move_pop_error));
                    }
                }
            });

        }

    }

    //移动单窗口
    public void moveVideo(SpliceWall spliceWall, PopVideoView popVideoView, PopVideo popVideo, int relativeWidth, int relativeHeight) {
        if (spliceWall == null) return;
        double wallCellWidth;
        double wallCellHeight;
        // Grid cell of the top-left corner as a fraction. Example: left 0.5 on a 4-column wall
        // gives 2.0, sent as column 3.
        wallCellWidth = popVideo.getLeft() * spliceWall.getRank();
        wallCellHeight = popVideo.getTop() * spliceWall.getRow();
        // relativeWidth / rank is an integer division. Example: width 800, rank 4 and right 1.0
        // give 795 / 200 = 3.975, cast to 3 and sent as 4.
        double wallCellWidthPercent = (popVideo.getRight() * (relativeWidth - 5)) / (relativeWidth / spliceWall.getRank());
        double wallCellHeightPercent = (popVideo.getBottom() * (relativeHeight - 5)) / (relativeHeight / spliceWall.getRow());

        int hor_resolution = spliceWall.getScreenLandScapeRes();
        int ver_resolution = spliceWall.getScreenVerticalRes();
        // Pixel values scale the wall resolution by the screen counts, and the casts truncate.
        // Example: resolution 1920, rank 2 and left 0.25 give 960.
        int left = (int) (hor_resolution * spliceWall.getRank() * popVideo.getLeft());
        int top = (int) (ver_resolution * spliceWall.getRow() * popVideo.getTop());
        int height = (int) (ver_resolution * spliceWall.getRow() * (popVideo.getBottom() - popVideo.getTop()));
        int width = (int) (hor_resolution * spliceWall.getRank() * (popVideo.getRight() - popVideo.getLeft()));
        int[] sendCmd;
        int rowShift = 4;
        if (spliceWall.getType() == 1) {
            rowShift = 5;
        }
        // LED mode takes the pixel fields from SpliceUtil, measured against the pop container
        // size instead of the wall resolution.
        if (AppConfig.ledMode) {
            FrameLayout popContainer = getView().getPopContainer();
            //新接口：单窗口移动变大小接口（MOVE_LED）
            int wall_cell_left = (int) wallCellWidth;
            int wall_cell_top = (int) wallCellHeight;
            int front_left = SpliceUtil.toPixelX(spliceWall, wall_cell_left, wall_cell_top, popContainer.getWidth(), popVideo);
            int front_top = SpliceUtil.toPixelY(spliceWall, wall_cell_left, wall_cell_top, popContainer.getHeight(), popVideo);
            int front_wall_cell_width = (int) wallCellWidthPercent;
            int front_wall_cell_height = (int) wallCellHeightPercent;
            int front_width = SpliceUtil.getWidthPixels(spliceWall, wall_cell_left, wall_cell_top, front_wall_cell_width, front_wall_cell_height, popContainer.getWidth(), popVideo);
            int front_height = SpliceUtil.getHeightPixels(spliceWall, wall_cell_left, wall_cell_top, front_wall_cell_width, front_wall_cell_height, popContainer.getHeight(), popVideo);
            // LED layout: id, start position byte, end position byte, then the four SpliceUtil
            // pixel values.
            sendCmd = new int[]{popVideo.getVideoId(), (wall_cell_left + 1) & 0xff | (wall_cell_top + 1) << rowShift & 0xff,
                    (front_wall_cell_width + 1) & 0xff | (front_wall_cell_height + 1) << rowShift & 0xff,
                    front_left, front_top, front_width, front_height};
            AppLog.logInfo("Move_LED参数", "left = " + front_left + ",top = " + front_top + ",width  = " + front_width + ",height = " + front_height + " " + wallCellWidth + " " + wallCellHeight + " "
                    + wallCellWidthPercent + " " + wallCellHeightPercent);
        } else {
            //指令为： 窗口id + 2（屏内位置）+ 4（窗口参数，相对位置left top 和 宽高）
            sendCmd = new int[]{popVideo.getVideoId(), (((int) wallCellWidth + 1) & 0xff) | ((int) wallCellHeight + 1) << rowShift & 0xff,
                    (((int) wallCellWidthPercent + 1) & 0xff) | ((int) wallCellHeightPercent + 1) << rowShift & 0xff, left, top, width, height};
            AppLog.logInfo("Move参数", "leftMargin = " + left + ",topMargin = " + top + ",width  = " + width + ",height = " + height);
        }

        // The offline record is a converted PopVideo that carries sendCmd, so popVideo's own
        // cmdData is not set here.
        PopVideo offlineCmdObj = ObjectConverter.convertToType(popVideo, PopVideo.class);
        offlineCmdObj.setCmdData(sendCmd);
        List<PopVideo> popVideos = new ArrayList<>();
        popVideos.add(offlineCmdObj);
        if (handleOfflineCmd(popVideoView, popVideos, 11))
            return;

        model.switchWall(new byte[]{(byte) spliceWall.getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        // One move command covers the whole window, whereas moveWallPop sends one per split part.
        model.moveWindow(sendCmd, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if(state>0){
                    //更新数据库
                    if(popVideo.getPlanId()==-1){
                        CardManager.popVideos().updateCurrent(popVideo);
                    }
                }else {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_move_pop_error));
                }
            }
        });

    }

    //清空所有屏的内容
    public void clearAllScreens() {

        // Sent as an open-window command without a wall switch. The reply only picks a toast.
        int[] values = new int[]{65534, 0, 0, 0, 0, 0, 0, 0};
        model.openWindow(values, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state < 0) {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_7);
                } else {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_8);
                }
            }
        });
    }

    public final void showPopVideos(List<PopVideo> popVideos) {
        // Adds one view per entry in list order; an empty list adds none.
        if (popVideos.size() > 0) {
            for (PopVideo popVideo : popVideos) {
                getView().addPopVideoView(popVideo);
            }
        }

    }

    //发送打开电源命令
    public void openPower() {
        model.openPower(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送打开电源指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送打开电源指令失败");
                }
            }
        });
    }


    public void openLed() {
        // Row and column counts go out as single bytes, so values above 255 wrap.
        byte rowRank[] = new byte[]{(byte) AppConfig.screenRow, (byte) AppConfig.screenRank};
        model.openLed(rowRank, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送打开大屏指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送打开大屏指令失败");
                }
            }
        });

    }

    //发送关机命令
    public void powerOff() {
        AppLog.logInfo("SpliceWallPresenterImpl", "发送关机指令");
        // The power commands carry an empty payload, and the reply is only logged.
        model.powerOff(new byte[0], new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关机指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关机指令失败");
                }
            }
        });
    }


    //发送开机命令
    public void powerOn() {
        AppLog.logInfo("SpliceWallPresenterImpl", "发送开机指令");
        model.powerOn(new byte[0], new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送开机指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送开机指令失败");
                }
            }
        });
    }

    //保存预案
    public void savePlan() {
        List<PopVideo> popVideos = CardManager.popVideos().getCurrent();
        // Nothing is saved without current windows.
        if (popVideos.size() <= 0) {
            ToastUtils.showRes(MApplication.getContext(), R.string.plan_list_tips_10);
            return;
        }
        //获取所有预案，找到一个可用的预案ID;
        boolean isExist = true;
        int freePlanId = -1;
        List<Plan> plans = CardManager.plans().findAll();
        // Example: stored ids 0, 1 and 3 give freePlanId = 2. No stored plans gives 0 directly.
        if (plans.size() > 0) {
            // Plan ids run from 0 to 19. When all twenty exist, freePlanId stays −1 and the
            // upper-limit toast is shown.
            for (int i = 0; i < 20; i++) {
                isExist = false;
                for (Plan plan : plans) {
                    if (i == plan.getPlanID()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    freePlanId = i;
                    break;
                }
            }
        } else {
            freePlanId = 0;
        }

        if (freePlanId >= 0) {
            // A final copy is needed because the anonymous callback captures it.
            int finalPlanId = freePlanId;
            model.savePlan(new byte[]{(byte) ((freePlanId) & 0xff)}, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    if (state > 0) {
                        // Earlier window records under this plan id are deleted before the copies
                        // are saved.
                        CardManager.popVideos().deleteByWallAndPlan(0, String.valueOf(finalPlanId));

                        //复制所有窗口并设置为该预案id
                        List<PopVideo> new_popVideos = new ArrayList<>();
                        // Each copy takes only the wall, video id, input id and four edges, and is
                        // tagged with the plan id instead of −1.
                        for (PopVideo popVideo : popVideos) {
                            PopVideo new_popVideo = new PopVideo();
                            new_popVideo.setWallId(popVideo.getWallId());
                            new_popVideo.setVideoId(popVideo.getVideoId());
                            new_popVideo.setNodeInId(popVideo.getNodeInId());
                            new_popVideo.setLeft(popVideo.getLeft());
                            new_popVideo.setTop(popVideo.getTop());
                            new_popVideo.setRight(popVideo.getRight());
                            new_popVideo.setBottom(popVideo.getBottom());
                            new_popVideo.setPlanId(finalPlanId);
                            new_popVideos.add(new_popVideo);
                        }

                        CardManager.popVideos().saveVideos(new_popVideos);

                        Plan plan = new Plan();
                        plan.setCheckState(1);
                        // Example: plan id 2 is named with the suffix 3.
                        plan.setName(getStringRes(R.string.splice_fragment_plan_text_1) + (finalPlanId + 1));
                        plan.setPlanID(finalPlanId);
                        plan.setScreenRow(AppConfig.screenRow);
                        plan.setScreenRank(AppConfig.screenRank);
                        // Deleting by id before saving leaves one plan record per id.
                        CardManager.plans().deleteByPlanId(String.valueOf(finalPlanId));
                        CardManager.plans().save(plan);
                        ToastUtils.show(MApplication.getContext(), getStringRes(R.string.save_plan_success));
                    } else {
                        ToastUtils.show(MApplication.getContext(), getStringRes(R.string.save_plan_error));
                    }
                }
            });
        } else {
            ToastUtils.show(MApplication.getContext(), getStringRes(R.string.save_plan_upper_limit));
        }
    }


    public void sendCommand(byte[] bytes) {
        // The bytes are passed on unchanged, and the reply only selects a toast.
        model.sendCentralControl(bytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_17);
                } else {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_18);
                }
            }
        });
    }

    public void sendOfflineCmds() {
        // With nothing pending, no loading is shown and nothing is sent.
        if (EmptyUtils.isMapEmpty(pendingOfflineCmds)) return;
        getView().showLoading(getStringRes(R.string.splice_offline_cmd_send_tips_1));
        int wallId = -1;
        int sendCmdCount = 0;
        // First pass: totals every recorded command so the replies can be counted against it.
        for (PopVideoView popVideoView : pendingOfflineCmds.keySet()) {
            // wallId ends up as the wall of the last view iterated. In LED mode only that wall is
            // switched to before replay.
            wallId = popVideoView.getPopVideo().getWallId();
            List<PopVideo> popVideos = pendingOfflineCmds.get(popVideoView);
            if (EmptyUtils.isEmpty(popVideos)) continue;
            sendCmdCount += popVideos.size();
        }

        if (AppConfig.ledMode && wallId > -1) {
            model.switchWall(new byte[]{(byte) wallId}, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                }
            });
        }
        // Reset before any command is queued, so every reply in this batch counts from zero.
        offlineDoneCount = 0; //计数器置0
        // Captured by the callbacks, which need an effectively final value.
        int totalCount = sendCmdCount;
        for (PopVideoView popVideoView : pendingOfflineCmds.keySet()) {
            switch (popVideoView.getOfflineCmdAction()) {
                case 10:
                    List<PopVideo> popVideos = pendingOfflineCmds.get(popVideoView);
                    if (EmptyUtils.isEmpty(popVideos)) continue;
                    AppLog.logObjects("SpliceWallPresenterImpl", "********************");
                    for (PopVideo popVideo : popVideos) {
                        // Each part of a pending open is sent with its recorded int[] data and
                        // saved when acknowledged.
                        model.openWindow((int[]) popVideo.getCmdData(), new IndexedValueCallback() {
                            @Override
                            public void accept(int state, Object obj) {
                                AppLog.logInfo("SpliceWallPresenterImpl", "发送开窗指令state：" + state);
                                if (state > 0) {
                                    //更新数据库
                                    CardManager.popVideos().saveVideo(popVideo);
                                } else {
                                    // A failed part removes the view and deletes the stored
                                    // records of every part of that window.
                                    getView().removePopVideoView(popVideoView);
                                    for (PopVideo realOpenPopVideo : popVideos) {
                                        CardManager.popVideos().deleteCurrentById(String.valueOf(realOpenPopVideo.getVideoId()));
                                    }
                                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error3));
                                }
                                // Replies share offlineDoneCount. The class lock keeps the
                                // increment and the test together, and the reply that reaches
                                // totalCount hides the loading.
                                synchronized (SpliceWallPresenter.class) {
                                    if (totalCount == ++offlineDoneCount) getView().hideLoading();
                                }
                            }
                        });
                    }
                    break;
                case 11:
                    List<PopVideo> moveVideos = pendingOfflineCmds.get(popVideoView);
                    if (EmptyUtils.isEmpty(moveVideos)) continue;
                    for (PopVideo popVideo : moveVideos) {
                        // Pending moves replay with their recorded data, and only live windows
                        // (planId −1) are updated.
                        model.moveWindow((int[]) popVideo.getCmdData(), new IndexedValueCallback() {
                            @Override
                            public void accept(int state, Object obj) {
                                if (state > 0) {
                                    //移动
                                    if (popVideo.getPlanId() == -1) {
                                        CardManager.popVideos().updateCurrent(popVideo);
                                    }
                                } else {
                                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_move_pop_error));
                                }
                                synchronized (SpliceWallPresenter.class) {
                                    if (totalCount == ++offlineDoneCount) getView().hideLoading();
                                }
                            }
                        });
                    }
                    break;
                case 12:
                    List<PopVideo> removeVideos = pendingOfflineCmds.get(popVideoView);
                    if (EmptyUtils.isEmpty(removeVideos)) continue;
                    for (PopVideo popVideo : removeVideos) {
                        // Close data is byte[], as stored by closeWindow and removePopGroup.
                        model.closeWindow((byte[]) popVideo.getCmdData(), new IndexedValueCallback() {
                            @Override
                            public void accept(int state, Object obj) {
                                if (state > 0) {
                                    //删除
                                    if (popVideoView.getPopVideo().getPlanId() == -1) {
                                        CardManager.popVideos().deleteCurrentById(String.valueOf(popVideo.getVideoId()));
                                    }
                                    getView().removePopVideoView(popVideoView);
                                    AppLog.logInfo("SpliceWallPresenterImpl", "popVideo移除成功");
                                } else {
                                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_remove_pop_error));
                                }
                                synchronized (SpliceWallPresenter.class) {
                                    if (totalCount == ++offlineDoneCount) getView().hideLoading();
                                }
                            }
                        });
                    }
                    break;
            }
        }
        // The callbacks hold their own references to the views and lists, so clearing the map
        // right after queuing leaves them working.
        pendingOfflineCmds.clear();
    }


    //发送时钟设置同步
    public void setOutputClock(int clock, int monitor, int time) {
        // Each value goes out as two bytes, low byte first, so values above 65535 lose their high
        // bits. Example: clock 300 = 0x012C becomes 0x2C, 0x01.
        byte[] set = {(byte) (clock & 0xff), (byte) (clock >> 8 & 0xff), (byte) (monitor & 0xff)
                , (byte) (monitor >> 8 & 0xff), (byte) (time & 0xff), (byte) (time >> 8 & 0xff)
        };
        model.setOutputClock(set, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "设置输出卡时钟成功");
                }
            }
        });


    }

    //保存输出卡接口到数据库
    public void saveScreen(ScreenInfo info) {
        AppLog.logInfo("SpliceWallPresenterImpl", info.toString());
        // Five ints: output id, the two resolutions, then the margin between total and active
        // size. Example: total horizontal 2200 and horizontal 1920 send a margin of 280.
        int[] setData = {
                info.getNodeOutId(),
                info.getHorResolution(), //水平方向分辨率
                info.getVerResolution(),
                info.gettHorResolution() - info.getHorResolution(), //水平方向生成裕量
                info.gettVerResolution() - info.getVerResolution(),
        };
        model.setOutputResolution(setData, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    // The record is stored only after the processor accepts the resolution, keyed
                    // by wall and screen.
                    info.saveOrUpdate("wallId = ? and screenId = ?", String.valueOf(info.getWallID()), String.valueOf(info.getScreenId()));
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_12);
                } else {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_13);
                }
            }
        });
    }

    public void saveScreens(List<ScreenInfo> infos) {
        getView().showLoading("");
        screenInfoCount = 0;//回调计数器，确定完成接收
        //清空输出卡表
        CardManager.screenInfos().deleteAll();
        //保存list 到数据库列表
        LitePal.saveAll(infos);

        // Unlike saveScreen, the store is written before sending, and replies are only counted
        // whatever their state.
        for (int i = 0; i < infos.size(); i++) {
            ScreenInfo info = infos.get(i);
            int[] setData = {
                    info.getNodeOutId(),
                    info.getHorResolution(), //水平方向分辨率
                    info.getVerResolution(),
                    info.gettHorResolution() - info.getHorResolution(), //水平方向生成裕量
                    info.gettVerResolution() - info.getVerResolution(),
            };
            model.setOutputResolution(setData, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    screenInfoCount++;
                    // The loading is hidden once every info's reply has been counted.
                    if (screenInfoCount == infos.size())
                        getView().hideLoading();
                }
            });
        }
    }

    //离线命令处理：forceRefreshAll 为 true 时清空离线命令，否则还原离线命令涉及的窗口
    public void refreshOffline(boolean forceRefreshAll) {
        // With true, drops all pending commands and resyncs offlineMaxVideoId with the stored
        // windows; views are not touched. With false, undoes each view's local change and drops
        // the pending commands.
        if (forceRefreshAll) {
            pendingOfflineCmds.clear();
            AppConfig.offlineMaxVideoId = CardManager.popVideos().getMaxVideoId();
        } else {
            if (EmptyUtils.isMapEmpty(pendingOfflineCmds)) return;
            for (PopVideoView popVideoView : pendingOfflineCmds.keySet()) {
                switch (popVideoView.getOfflineCmdAction()) {
                    case 10:
                        // A pending open's view exists only locally, so it is removed.
                        getView().removePopVideoView(popVideoView);
                        break;
                    case 11:
                        popVideoView.restoreLayout();
                        break;
                    case 12:
                        // A pending close only hid the view, so the view is shown again and its
                        // layout restored.
                        popVideoView.setVisibility(View.VISIBLE);
                        popVideoView.restoreLayout();
                        break;
                }
            }
            pendingOfflineCmds.clear();
        }
    }


    //设置幕墙各屏坐标及分辨率
    public void setWallCoordination(SpliceWall wall) {
        final int NodeIn_NodeOut_BIT = 2; //屏的位置和输出卡各1个字节
        // For each screen: position and output take one byte each, then the horizontal and
        // vertical offsets take two bytes each, six bytes in all.
        final int Resolution_BIT = 2 * 2;
        //封装指令数据 ：屏的位置，输出卡， 屏的坐标
        List<ScreenInfo> screenInfoList = CardManager.screenInfos().getAll();
        List<NodeOut> nodeOuts = CardManager.nodeOuts().findAll();
        List<SpliceWall> spliceWalls = CardManager.spliceWalls().getAllWalls();
        int startIndex = 0, endIndex;
        // Same output offset as createWall: row×rank summed over the stored walls before this id.
        for (int i = 0; i < wall.getWallId(); i++) {
            startIndex += spliceWalls.get(i).getRank() * spliceWalls.get(i).getRow();
        }
        endIndex = Math.min(nodeOuts.size(), startIndex + wall.getRow() * wall.getRank());

        List<ScreenInfo> wallScreenInfos = new ArrayList<>();
        // Screen infos are cut to the same range as outputs, so both lists must be in the same
        // output order.
        for (int i = startIndex; i < endIndex; i++) {
            if (i < screenInfoList.size()) {
                wallScreenInfos.add(screenInfoList.get(i));
            }
        }
        screenInfoList.clear();
        screenInfoList.addAll(wallScreenInfos);
        List<NodeOut> wallNodeOuts = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            if (i < nodeOuts.size()) {
                wallNodeOuts.add(nodeOuts.get(i));
            }
        }
        nodeOuts.clear();
        nodeOuts.addAll(wallNodeOuts);


        // The count byte is the screen count clamped to the available outputs, not row×rank as in
        // createWall.
        int finalIndex = Math.min(nodeOuts.size(), wall.getRow() * wall.getRank());
        byte[] sendBytes = new byte[finalIndex * (NodeIn_NodeOut_BIT + Resolution_BIT) + 1];
        sendBytes[0] = (byte) (finalIndex);
        int rowShift = 4;
        if (wall.getType() == 1) {
            rowShift = 5;
        }
        for (int i = 0; i < finalIndex; i++) {
            // Stops early when there are fewer screen infos than outputs. The rest of the frame
            // stays zero.
            if (i >= screenInfoList.size()) break;
            int row_high = i / wall.getRank(); //y轴 行
            int rank_low = i % wall.getRank(); //x 轴 列

            int hor_resolution = 0;
            int ver_resolution = 0;
            // Offsets are the sums of the screens above in the same column and to the left in the
            // same row. Example: with 2 columns of 1920×1080, i = 3 is row 1, column 1, giving
            // horizontal 1920 and vertical 1080.
            if (row_high != 0) {
                for (int j = 0; j < row_high; j++) {
                    ver_resolution += screenInfoList.get((j * wall.getRank()) + rank_low).getVerResolution();
                }
            }
            if (rank_low != 0) {
                for (int j = 0; j < rank_low; j++) {
                    hor_resolution += screenInfoList.get((row_high * wall.getRank()) + j).getHorResolution();
                }
            }
            // Same position-byte shape as createWall: row+1 shifted by rowShift, column+1 in the
            // low five bits.
            sendBytes[i * 6 + 1] = (byte) ((row_high + 1 << rowShift | rank_low + 1 & 0x1f) & 0xff); //屏的位置
            sendBytes[6 * i + 2] = (byte) (nodeOuts.get(i).getNodeOutId() & 0xff); // 输出卡1-255
            // Offsets go low byte first: 1920 = 0x0780 becomes 0x80, 0x07.
            sendBytes[6 * i + 3] = (byte) (hor_resolution & 0xff);
            sendBytes[6 * i + 4] = (byte) ((hor_resolution >> 8) & 0xff);
            sendBytes[6 * i + 5] = (byte) (ver_resolution & 0xff);
            sendBytes[6 * i + 6] = (byte) ((ver_resolution >> 8) & 0xff);

            //保存输出卡的分辨率信息到数据库中
            ScreenInfo new_screenInfo = screenInfoList.get(i);
            // Each screen info is saved with this wall and its index within the wall.
            new_screenInfo.setWallID(wall.getWallId());
            new_screenInfo.setScreenId(i);
            new_screenInfo.save();

            AppLog.logInfo("SpliceWallPresenterImpl", "nodeInID " + sendBytes[6 * i + 2] + "ver " + ver_resolution + "hor " + hor_resolution);
        }
        AppLog.logObjects("SpliceWallPresenterImpl", "setScreenCoordination", NumberUtils.toHexString(sendBytes));
        model.setScreenCoordinates(sendBytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_14);
                } else {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_15);
                }
            }
        });
        // Wall width sums the first row's horizontal resolutions, and height sums the first
        // column's vertical ones. A 2×2 wall of 1920×1080 screens gives 3840×2160.
        wall.setScreenLandScapeRes(0);
        wall.setScreenVerticalRes(0);
        for (int i = 0; i < screenInfoList.size(); i++) {
            if (i < wall.getRank()) {
                wall.setScreenLandScapeRes(wall.getScreenLandScapeRes() + screenInfoList.get(i).getHorResolution());
            }
            if (i % wall.getRank() == 0) {
                wall.setScreenVerticalRes(wall.getScreenVerticalRes() + screenInfoList.get(i).getVerResolution());
            }
        }
        AppLog.logObjects("SpliceWallPresenterImpl", "setScreenCoordination", wall);

        // The wall record is saved in this reply whatever its state.
        model.setWallResolution(wall.getScreenLandScapeRes(), wall.getScreenVerticalRes(), new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                //保存幕墙
                wall.saveOrUpdate("wallId = ?", String.valueOf(wall.getWallId()));
            }
        });
    }

    public final void setSyncRowRank(int screenVerticalNum, int screenLandscapeNum) {
        // The column count is sent first: row 2 and rank 3 give the bytes 3, 2. Values above 255
        // wrap.
        byte[] sendBytes = new byte[]{(byte) screenLandscapeNum, (byte) screenVerticalNum};
        model.setWallRowRank(sendBytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送设置同步幕墙行列指令成功");
                }
            }
        });
    }

    public final void showSyncedPopVideos() {
        List<PopVideo> popVideos = CardManager.popVideos().getCurrent();
        if (popVideos.size() > 0) {
            for (PopVideo popVideo : popVideos) {
                List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(popVideo.getNodeInId()));
                // Each stored window needs its input card. One missing card stops the method with
                // a toast, and no window is drawn.
                if (nodeIns.size() > 0) {
                    popVideo.setNodeIn(nodeIns.get(0));
                } else {
                    ToastUtils.show(MApplication.getContext(), MApplication.getContext().getString(R.string.splice_wall_fragment_open_pop_error5));
                    return;
                }
            }
            // Views are built from the merged list, while the log counts the stored parts.
            List<PopVideo> showPopVideos = PopVideoSplitter.mergeVideos(popVideos); //合并后的pop 数据
            AppLog.logInfo("SpliceWallPresenterImpl", "显示同步开窗信息 原始窗口数据 size is " + popVideos.size());
            for (int i = 0; i < showPopVideos.size(); i++) {
                AppLog.logObjects("SpliceWallPresenterImpl", "showPopVideoView", showPopVideos.get(i));
            }
            showPopVideos(showPopVideos);
        }
    }


    public void findWall(int wallId) {
        boolean findWall = false;
        for (SpliceWall spliceWall : walls) {
            if (spliceWall.getWallId() == wallId) {
                findWall = true;
                break;
            }
        }
    }


    public void loadDeviceStates() {
        // Eight queries are issued one after another without waiting for replies. Only the audio
        // and output-card-type replies hide this loading.
        getView().showLoading(getStringRes(R.string.splice_audio_tips_1));
        //同步幕墙
        model.queryWalls(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                // These handlers test state == 1 exactly, while the last two accept any positive
                // state.
                if (state == 1) {
                    walls.clear();
                    walls.addAll((List<SpliceWall>) obj);
                    // Sorted ascending by id, so later reads of the last entry get the highest id.
                    Collections.sort(walls, new Comparator<SpliceWall>() {
                        @Override
                        public int compare(SpliceWall o1, SpliceWall o2) {
                            return o1.getWallId() - o2.getWallId();
                        }
                    });
                    String msg = "同步幕墙信息:" + Gson2.toJson(walls);
                } else {
                    String msg = "同步幕墙信息失败 state:" + state;
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_1));
                }
            }
        });

        //读取输入卡状态
        model.queryInputCards(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    List hdmiStateList = (List) obj;
                    String msg = "输入卡检测 state:" + state + "  dataSize:" + hdmiStateList.size();
                    getView().showInputStates(hdmiStateList);
                } else {
                    String msg = "输入卡检测 失败 state:" + state;
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_2));
                }
            }
        });

        //读取输出卡状态
        model.queryOutputCards(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    List<NodeOut> nodeOutList = (List<NodeOut>) obj;
                    String msg = "输出卡检测 state:" + state + "  dataSize:" + nodeOutList.size();
                    // The output reply rebuilds wall nodes from walls as they stand when it
                    // arrives, after dispatching the wall mode.
                    dispatchWallMode();
                    configureWalls(nodeOutList);
                } else {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_3));
                    String msg = "输出卡检测失败 state:" + state;
                }
            }
        });

        //读取输出节点分辨率
        model.queryOutputResolutions(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    String msg = "获取拼接输出节点分辨率 state:" + state;
                } else {
                    String msg = "获取拼接输出节点分辨率失败 state:" + state;
                }
            }
        });

        //同步开窗
        model.queryWindows(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    List<PopVideo> popVideos = (List<PopVideo>) obj;
                    // Redraws walls and stored windows; the reply list itself is not drawn.
                    applyWalls();
                    String msg = "同步开窗信息:" + popVideos.size();
                } else {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_4));
                    String msg = "同步开窗信息失败 state=" + state;
                }
            }
        });

        //发送同步预案id指令
        model.queryPlanIds(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    // Each locally stored plan is pushed to the processor, and the reply's
                    // contents are not read here.
                    List<Plan> plans = CardManager.plans().findAll();
                    if (plans.size() > 0) {
                        for (Plan plan : plans) {
                            AppLog.logObjects("SpliceWallPresenterImpl", "plan", plan);
                            syncPlanWindow(plan);
                        }
                    }
                } else {
                    String msg = "同步预案id失败 state=" + state;
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_5));
                }
            }
        });


        model.queryAudioControl(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "获取设备是否有音频 hasAudio = " + AppConfig.audioControl);
                    // The audio panel follows AppConfig.audioControl as it stands when this reply
                    // arrives.
                    if (AppConfig.audioControl) {
                        getView().showAudioControl();
                    } else {
                        getView().hideAudioControl();
                    }

                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "获取有音频控制失败");
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_10));
                }
                getView().hideLoading();
            }
        });

        model.queryOutputCardType(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "获取输出卡类型成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "获取输出卡类型失败");
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_synchronize_error_11));
                }
                getView().hideLoading();
            }
        });

    }

    /**
     * Recalls plan planId on wallId. The plan and the wall must both exist, and the plan's row
     * and column counts must equal the wall's; otherwise nothing is sent.
     */
    public void openPlan(int wallId, int planId) {
        getView().showLoading("");
        List<Plan> plans = CardManager.plans().findByWallAndPlanId(wallId, planId);
        SpliceWall spliceWall = CardManager.spliceWalls().findWallById(wallId);
        AppLog.logObjects("SpliceWallPresenterImpl", "CallPlan0", wallId + "_" + planId);
        AppLog.logObjects("SpliceWallPresenterImpl", "CallPlan1", plans);
        AppLog.logObjects("SpliceWallPresenterImpl", "CallPlan2", spliceWall);
        if (plans.size() <= 0 || EmptyUtils.isNull(spliceWall)) {
            getView().hideLoading();
            ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_11);
            return;
        }
        // Row and column counts come from the first matching plan.
        int screenRow = plans.get(0).getScreenRow();
        int screenRank = plans.get(0).getScreenRank();

        //判断是否属于同类屏幕
        if (screenRow != spliceWall.getRow() || screenRank != spliceWall.getRank()) {
            // A plan saved for a different screen grid is refused.
            ToastUtils.showRes(MApplication.getContext(), R.string.plan_list_tips_5);
            getView().hideLoading();
            return;
        }

        //关闭各幕墙的窗口，再调用预案
        List<SpliceWall> spliceWallList = CardManager.spliceWalls().getAllWalls();
        // Every stored wall is switched to and has its windows closed before the recall. The close
        // results are ignored.
        for (SpliceWall wall : spliceWallList) {
            model.switchWall(new byte[]{(byte) wall.getWallId()}, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {

                }
            });
            // closeWallWindows carries no wall id. Each call follows the switch to its own wall.
            model.closeWallWindows(new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {

                }
            });

        }


        // The switch to the target wall comes last, so the recall below acts on it.
        model.switchWall(new byte[]{(byte) wallId}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });

        //调用预案
        model.recallPlan(new byte[]{(byte) ((planId) & 0xff)}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                //将已有的窗口，变为预案的参数
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "预案调用成功 planID = " + planId);
                    // All current windows are dropped before the plan's windows become current.
                    CardManager.popVideos().deleteAllCurrent();
                    List<PopVideo> popVideos = CardManager.popVideos().getByPlan(planId);
                    List<PopVideo> newPopVideos = new ArrayList<>();
                    for (PopVideo popVideo : popVideos) {
                        List<NodeIn> nodeIn = CardManager.nodeIns().findByNodeInId(String.valueOf(popVideo.getNodeInId()));
                        // Plan windows whose input card is unknown are skipped.
                        if (nodeIn.size() == 0) continue;
                        PopVideo newPopVideo = new PopVideo();
                        newPopVideo.setWallId(popVideo.getWallId());
                        newPopVideo.setVideoId(popVideo.getVideoId());
                        newPopVideo.setNodeInId(popVideo.getNodeInId());
                        // planId −1 makes the copy a live window, which moves and closes expect.
                        newPopVideo.setPlanId(-1);
                        newPopVideo.setLeft(popVideo.getLeft());
                        newPopVideo.setTop(popVideo.getTop());
                        newPopVideo.setRight(popVideo.getRight());
                        newPopVideo.setBottom(popVideo.getBottom());
                        newPopVideo.setNodeIn(nodeIn.get(0));
                        newPopVideos.add(newPopVideo);
                    }
                    CardManager.popVideos().saveVideos(newPopVideos);


                    // With windows, the views are swapped once the old ones are removed. Without
                    // any, the loading is simply hidden and no view is cleared.
                    if (newPopVideos.size() > 0) {
                        List<PopVideo> showPopVideos = PopVideoSplitter.mergeVideos(newPopVideos);
                        AppLog.logObjects("SpliceWallPresenterImpl", "popVideos2", showPopVideos);
                        getView().removeAllPopVideoView(new SpliceWallViewContainer.OnRemoveAllListener() {
                            @Override
                            public void onAllRemoved() {
                                if (AppConfig.syncRefreshEnabled) {
                                    VideoWindowManager.getInstance().openWindow(true, new VideoController.ResultCallback() {
                                        @Override
                                        public void onResult(Map<Integer, Integer> map) {

                                        }
                                    });
                                }
                                getView().addPopVideoViews(showPopVideos);
                                getView().hideLoading();
                            }
                        });
                    } else {
                        getView().hideLoading();
                    }
                } else {
                    getView().hideLoading();
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_10);
                }
            }
        });
    }

    public final SpliceWall replaceWall(SpliceWall wall) {
        // A wall with the same id is replaced at its position, keeping the order; otherwise the
        // wall is appended. The returned object is the one now in walls.
        for (int i = 0; i < walls.size(); i++) {
            if (walls.get(i).getWallId() == wall.getWallId()) {
                walls.remove(i);
                walls.add(i, wall);
                return walls.get(i);
            }
        }
        walls.add(wall);
        return wall;
    }


    public void setOutputWindowSync(int sync) {
        model.setOutputWindowSync(new byte[]{(byte) sync}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "设置输出卡窗口同步成功");
                }
            }
        });
    }

    /**
     * Switches to the plan's wall, then sends the plan id as one byte. Only state 1 is logged.
     */
    public void syncPlanWindow(Plan plan) {
        model.switchWall(new byte[]{(byte) plan.getWallID()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        model.syncPlanWindows(new byte[]{(byte) ((plan.getPlanID()) & 0xff)}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state == 1) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "同步预案窗口成功 planID =" + plan.getPlanID());
                }
            }
        });
    }

    public void open4KSignal(SpliceWall spliceWall, NodeIn nodeIn, RowRankInfo info, boolean fullWall) {
        if (spliceWall == null) return;
        // A window opens only on a screen that configureWalls mapped to an output; otherwise the
        // error toast at the end is shown.
        if (CardManager.wallNodes().queryNodes(spliceWall.getWallId(), String.valueOf(info.getScreenIndex())).size() > 0) {
            //开窗方式 1，全屏开窗！ 2，选择屏开窗！
            List<int[]> sendCmds;
            PopVideo popVideo = new PopVideo();
            popVideo.setWallId(spliceWall.getWallId());
            GridView wallView = getView().getWallGridView(spliceWall.getWallId());
            // openRect is the chosen cell relative to the grid view, used unless the whole wall is
            // requested.
            RectF openRect = wallView.toRelativeRect(wallView.getCellRect(info.getX(), info.getY()));
            if (fullWall) {//全屏模式
                popVideo.setLeft(0.0d);
                popVideo.setRight(1.0d);
                popVideo.setTop(0.0d);
                popVideo.setBottom(1.0d);
            } else {
                popVideo.setLeft((double) openRect.left);
                popVideo.setRight((double) openRect.right);
                popVideo.setTop((double) openRect.top);
                popVideo.setBottom((double) openRect.bottom);
            }
            popVideo.setNodeIn(nodeIn);
            popVideo.setPlanId(-1);
            popVideo.setNodeInId(nodeIn.getNodeInId());
            int currentVideoId;
            if (AppConfig.offlineMode)
                currentVideoId = AppConfig.offlineMaxVideoId++;
            else
                currentVideoId = CardManager.popVideos().getMaxVideoId();
            // The new id is the stored maximum plus one, or offlineMaxVideoId plus one in offline
            // mode, which offlineMaxVideoId then becomes.
            popVideo.setVideoId(currentVideoId + 1);//添加一个videoid

            PopVideoView videoView = getView().addPopVideoView(popVideo);
            // The window is split into parts, each with its own open command from
            // PopVideoSplitter.
            List<PopVideo> popVideos = PopVideoSplitter.splitVideo(popVideo);
            int relativeWidth = wallView.getWidth();
            int relativeHeight = wallView.getHeight();
            sendCmds = PopVideoSplitter.getWindowParams(popVideos, spliceWall, relativeWidth, relativeHeight, false);

            // Commands are attached only when the counts match.
            if (sendCmds.size() == popVideos.size()) {
                for (int i = 0; i < popVideos.size(); i++) {
                    popVideos.get(i).setCmdData(sendCmds.get(i));
                }
            }

            // Offline, the view stays on screen and the parts wait in pendingOfflineCmds.
            if (handleOfflineCmd(videoView, popVideos, 10))
                return;

            if (sendCmds.size() > 0) {
                getView().showLoading("");
                // Reset per call, then compared with partCount under the class lock.
                popOpenCount = 0;
                int partCount = popVideos.size();
                for (int i = 0; i < partCount; i++) {
                    PopVideo tempPopVideo = popVideos.get(i);
                    int[] sendCmd = sendCmds.get(i);
                    model.openWindow(sendCmd, new IndexedValueCallback() {
                        @Override
                        public void accept(int state, Object obj) {
                            AppLog.logInfo("SpliceWallPresenterImpl", "发送开窗指令state：" + state);
                            if (state > 0) {
                                // The last acknowledged part hides the loading.
                                synchronized (SpliceWallPresenter.class) {
                                    if (++popOpenCount == partCount) getView().hideLoading();
                                }

                                //同步数据库
                                CardManager.popVideos().saveVideo(tempPopVideo);
                            } else {
                                // Any failed part hides the loading, removes the view and deletes
                                // the stored records of all parts.
                                getView().hideLoading();
                                //开窗失败，移除所有pop窗口的显示
                                getView().removePopVideoView(videoView);
                                for (PopVideo realOpenPopVideo : popVideos) {
                                    CardManager.popVideos().deleteCurrentById(String.valueOf(realOpenPopVideo.getVideoId()));
                                }
                                ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error3));
                            }
                        }
                    });
                }
            }

        } else {
            ToastUtils.show(MApplication.getContext(), MApplication.getContext().getString(R.string.splice_wall_fragment_open_pop_error2));
        }
    }

    public void openSignal(SpliceWall spliceWall, NodeIn nodeIn, RowRankInfo info, boolean fullWall) {
        if (spliceWall == null) return;
        AppLog.logObjects("SpliceWallPresenterImpl", "addPopVideo", "WallId:" + spliceWall.getWallId(), "ScreenIndex:" + info.getScreenIndex());
        // Same screen-to-output precondition as open4KSignal.
        if (CardManager.wallNodes().queryNodes(spliceWall.getWallId(), String.valueOf(info.getScreenIndex())).size() > 0) {
            //开窗方式 1，全屏开窗！ 2，选择屏开窗！
            int[] popParams;
            PopVideo popVideo = new PopVideo();
            popVideo.setWallId(spliceWall.getWallId());
            GridView wallView = getView().getWallGridView(spliceWall.getWallId());
            RectF openRect = wallView.toRelativeRect(wallView.getCellRect(info.getX(), info.getY()));
            if (fullWall) {//全屏模式
                popVideo.setLeft(0.0d);
                popVideo.setRight(1.0d);
                popVideo.setTop(0.0d);
                popVideo.setBottom(1.0d);
            } else {
                popVideo.setLeft((double) openRect.left);
                popVideo.setRight((double) openRect.right);
                popVideo.setTop((double) openRect.top);
                popVideo.setBottom((double) openRect.bottom);
            }
            popVideo.setNodeIn(nodeIn);
            popVideo.setPlanId(-1);
            popVideo.setNodeInId(nodeIn.getNodeInId());
            int currentVideoId;
            // Both branches give the stored or offline maximum plus one; offline, the counter
            // itself advances.
            if (AppConfig.offlineMode) {
                AppConfig.offlineMaxVideoId += 1;
                currentVideoId = AppConfig.offlineMaxVideoId;
            } else {
                currentVideoId = CardManager.popVideos().getMaxVideoId() + 1;
            }

            popVideo.setVideoId(currentVideoId);//添加一个videoid
            PopVideoView videoView = getView().addPopVideoView(popVideo);
            int hor_resolution = spliceWall.getScreenLandScapeRes();
            int ver_resolution = spliceWall.getScreenVerticalRes();
            // The chosen screen's row and column feed the LED pixel helpers, while the
            // partial-window position bytes come from the window edges.
            int wall_cell_top = info.getRow();
            int wall_cell_left = info.getColumn();
            info.getY();
            info.getX();
            int rowShift = 4;
            if (spliceWall.getType() == 1) {
                rowShift = 5;
            }
            // The cell fractions below use the pop container size, where moveVideo uses the size
            // passed in.
            FrameLayout popContainer = getView().getPopContainer();
            int containerWidth = popContainer.getWidth();
            int containerHeight = popContainer.getHeight();

            double wallCellWidth;
            double wallCellHeight;
            wallCellWidth = popVideo.getLeft() * spliceWall.getRank();
            wallCellHeight = popVideo.getTop() * spliceWall.getRow();
            // Same end-cell formula as moveVideo, with integer division by the counts.
            double wallCellWidthPercent = (popVideo.getRight() * (containerWidth - 5)) / (containerWidth / spliceWall.getRank());
            double wallCellHeightPercent = (popVideo.getBottom() * (containerHeight - 5)) / (containerHeight / spliceWall.getRow());
            if (AppConfig.ledMode) {
                //新接口（LED）
                if (fullWall) {
                    // Full wall in LED mode: start cell 1,1 and end cell row,rank. Example: a 2×3
                    // wall with shift 4 gives 0x11 and 0x23. The pixel offsets are 0, and
                    // SpliceUtil sizes the whole grid.
                    popParams = new int[]{
                            popVideo.getVideoId(),
                            popVideo.getNodeInId(),   //输入卡ID
                            //起始屏1，1
                            ((1 << rowShift & 0xff) | 1),
                            //输出位置的范围
                            ((spliceWall.getRow() << rowShift) & 0xff) | (spliceWall.getRank() & 0xff),
                            0,
                            0,
                            //求前端的宽高
                            SpliceUtil.getWidthPixels(spliceWall, 0, 0, spliceWall.getRank(), spliceWall.getRow(), popContainer.getWidth(), popVideo),
                            SpliceUtil.getHeightPixels(spliceWall, 0, 0, spliceWall.getRank(), spliceWall.getRow(), popContainer.getHeight(), popVideo)
                    };
                } else {
                    // End cell: the row goes in the high bits and the column in the low ones, both
                    // taken from right and bottom.
                    popParams = new int[]{
                            popVideo.getVideoId(),
                            popVideo.getNodeInId(),   //输入卡ID
                            (((int) wallCellWidth + 1) & 0xff) | (((int) wallCellHeight + 1) << rowShift & 0xff),
                            //输出位置的范围
                            ((((int) wallCellHeightPercent + 1) << rowShift) & 0xff) | (((int) wallCellWidthPercent + 1) & 0xff),
                            SpliceUtil.toPixelX(spliceWall, wall_cell_left, wall_cell_top, popContainer.getWidth(), popVideo),
                            SpliceUtil.toPixelY(spliceWall, wall_cell_left, wall_cell_top, popContainer.getHeight(), popVideo),
                            //求前端的宽高
                            SpliceUtil.getWidthPixels(spliceWall, wall_cell_left, wall_cell_top, wall_cell_left, wall_cell_top, popContainer.getWidth(), popVideo),
                            SpliceUtil.getHeightPixels(spliceWall, wall_cell_left, wall_cell_top, wall_cell_left, wall_cell_top, popContainer.getHeight(), popVideo),
                    };
                }

            } else {
                // Pixel values here are rounded, where moveVideo truncates. Example: resolution
                // 1920, rank 2, left 0.5 and right 1.0 give left 1920 and width 1920.
                int leftMargin = (int) Math.round(popVideo.getLeft() * (hor_resolution * spliceWall.getRank()));
                int topMargin = (int) Math.round(popVideo.getTop() * (spliceWall.getRow() * ver_resolution));
                int height = (int) Math.round(ver_resolution * spliceWall.getRow() * (popVideo.getBottom() - popVideo.getTop()));
                int width = (int) Math.round(hor_resolution * spliceWall.getRank() * (popVideo.getRight() - popVideo.getLeft()));
                AppLog.logInfo("SpliceWallPresenterImpl", "开窗参数 ：left=" + leftMargin + ",top=" + topMargin + ",width=" + width + ",height=" + height);
                if (fullWall) {//全屏模式
                    popParams = new int[]{
                            popVideo.getVideoId(),
                            popVideo.getNodeInId(),   //输入卡ID
                            ((1 << rowShift & 0xff) | 1),
                            //输出位置的范围
                            ((spliceWall.getRow() << rowShift) & 0xff) | (spliceWall.getRank() & 0xff),
                            leftMargin,
                            topMargin,
                            width,
                            height
                    };
                } else {
                    popParams = new int[]{
                            popVideo.getVideoId(),
                            popVideo.getNodeInId(),   //输入卡ID
                            (((int) wallCellWidth + 1) & 0xff) | (((int) wallCellHeight + 1) << rowShift & 0xff),
                            //输出位置的范围
                            ((((int) wallCellHeightPercent + 1) << rowShift) & 0xff) | (((int) wallCellWidthPercent + 1) & 0xff),
                            leftMargin,
                            topMargin,
                            width,
                            height,
                    };
                }

            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < popParams.length; i++) {
                sb.append(Integer.toHexString(popParams[i]));
                sb.append(" ");
            }
            AppLog.logInfo("SpliceWallPresenterImpl", "添加视屏窗口参数 ：length = " + popParams.length + "," + sb);

            // The int[] is kept on the window for offline replay.
            popVideo.setCmdData(popParams);
            List<PopVideo> popVideos = new ArrayList<>();
            popVideos.add(popVideo);
            if (handleOfflineCmd(videoView, popVideos, 10))
                return;


            // Online, the switch to this wall precedes the open.
            model.switchWall(new byte[]{(byte) spliceWall.getWallId()}, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {

                }
            });
            model.openWindow(popParams, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送开窗指令state：" + state);
                    // The window is stored only on success, and a failed open removes the view
                    // shown above.
                    if (state > 0) {
                        CardManager.popVideos().saveVideo(popVideo);
                    } else {
                        getView().removePopVideoView(videoView);
                        ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_open_pop_error3));
                    }
                }
            });


        } else {
            ToastUtils.show(MApplication.getContext(), MApplication.getContext().getString(R.string.splice_wall_fragment_open_pop_error2));
        }
    }

    public void clearAllWalls() {
        getView().showLoading("");
        // Every stored wall is switched to and has its windows closed. Each wall's stored windows
        // are deleted only when its close succeeds.
        List<SpliceWall> walls = CardManager.spliceWalls().getAllWalls();
        for (SpliceWall wall : walls) {
            model.switchWall(new byte[]{(byte) wall.getWallId()}, new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {

                }
            });
            model.closeWallWindows(new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    if (state > 0) {
                        CardManager.popVideos().deleteCurrentByWall(String.valueOf(wall.getWallId()));
                    }
                }
            });
        }
        // Views are removed at once without waiting for the close replies. With sync refresh on,
        // windows are reopened through VideoWindowManager afterwards.
        getView().removeAllPopVideoView(new SpliceWallViewContainer.OnRemoveAllListener() {
            @Override
            public void onAllRemoved() {
                if (AppConfig.syncRefreshEnabled) {
                    VideoWindowManager.getInstance().openWindow(true, new VideoController.ResultCallback() {
                        @Override
                        public void onResult(Map<Integer, Integer> map) {

                        }
                    });
                }
            }
        });
        ProcessorRouter commandSession = ProcessorRouter.getInstance();
        commandSession.select(DisplayMode.SPLICE);
        // On success every local plan is deleted.
        commandSession.sendWithSerial(9, new byte[]{(byte) 255}, null, 1, new ConfigSpec() {
            @Override
            public void onResult(int state) {
                if (state > 0) {
                    CardManager.plans().deleteAll();
                    AppLog.logInfo("SpliceWallPresenterImpl", "删除所有预案成功");
                }
            }
        });
        commandSession.select(DisplayMode.SPLICE);
        // Frame 93 has no payload. The view, the walls list and the stored walls are cleared only
        // on success, and hideLoading runs only there.
        commandSession.sendWithSerial(93, null, null, 1, new ConfigSpec() {
            @Override
            public void onResult(int state) {
                if (state > 0) {
                    // View calls are posted to the main thread.
                    MApplication.runOnMainThread(() -> {
                        getView().clearWallViews();
                        getView().hideLoading();
                    });
                    // Qualified because the local walls list above shadows the field.
                    SpliceWallPresenter.this.walls.clear();
                    CardManager.spliceWalls().deleteAllWalls();
                    getView().showMessage(getStringRes(R.string.clear_all_walls_success));
                    AppLog.logInfo("SpliceWallPresenterImpl", "删除所有幕墙成功");
                }
            }
        });

    }


    public void closeAllPops() {
        // Closes each stored wall's windows through clearWall without a loading, so each
        // ClosePopCallback leaves the loading alone.
        List<SpliceWall> walls = CardManager.spliceWalls().getAllWalls();
        for (SpliceWall wall : walls) {
            clearWall(wall.getWallId(), false);
        }
    }


    //移除合并后的Pop
    public void removePopGroup(PopVideoView popVideoView) {
        // Each child id of a merged window becomes its own close command.
        List<Integer> childIds = popVideoView.getPopVideo().getChildId();
        if (EmptyUtils.isNull(popVideoView) || EmptyUtils.isEmpty(childIds))
            return;

        List<PopVideo> popVideos = new ArrayList<>();
        for (int i = 0; i < childIds.size(); i++) {
            Integer childId = childIds.get(i);
            PopVideo popVideo = new PopVideo();
            popVideo.setVideoId(childId);
            // Video id as two bytes, low byte first: id 300 gives 0x2C, 0x01.
            popVideo.setCmdData(new byte[]{(byte) (childId & 0xff), (byte) ((childId >> 8) & 0xff)});
            popVideos.add(popVideo);
        }

        // Offline, the close is recorded for the whole group.
        if (handleOfflineCmd(popVideoView, popVideos, 12))
            return;

        model.switchWall(new byte[]{(byte) popVideoView.getPopVideo().getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        for (PopVideo popVideo : popVideos) {
            //发送删除Pop指令
            model.closeWindow((byte[]) popVideo.getCmdData(), new IndexedValueCallback() {
                @Override
                public void accept(int state, Object obj) {
                    if (state > 0) {
                        //删除
                        if (popVideoView.getPopVideo().getPlanId() == -1) {
                            CardManager.popVideos().deleteCurrentById(String.valueOf(popVideo.getVideoId()));
                        }
                        getView().removePopVideoView(popVideoView);
                    } else {
                        ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_remove_pop_error));
                    }
                }
            });
        }
    }

    //关闭幕墙的所有窗口，showLoading 表示是否显示加载提示
    public void clearWall(int wallId, boolean showLoading) {
        // Offline mode has no recorded close action, so closing is refused here. showLoading both
        // shows the loading here and lets the close callbacks hide it.
        if (AppConfig.offlineMode) {
            ToastUtils.showRes(MApplication.getContext(), R.string.splice_offline_cmd_send_tips_2);
            return;
        }

        if (showLoading)
            getView().showLoading("");
        model.switchWall(new byte[]{(byte) wallId}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
            }
        });
        // ClosePopCallback carries on after the reply. It deletes the wall's stored windows and
        // removes its views, and hides the loading only when showLoading was true.
        model.closeWallWindows(new ClosePopCallback(this, wallId, showLoading));
    }

    //发送清除命令
    public void sendClearCommand() {
        // Sent without a wall switch, and only a negative state is reported.
        model.closeWindow(new byte[]{(byte) 254, (byte) 255}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state < 0) {
                    ToastUtils.showRes(MApplication.getContext(), R.string.splice_fragment_tips_9);
                }
            }
        });
    }

    public void closeWindow(PopVideoView popVideoView) {
        PopVideo popVideo = popVideoView.getPopVideo();
        int videoId = popVideo.getVideoId();
        // Same two-byte, low-first id encoding as removePopGroup. The bytes are also stored on the
        // window for offline replay.
        byte[] sendBytes = new byte[]{(byte) (videoId & 0xff), (byte) ((videoId >> 8) & 0xff)};
        List<PopVideo> popVideos = new ArrayList<>();
        popVideos.add(popVideo);
        popVideo.setCmdData(sendBytes);
        if (handleOfflineCmd(popVideoView, popVideos, 12))
            return;

        model.switchWall(new byte[]{(byte) popVideo.getWallId()}, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {

            }
        });
        model.closeWindow(sendBytes, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    //删除
                    if (popVideo.getPlanId() == -1) {
                        // Only live windows are deleted from the store; the view is removed in
                        // either case.
                        CardManager.popVideos().deleteCurrentById(String.valueOf(videoId));
                    }
                    getView().removePopVideoView(popVideoView);
                    AppLog.logInfo("SpliceWallPresenterImpl", "popVideo移除成功");
                } else {
                    ToastUtils.show(MApplication.getContext(), getStringRes(R.string.splice_wall_fragment_remove_pop_error));
                }
            }
        });
    }

    //发送关闭电源指令
    public void closePower() {
        model.closePower(new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关闭电源指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关闭电源指令失败");
                }
            }
        });
    }

    //发送关闭大屏指令
    public void closeLed() {
        // Same row and column layout as openLed.
        byte[] byteData = new byte[]{(byte) AppConfig.screenRow, (byte) AppConfig.screenRank};
        model.closeLed(byteData, new IndexedValueCallback() {
            @Override
            public void accept(int state, Object obj) {
                if (state > 0) {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关闭大屏指令成功");
                } else {
                    AppLog.logInfo("SpliceWallPresenterImpl", "发送关闭大屏指令失败");
                }
            }
        });

    }

    /**
     * 回显画面 for count camera addresses: one key per address, on the last outputs (the ones
     * configureWalls keeps out of the walls), its regions laid after the last wall's own cells, and
     * four windows per key with ids from the same counter PopVideoSplitter uses, taken once.
     */
    public final VideoController createRedisplay(int count) {
        List<NodeOut> outs = CardManager.nodeOuts().findAll();
        // count cannot exceed the number of outputs.
        count = Math.min(count, outs.size());
        SpliceWall wall = walls.isEmpty() ? null : walls.get(walls.size() - 1);
        // Without walls, wall id 0 is used and the partition keeps the constructor values.
        FourOutDisplay display = new FourOutDisplay(wall != null ? wall.getWallId() : 0, 0, 0, 1920);
        if (wall != null) {
            display.partitionRows = wall.getRow();
            display.partitionCols = wall.getRank();
        }
        display.keys = new int[count];
        display.cellIds = new int[count * 4];
        for (int i = 0; i < count; i++) {
            // Keys are the last count outputs. Example: 10 outputs and count 2 take the outputs at
            // positions 8 and 9.
            display.keys[i] = outs.get(outs.size() - count + i).getNodeOutId();
        }
        // Turned on again, it drives the windows it opened before instead of leaving them open.
        int[] opened = VideoWindowManager.controller != null ? VideoWindowManager.controller.cellIds : new int[0];
        for (int i = 0; i < count * 4; i++) {
            // Earlier ids are reused position by position, and the rest come from
            // AppConfig.currentIndex. Example: 4 earlier ids and count 2 keep those 4 and draw 4
            // new ones.
            display.cellIds[i] = i < opened.length ? opened[i] : ++AppConfig.currentIndex;
        }
        return display;
    }

    //配置幕墙
    public final void configureWalls(List<NodeOut> nodeOutList) {
        // The wall-node table is rebuilt from scratch on each call.
        CardManager.wallNodes().deleteAllNodes();
        List<WallNode> nodes = new ArrayList<>();
        // The last redisplayNum outputs are kept out of the walls.
        int redisplayNum = VideoWindowManager.getInstance().getChannelCount();
        AppLog.logInfo("SpliceWallPresenterImpl", "获取回显输出节点数量 redisplayNodeOutNum = " + redisplayNum);
        // total caps j at the walls' combined screen count.
        int total = 0;
        for (SpliceWall wall : this.walls) {
            total += wall.getRow() * wall.getRank();
        }
        for (int i = 0, j = 0; i < this.walls.size(); i++) {
            int screenCount = this.walls.get(i).getRow() * this.walls.get(i).getRank();
            // Outputs are handed out in order, and screen indices restart at 0 for each wall.
            // Example: walls 2×2 and 1×2 with 8 outputs and 2 kept back give wall 0 outputs 0–3
            // and wall 1 outputs 4–5. With 3 kept back, wall 1 gets only output 4.
            for (int k = 0; k < screenCount && j < total && j < nodeOutList.size() - redisplayNum; k++, j++) {
                WallNode node = new WallNode();
                node.setWallId(this.walls.get(i).getWallId());
                node.setScreenIndex(k);
                node.setNodeOutId(nodeOutList.get(j).getNodeOutId());
                nodes.add(node);
            }
        }
        AppLog.logObjects("SpliceWallPresenterImpl", "configuresSpliceWall", nodes);
        // With no nodes nothing is saved, and the table stays empty.
        if (nodes.size() > 0) CardManager.wallNodes().saveNodes(nodes);
    }

    @Override
    public void onClear() {

    }
}
