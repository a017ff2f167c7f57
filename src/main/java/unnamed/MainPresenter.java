/*
 * Presenter for the main screen that chooses a server address, starts the connection and shows tip
 * dialogs; the connect result comes back through ServerConnectListener and ConnectResultObserver.
 * checkConnectMode picks the mode from the current WiFi name, connectByMode turns that mode into
 * an address and port, and connectServer hands them to ProcessorRouter. Settings live in static
 * AppConfig fields, which initSystemInfo loads from preferences and saveSettings writes back. Each
 * tip dialog passes its type to TipButtonListener, so the confirm button can call back into the
 * view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;
import com.garvotro.easycontrol.view.TipDialog;

public class MainPresenter extends WeakTargetHolder<MainModel, MainView> {

    /**
     * Static bridges used by ConnectResultObserver; the presenter argument must not be null.
     */
    public static String getStringById(MainPresenter presenter, int resId) {
        return presenter.getString(resId);
    }

    public static void showTipById(MainPresenter presenter, int type) {
        presenter.showTipDialog(type);
    }

    /**
     * 资源Id获取字符串
     */
    public final String getString(int resId) {
        return MApplication.getContext().getString(resId);
    }

    /**
     * 弹出对话框
     *
     * @param type 提示类型
     */
    public final void showTipDialog(int type) {
        // Type 0 is shown when WiFi is not connected, type 1 after a failure in mode 0, and type 2
        // when the backup address is missing or a mode 1 connect fails. Only type 1 hides the
        // buttons. An unknown type shows buttons with an empty title and message.
        String title = "";
        String message = "";
        boolean hideButtons = true;
        switch (type) {
            case 0:
                hideButtons = false;
                title = getString(R.string.mainActivity_tipDialog_title_1);
                message = getString(R.string.mainActivity_tipDialog_message_1);
                break;
            case 1:
                title = getString(R.string.mainActivity_tipDialog_title_1);
                message = getString(R.string.mainActivity_tipDialog_message_2);
                break;
            case 2:
                hideButtons = false;
                title = getString(R.string.mainActivity_tipDialog_title_1);
                message = getString(R.string.mainActivity_tipDialog_message_3);
                break;
            default:
                hideButtons = false;
                break;
        }

        // When getView() returns null, no dialog is shown.
        if (getView() != null) {
            getView().showTip(title, message, hideButtons, new TipButtonListener(type));
        }
    }

    public class TipButtonListener implements TipDialog.DialogListener {
        public int buttonType;

        public TipButtonListener(int buttonType) {
            this.buttonType = buttonType;
        }

        @Override
        public void onResult(View view, boolean isConfirm) {
            // Only types 0 and 2 react, and only to confirm.
            switch (buttonType) {
                case 0:
                    if (isConfirm) {
                        getView().onConnectModeTipConfirmed();
                    }
                    break;
                case 1:
                    break;
                case 2:
                    if (isConfirm) {
                        getView().onServerIpTipConfirmed();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClear() {
    }

    /**
     * 初始化系统信息
     */
    public void initSystemInfo() {
        Context context = MApplication.getContext();
        // LED开关状态
        AppConfig.ledMode = (boolean) PreferencesHelper.getValue(context, "splice_is_led", false);
        // 获取备用IP
        AppConfig.backupServerIp = (String) PreferencesHelper.getValue(context, "splice_server_ip", "192.168.1.201");
        // 获取融合控制开关状态
        AppConfig.gridControl = (boolean) PreferencesHelper.getValue(context, "grid_control", true);
        // These three flags are reset to false on every call, whatever state existed before.
        AppConfig.redisplayOn = false;
        AppConfig.offlineMode = false;
        AppConfig.speechOn = false;
        AppLog.logInfo("MainPresenterImpl", "系统信息初始化：IP = " + AppConfig.backupServerIp
                + " gridControl = " + AppConfig.gridControl);
    }

    /**
     * 初始化加密key
     */
    public void initDefaultKey() {
        Context context = MApplication.getContext();
        String base64KeyIv = (String) PreferencesHelper.getValue(context, "splice_key_iv", "");
        // The default key/IV is written, and the bound flag cleared, only when no key/IV is
        // stored, so an existing key and binding survive restarts.
        if (TextUtils.isEmpty(base64KeyIv)) {
            PreferencesHelper.putValue(context, "splice_key_iv", "bWlhY2dlbnQ4ODg4ODg4OHwxMjM0NTY3ODkw");
            PreferencesHelper.putValue(context, "splice_verify_state", false);
        }
    }


    /**
     * 保存设置项
     */
    public void saveSettings() {
        // Only the backup address and grid control are persisted here; ledMode is not written.
        Context context = MApplication.getContext();
        // IP
        PreferencesHelper.putValue(context, "splice_server_ip", AppConfig.backupServerIp);
        // 融合控制开关
        PreferencesHelper.putValue(context, "grid_control", AppConfig.gridControl);
    }

    /**
     * 启动 server mode
     *
     * @param state 0:主动 1:备用
     */
    public final void connectByMode(int state) {
        String ip = "";
        int ports = 0;
        // A state other than 0 or 1 leaves ip "" and port 0, and the connect still proceeds.
        // Likewise, mode 0 is not checked for an empty address.
        if (state == 0) {
            ip = AppConfig.serverIp;
            ports = AppConfig.serverPort;
        } else if (state == 1) {
            ip = AppConfig.backupServerIp;
            ports = AppConfig.backupServerPort;
        }

        // 已经是备用模式，又没有IP，提示用户填写IP并返回
        if (state == 1 && TextUtils.isEmpty(ip)) {
            // Tip type 2 asks for an address; confirming it calls the view's
            // onServerIpTipConfirmed.
            showTipDialog(2);
            return;
        }

        // 启动连接
        connectServer(ip, ports, true);
    }

    /**
     * 连接服务器
     *
     * @param ip    IP
     * @param ports port
     * @param retry 是否在连接失败后重试
     */
    public void connectServer(String ip, int ports, boolean retry) {
        ProcessorRouter router = ProcessorRouter.getInstance();
        // A SPLICE processor is created before every connect.
        router.createProcessor(DisplayMode.SPLICE);
        // The listener captures ip, port and retry so the result handler can retry the same
        // target.
        router.connect(ip, ports, "GBK", "GBk", new ServerConnectListener(this, ip, retry, ports));
    }

    /**
     * 校验并切换服务器连接模式
     */
    public void checkConnectMode() {
        if (AppConfig.wifiState == 1) {
            // 当前wifi与处理器名称一致时使用主动模式，否则使用备用模式
            String wifi = WifiUtil.getWifiName();
            // E.g. a WiFi name equal to processorName selects mode 0 and AppConfig.serverIp; any
            // other name selects mode 1 and the backup address.
            if (wifi.equals(AppConfig.processorName)) {
                AppConfig.connectMode = 0;
            } else {
                AppConfig.connectMode = 1;
            }
            AppLog.logInfo("MainPresenterImpl", "当前wifi名称" + WifiUtil.getWifiName() +
                    "当前连接模式" + AppConfig.connectMode);
            connectByMode(AppConfig.connectMode);
        } else {
            // wifiState other than 1 shows tip type 0; confirming it calls the view's
            // onConnectModeTipConfirmed.
            showTipDialog(0);
        }
    }
}
