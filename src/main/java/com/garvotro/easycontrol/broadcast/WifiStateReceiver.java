/*
 * Listens to two Wi-Fi broadcasts. Radio on/off changes are only logged. Network-state changes are
 * reduced to connect and disconnect transitions and passed to an optional callback. lastState and
 * lastChangeTime carry over between onReceive calls, so a repeated CONNECTED or DISCONNECTED
 * broadcast does not fire twice, and a broadcast in the same second as the last reported change is
 * dropped.
 */
package com.garvotro.easycontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppLog;

/**
 * wifi 连接状态广播
 */
public class WifiStateReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiStateReceiver";
    public long lastChangeTime = 0;
    /**
     * Starts at UNKNOWN, so the first CONNECTED or DISCONNECTED broadcast always counts as a
     * change.
     */
    public NetworkInfo.State lastState = NetworkInfo.State.UNKNOWN;
    public NetworkCallback callback;

    /**
     * Writes local time as yyyyMMddhhmmss digits and parses them into a long, so two calls in the
     * same second return the same number.
     */
    public long getCurrentTimestamp() {
        SimpleDateFormat sdf_now = new SimpleDateFormat("yyyyMMddhhmmss");
        String now = sdf_now.format(new Date());
        return Long.valueOf(now);
    }


    /**
     * Receives true on a reported connect and false on a reported disconnect.
     */
    public interface NetworkCallback {
        void onStateChanged(boolean isConnected);
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            // Radio states other than DISABLED and ENABLED fall through without a log line.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    AppLog.logInfo(TAG, "wifi关闭");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    AppLog.logInfo(TAG, "wifi打开");
                    break;
            }
        }

        // 这个监听wifi的连接状态，同一时间戳内只处理一次
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            long now = getCurrentTimestamp();
            // Only a reported transition updates lastChangeTime. States other than CONNECTED and
            // DISCONNECTED, such as CONNECTING, leave both the time and lastState untouched.
            if (now != lastChangeTime) {
                //获取联网状态的NetWorkInfo对象
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                //获取的State对象则代表着连接成功与否等状态
                NetworkInfo.State state = networkInfo.getState();
                //判断网络是否已经连接
                if (state.equals(NetworkInfo.State.DISCONNECTED) && state != lastState) {
                    lastChangeTime = now;
                    lastState = state;
                    AppLog.logInfo(TAG, "网络连接断开");
                    if (callback != null) {
                        callback.onStateChanged(false);
                    }
                }

                if (state.equals(NetworkInfo.State.CONNECTED) && state != lastState) {
                    lastChangeTime = now;
                    lastState = state;
                    AppLog.logInfo(TAG, "连接到网络热点");
                    if (callback != null) {
                        callback.onStateChanged(true);
                    }
                }
            }
        }
    }
}
