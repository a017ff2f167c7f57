/*
 * Hosts the main screen. On creation it prepares the presenter, puts the splice-wall fragment into
 * the main content container and registers a receiver for Wi-Fi state and network state
 * broadcasts. onStateChanged stores the Wi-Fi state in the shared AppConfig.wifiState and starts
 * the runtime permission request. A granted result from that request hands control to
 * presenter.checkConnectMode. The activity also serves as the MainView: it shows tip dialogs,
 * forwards server events to the fragment and opens the system Wi-Fi settings. Back presses open an
 * exit dialog when BackHandler.handleBack returns false, and destruction closes ProcessorRouter
 * and unregisters the receiver.
 */
package com.garvotro.easycontrol.activity.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.broadcast.WifiStateReceiver;
import com.garvotro.easycontrol.common.BaseActivity;
import com.garvotro.easycontrol.common.MApplication;
import com.garvotro.easycontrol.fragment.View.SpliceWallFragment2;
import com.garvotro.easycontrol.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeniedListener;
import unnamed.DeniedRationaleRequest;
import unnamed.DefaultMainModel;
import unnamed.ShutdownUtils;
import unnamed.MainModel;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.BackHandler;
import unnamed.AppConfig;
import unnamed.ProcessorRouter;
import unnamed.MvpView;
import unnamed.PermissionManager;
import unnamed.ToastUtils;
import unnamed.PermissionRequest;
import unnamed.MessageListener;
import unnamed.ExplainRequest;
import unnamed.PermissionResultListener;

public class MainActivity extends BaseActivity<MainModel, MainView, MainPresenter> implements MainView, WifiStateReceiver.NetworkCallback{
    /**
     * The dialog most recently created by showTip, or null after that dialog is dismissed; showTip
     * dismisses it first if it is still showing.
     */
    public TipDialog tipDialog;
    /**
     * Set by addSpliceWallFragment; the null checks in onServerConnected and
     * onServerIpTipConfirmed skip forwarding while it is unset.
     */
    public SpliceWallFragment2 spliceWallFragment;
    /**
     * unregisterWifiReceiver acts only while this is non-null and then clears it, so a second call
     * does nothing.
     */
    public WifiStateReceiver wifiReceiver;

    /**
     * Returns a new DefaultMainModel on each call rather than a cached one, as getPresenter does
     * with MainPresenter.
     */
    @Override
    public MainModel getModel() {
        return new DefaultMainModel();
    }

    @Override
    public MainPresenter getPresenter() {
        return new MainPresenter();
    }

    /**
     * initSystemInfo always runs before initDefaultKey. onCreate calls this before the fragment is added, so
     * the presenter is prepared before the fragment appears.
     */
    public final void initPresenter() {
        presenter.initSystemInfo();
        presenter.initDefaultKey();
    }

    /**
     * Asks the fragment to sync its data when the server connects; this is ignored while the
     * fragment has not been created.
     */
    @Override
    public void onServerConnected() {
        if (spliceWallFragment != null) {
            spliceWallFragment.syncData();
        }
    }

    /**
     * 注册WIFI状态广播
     */
    public final void initWifiState() {
        registerWifiReceiver();
    }

    /**
     * 以下为权限申请
     */
    public final void requestPermissions() {
        // The list depends on the SDK level: below 28 it stays empty; from 28 it holds fine
        // location, coarse location and CHANGE_WIFI_STATE; from 29 it also gets background
        // location. For example, SDK 28 requests three permissions and SDK 29 requests four.
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 28) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            list.add(Manifest.permission.CHANGE_WIFI_STATE);
            if (Build.VERSION.SDK_INT >= 29) {
                list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
        PermissionRequest request = PermissionManager.init(this)
                .permissions(list);
        request.explainReasonBeforeRequest();
        // The reason dialog uses the main_layout_tips_2 text with confirm and cancel labels, and
        // all strings are read through the application instance rather than the activity.
        request.onExplainRequestReason(new MessageListener() {
            @Override
            public void onExplain(ExplainRequest explainRequest, List<String> list) {
                explainRequest.showReasonDialog(list, MApplication.getInstance().getString(R.string.main_layout_tips_2),
                        MApplication.getInstance().getString(R.string.tipDialog_confirm), MApplication.getInstance().getString(R.string.tipDialog_cancel));
            }
        });
        // For permissions sent on to the settings path, the same kind of dialog shows the
        // main_layout_tips_3 text instead.
        request.onForwardToSettings(new DeniedListener() {
            @Override
            public void onForward(DeniedRationaleRequest deniedRationaleRequest, List<String> list) {
                deniedRationaleRequest.showReasonDialog(list, MApplication.getContext().getString(R.string.main_layout_tips_3),
                        MApplication.getContext().getString(R.string.tipDialog_confirm), MApplication.getContext().getString(R.string.tipDialog_cancel));
            }
        });
        request.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean granted, List<String> grantedList, List<String> deniedList) {
                // Only a granted result moves on to checkConnectMode. Otherwise a toast with
                // main_layout_tips_4 is shown, and the check waits until the next onStateChanged
                // call asks for the permissions again.
                if (granted) {
                    presenter.checkConnectMode();
                } else {
                    ToastUtils.show(MainActivity.this, MApplication.getContext().getString(R.string.main_layout_tips_4));
                }
            }
        });
    }

    /**
     * Creates a new fragment on each call and keeps it in spliceWallFragment, so server callbacks
     * reach the instance placed last in activity_main_content.
     */
    public final void addSpliceWallFragment() {
        spliceWallFragment = new SpliceWallFragment2();
        replaceFragment(spliceWallFragment);
    }

    /**
     * Both the Wi-Fi enable-state action and the network-state action go through one receiver, and
     * this activity is set as its callback before registration.
     */
    public final void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiStateReceiver();
        wifiReceiver.setCallback(this);
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Adds no back stack entry, so the fragment it replaces is not kept for a later pop.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_main_content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Targets the second container, activity_main_content_2, and records the transaction on the
     * back stack, so popping it restores that container's earlier content.
     */
    public void replaceFragmentWithBackStack(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_main_content_2, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public final void showExitDialog() {
        // This local dialog hides the field of the same name, so showTip does not see it or
        // dismiss it.
        TipDialog tipDialog = new TipDialog(MainActivity.this, R.style.MyDialog);
        tipDialog.setTitle(getString(R.string.tipDialog_title));
        tipDialog.setMessage(getString(R.string.main_layout_tips_1));
        tipDialog.setListener(new TipDialog.DialogListener() {
            @Override
            public void onResult(View v, boolean confirm) {
                // Only a confirm result acts: settings are saved through the presenter before
                // ShutdownUtils.shutdown runs. A cancel result does nothing here.
                if (confirm) {
                    presenter.saveSettings();
                    ShutdownUtils.shutdown();
                }
            }
        });
        tipDialog.show();
    }

    public final void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    @Override
    public void onStateChanged(boolean enabled) {
        // Stores 1 for enabled and 0 for disabled, then requests permissions on every change,
        // enabled or not.
        if (enabled) {
            AppConfig.wifiState = 1;
        } else {
            AppConfig.wifiState = 0;
        }
        requestPermissions();

    }

    @Override
    public void onConnectModeTipConfirmed() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Returns this activity itself, since it implements MainView.
     */
    @Override
    public MainView getMvpView() {
        return asMainView();
    }

    public MainView asMainView() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // BackHandler gets the first chance. super.onBackPressed is never called, so Back never
        // finishes the activity directly; at most it shows the exit dialog.
        if (!BackHandler.handleBack(this)) {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before addSpliceWallFragment, because the fragment is committed
        // into activity_main_content from that layout. The receiver is registered last, after the
        // fragment field is set.
        super.onCreate(savedInstanceState);
        checkIsTablet();
        setContentView(R.layout.activity_main);
        initPresenter();
        addSpliceWallFragment();
        initWifiState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base onDestroy, calls closeAll on the shared ProcessorRouter instance, then
        // drops the Wi-Fi receiver.
        ProcessorRouter.getInstance().closeAll();
        unregisterWifiReceiver();
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    @Override
    public void showTip(String title, String message, boolean hideButtons, TipDialog.DialogListener listener) {
        // A tip still on screen is dismissed first, so at most one tip from this method is visible
        // at a time.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new TipDialog(this, R.style.MyDialog);
        tipDialog.setTitle(title);
        tipDialog.setMessage(message);
        tipDialog.setHideButtons(hideButtons);
        tipDialog.setListener(listener);
        // Sets the field back to null once this dialog is dismissed, unless a newer dialog has
        // replaced it there.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tipDialog == dialog) {
                    tipDialog = null;
                }
            }
        });
        tipDialog.create();
        tipDialog.show();
    }

    @Override
    public void onServerIpTipConfirmed() {
        // Forwards to the fragment's IP dialog; this does nothing while spliceWallFragment is
        // null.
        if (spliceWallFragment != null) {
            spliceWallFragment.showIpDialog();
        }
    }
}
