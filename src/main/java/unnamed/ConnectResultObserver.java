/*
 * Handles one connection-state value from a server connect attempt, taking the presenter, address,
 * port and retry flag from the ServerConnectListener that started it. A positive state counts as
 * success: it shows a toast, stores the address as the backup address in mode 1, and tells the
 * view. Any other state, with retry set, schedules one more attempt two seconds later with retry
 * off, so a failure is retried at most once. Without retry it shows the failure tip for the
 * current connect mode.
 */
package unnamed;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

import io.reactivex.functions.Consumer;

public class ConnectResultObserver implements Consumer<Integer> {

    public final ServerConnectListener serverConnectListener;

    public ConnectResultObserver(ServerConnectListener listener) {
        this.serverConnectListener = listener;
    }


    @Override
    public void accept(Integer state) {
        AppLog.logInfo("MainPresenterImpl", "当前嵌入式设备连接状态:" + state
                + "当前连接模式:" + AppConfig.connectMode);
        if (state > 0) {
            // 连接服务器成功
            ToastUtils.showMessage(MApplication.getContext(),
                    MainPresenter.getStringById(serverConnectListener.presenter, R.string.mainActivity_toast_1));
            if (AppConfig.connectMode == 1) {
                AppConfig.backupServerIp = serverConnectListener.ip;
            }
            serverConnectListener.presenter.getView().onServerConnected();
        } else {
            if (serverConnectListener.retry) {
                String ipAddress = serverConnectListener.ip;
                int port = serverConnectListener.port;
                MApplication.runOnMainThreadDelayed(()
                        -> serverConnectListener.presenter.connectServer(ipAddress, port, false), 2000L);
                return;
            }
            // 连接服务器失败
            if (AppConfig.connectMode == 0) {
                MainPresenter.showTipById(serverConnectListener.presenter, 1);
            }
            if (AppConfig.connectMode == 1) {
                AppLog.logInfo("MainPresenterImpl", "服务器连接失败 IP= " + serverConnectListener.ip);
                MainPresenter.showTipById(serverConnectListener.presenter, 2);
            }
        }
    }
}
