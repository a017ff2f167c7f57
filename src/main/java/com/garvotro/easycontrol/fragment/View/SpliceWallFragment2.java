/*
 * Drives the splice wall screen: onCreateView inflates the layout once, builds the views and
 * routes its buttons, drawer items and switches to this fragment's onClick and onCheckedChanged.
 * User actions become calls on the presenter, cast to SpliceWallPresenter, while the
 * SpliceWallView2 methods let the presenter draw walls, pop videos, input states and loading
 * dialogs in return. Static AppConfig flags such as offlineMode, gridControl, ledMode, redisplayOn
 * and speechOn are shared state: they gate actions and mirror the selected or checked state of
 * buttons and switches. Voice control passes registration checks, a permission request and
 * openSpeech, then shows a SpeechDialog whose recognised commands arrive in onSpeechCommand.
 */
package com.garvotro.easycontrol.fragment.View;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.RowRankInfo;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.common.BaseMvpFragment;
import com.garvotro.easycontrol.common.MApplication;
import com.garvotro.easycontrol.splice.GridView;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.splice.SpliceWallView;
import com.garvotro.easycontrol.splice.SpliceWallViewContainer;
import com.garvotro.easycontrol.view.ExplainDialogFragment;
import com.garvotro.easycontrol.view.LEDSpliceWallSetDialog;
import com.garvotro.easycontrol.view.LanguageSelectionDialog;
import com.garvotro.easycontrol.view.LedWordLayout;
import com.garvotro.easycontrol.view.PlanDialogFragment;
import com.garvotro.easycontrol.view.ProgressDialog;
import com.garvotro.easycontrol.view.SetIPDialogFragment;
import com.garvotro.easycontrol.view.TipDialog;
import com.garvotro.easycontrol.view.VideoReplayView2;
import com.garvotro.easycontrol.view.WallSetDialog;
import com.garvotro.easycontrol.view.WallSwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AppControlDialog;
import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.NumberUtils;
import unnamed.DeniedListener;
import unnamed.DeniedRationaleRequest;
import unnamed.DeviceRegisterDialog;
import unnamed.AppLog;
import unnamed.MessageListener;
import unnamed.EmptyUtils;
import unnamed.PermissionRequest;
import unnamed.PermissionResultListener;
import unnamed.PermissionManager;
import unnamed.PreferencesHelper;
import unnamed.ExplainRequest;
import unnamed.RegistrationChecker;
import unnamed.ServerSetDialog;
import unnamed.ShutdownUtils;
import unnamed.SpeechDialog;
import unnamed.SpeechCommandParser;
import unnamed.SpeechManager;
import unnamed.SpeechResult;
import unnamed.SpeechService;
import unnamed.VideoController;
import unnamed.VideoWindowManager;
import unnamed.SpliceCommandSender;
import unnamed.SpliceWallModel;
import unnamed.SpliceWallPresenter;
import unnamed.SpliceWallView2;
import unnamed.ToastUtils;
import unnamed.MvpView;
import unnamed.VideoLoaderManager;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 拼接墙主fragment
 */
public class SpliceWallFragment2 extends BaseMvpFragment implements
        SpliceWallView2,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        ServerSetDialog.OnServerSetListener,
        VideoReplayView2.DragListener,
        VideoReplayView2.VideoDisplayChangedListener,
        SetIPDialogFragment.IpListListener,
        SpeechDialog.SpeechCallback,
        DeviceRegisterDialog.RegisterResultListener {
    /**
     * Log tag passed to AppLog by every logging call in this fragment.
     */
    private static final String TAG = "SpliceWallFragment2";

    /**
     * Holds the dialog made by the latest showLoading; hideLoading dismisses it and sets it to
     * null, so a second hideLoading does nothing.
     */
    public ProgressDialog progressDialog;

    /**
     * Cached inflated layout; onCreateView inflates and wires it only while this is null, so a
     * recreated view hierarchy reuses the same views and listeners.
     */
    public View rootView;

    /**
     * Holds one SpliceWallView per wall; getCurrentWall is the target of most buttons, switches
     * and voice commands below.
     */
    public SpliceWallViewContainer wallContainer;
    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    /**
     * Replay list; this fragment registers itself as its drag listener and display-changed
     * listener in initListeners.
     */
    public VideoReplayView2 replayView;

    /**
     * Drawer switches whose changes all arrive in onCheckedChanged, dispatched by view id.
     */
    public Switch gridSwitch, replaySwitch, coordinatesSwitch, ledScreenSwitch;
    /**
     * Its selected state mirrors AppConfig.offlineMode and is updated each time that flag is
     * toggled or cleared in onClick.
     */
    public ImageView offlineCmdButton;

    public TextView appInfoText;
    public ImageView companyLogoView;
    /**
     * Tab-like selector; the index picked there is passed both to the container and to the
     * presenter's findWall.
     */
    public WallSwitchView wallSwitchView;
    /**
     * Shown by showAudioControl and hidden by hideAudioControl, always the opposite of spaceView's
     * visibility.
     */
    public View audioControlButton;
    /**
     * Placeholder that takes the audio button's place when audio control is hidden.
     */
    public View spaceView;

    public View ledControlButton;

    public View voiceControlLayout;

    /**
     * Its selected state mirrors AppConfig.gridControl, kept in step by both the button click and
     * the drawer grid switch.
     */
    public View gridControlButton;

    //侧边栏布局
    public LinearLayout createLayout;
    public LinearLayout synchronizeLayout;
    public LinearLayout planLayout;
    public LinearLayout netLayout;
    public LinearLayout clearLayout;
    public LinearLayout redisplayIpLayout;
    public LinearLayout registerLayout;
    public LinearLayout explainLayout;
    public LinearLayout appControlLayout;
    /**
     * All drawer items share this fragment as click listener; onClick tells them apart by view id.
     */
    public LinearLayout languageLayout;

    /**
     * Set by showLedDialog; the back action inside ledWordLayout dismisses it.
     */
    public AlertDialog ledDialog;

    /**
     * Built once by initLedWordLayout and reused for each LED dialog after being detached from its
     * previous parent.
     */
    public LedWordLayout ledWordLayout;

    //语音控制相关
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    //需要申请的权限列表
    public List<String> pendingPermissions = new ArrayList<>();


    /**
     * 初始化布局控件
     */
    public final void initViews() {
        // Requires rootView to be inflated already; onCreateView calls this right after inflate
        // and before initListeners, which uses these fields.
        menuButton = rootView.findViewById(R.id.menu_btn);
        wallContainer = rootView.findViewById(R.id.fl_splice_wall_view_container);
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        replayView = rootView.findViewById(R.id.node_in_list);

        //侧边栏布局
        createLayout = rootView.findViewById(R.id.splice_menu_create_layout);
        synchronizeLayout = rootView.findViewById(R.id.splice_menu_synchronize_layout);
        planLayout = rootView.findViewById(R.id.splice_menu_plan_layout);
        netLayout = rootView.findViewById(R.id.splice_menu_net_layout);
        clearLayout = rootView.findViewById(R.id.splice_menu_clear_layout);
        redisplayIpLayout = rootView.findViewById(R.id.splice_menu_set_redisplay_ip_layout);
        registerLayout = rootView.findViewById(R.id.splice_menu_register_layout);
        explainLayout = rootView.findViewById(R.id.splice_menu_explain_layout);
        appControlLayout = rootView.findViewById(R.id.splice_menu_app_control_layout);
        languageLayout = rootView.findViewById(R.id.splice_menu_language_layout);

        gridSwitch = rootView.findViewById(R.id.splice_menu_grid_switch);
        replaySwitch = rootView.findViewById(R.id.splice_menu_replay_switch);
        coordinatesSwitch = rootView.findViewById(R.id.splice_menu_coordinates_switch);
        ledScreenSwitch = rootView.findViewById(R.id.splice_menu_led_screen_switch);
        voiceControlLayout = rootView.findViewById(R.id.ll_voice_control);
        // Buttons that need no later state changes are not stored; only their click listener is
        // set and onClick matches their ids.
        rootView.findViewById(R.id.btn_other_control_plan_control).setOnClickListener(this);
        rootView.findViewById(R.id.btn_other_control_screen_switch).setOnClickListener(this);
        rootView.findViewById(R.id.btn_other_control_meeting).setOnClickListener(this);
        spaceView = rootView.findViewById(R.id.btn_other_control_space);
        audioControlButton = rootView.findViewById(R.id.btn_other_control_audio_control);
        audioControlButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_other_control_speech_recognition).setOnClickListener(this);

        rootView.findViewById(R.id.btn_function_clear_wall).setOnClickListener(this);

        gridControlButton = rootView.findViewById(R.id.btn_function_grid_control);
        gridControlButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_synchronous_data).setOnClickListener(this);
        ledControlButton = rootView.findViewById(R.id.btn_function_led_control);
        ledControlButton.setOnClickListener(this);
        // The six grid-type buttons map to fixed layout presets applied to the current wall in
        // onClick.
        rootView.findViewById(R.id.btn_function_grid_type_0).setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_grid_type_1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_grid_type_2).setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_grid_type_3).setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_grid_type_4).setOnClickListener(this);
        rootView.findViewById(R.id.btn_function_grid_type_5).setOnClickListener(this);
        offlineCmdButton = rootView.findViewById(R.id.btn_function_offline_cmd);
        offlineCmdButton.setOnClickListener(this);
        // AppConfig.offlineMode is static, so the button restores whatever offline state was set
        // before this view was created.
        offlineCmdButton.setSelected(AppConfig.offlineMode);
        rootView.findViewById(R.id.btn_function_offline_cmd_send).setOnClickListener(this);

        appInfoText = rootView.findViewById(R.id.tv_app_info);
        companyLogoView = rootView.findViewById(R.id.iv_company_logo);
        wallSwitchView = rootView.findViewById(R.id.wsv_wall_switch);

        // 初始化置入一张空白的墙
        wallContainer.addWall(new SpliceWallView(getContext(), new SpliceWall()));
    }

    /**
     * 初始化监听器
     */
    public final void initListeners() {
        // 去掉侧边半透明遮罩
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Only the start edge is locked closed; the menu itself opens and closes on the END side
        // in onClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

        // Initial states are applied before the change listeners are attached further down, so
        // these setChecked calls do not run onCheckedChanged.
        gridSwitch.setChecked(AppConfig.gridControl);
        gridControlButton.setSelected(AppConfig.gridControl);

        menuButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        synchronizeLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);
        redisplayIpLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
        appControlLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        // From here on, any setChecked on these switches, including calls made in code, runs
        // onCheckedChanged when the checked state changes.
        gridSwitch.setOnCheckedChangeListener(this);
        replaySwitch.setOnCheckedChangeListener(this);
        coordinatesSwitch.setOnCheckedChangeListener(this);
        ledScreenSwitch.setOnCheckedChangeListener(this);
        replayView.setListener(this);
        replayView.setVideoDisplayChangedListener(this);

        //是否控制音频 -隐藏部分功能
        if (!AppConfig.audioControl) {
            // With audio control off at start, the audio button is hidden and the spacer shown;
            // showAudioControl can reverse this later.
            hideAudioControl();
        }

        // Runs after the LED listener is attached, so if this changes the switch state,
        // onCheckedChanged writes the same value back to AppConfig.ledMode and to the
        // splice_is_led preference.
        ledScreenSwitch.setChecked(AppConfig.ledMode);

        wallSwitchView.setOnWallSwitchListener(new WallSwitchView.OnWallSwitchListener() {
            @Override
            public void onWallSelected(int index) {
                AppLog.logObjects(TAG, "onSwitch", index);
                // The container switches its visible wall first, then the presenter is told which
                // wall index is now active.
                wallContainer.showWall(index);
                ((SpliceWallPresenter) presenter).findWall(index);
            }
        });

        // The logo stays hidden and the info text shows the version name prefixed with "V".
        companyLogoView.setVisibility(View.GONE);
        appInfoText.setText("V" + ShutdownUtils.getVersionName());

    }

    /**
     * Called last in onCreateView; it has no body, so all setup happens in initViews and
     * initListeners.
     */
    public final void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and setup happen once per fragment instance; later calls return the cached
        // view as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splice_wall_layout_2, container, false);
            initViews();
            initListeners();
            initData();
        }
        return rootView;
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped instead of showing an empty toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(getContext(), message);
        }
    }

    @Override
    public void showInputStates(List<NodeIn> nodeInList) {
        // Guards calls that may come before the views exist.
        if (replayView != null) {
            replayView.updateNodeIns(nodeInList);
        }
    }

    @Override
    public GridView getWallGridView(int index) {
        // Looks up the wall by the given index in the container and returns that wall's grid.
        return wallContainer.getWall(index).getGridView();
    }

    @Override
    public void removePopVideoView(PopVideoView popVideoView) {
        // Acts on the wall currently shown, not on the wall the pop video was created for.
        wallContainer.getCurrentWall().stopOrRemove(popVideoView);
    }

    @Override
    public void removeWallPopViews(int wallId, SpliceWallView.OnEmptyListener listener, boolean needClear) {
        // A wall id with no wall view is ignored; otherwise the wall clears its pop videos and
        // reports back through listener.
        SpliceWallView wallView = wallContainer.getWall(wallId);
        if (!EmptyUtils.isNull(wallView)) {
            wallView.clearPopVideos(listener, needClear);
        }
    }

    @Override
    public void showWalls(ArrayList<SpliceWall> spliceWalls) {
        // A null or empty list leaves the walls now shown, including the blank placeholder,
        // untouched.
        if (EmptyUtils.isEmpty(spliceWalls)) {
            return;
        }

        // Old wall views are dropped and one view is rebuilt per SpliceWall, each refreshed before
        // its control and controlling listeners are attached.
        wallContainer.clearWalls();
        for (int i = 0; i < spliceWalls.size(); i++) {
            SpliceWall wall = spliceWalls.get(i);
            SpliceWallView spliceWallView = new SpliceWallView(getContext(), wall);
            wallContainer.addWall(spliceWallView);
            spliceWallView.refreshWall();
            spliceWallView.setControlListener(new WallControlListener());
            spliceWallView.setIsControlListener(new ControlStateListener());
        }
        // The first wall in the list is shown and selected, identified by its wall id, and the
        // switcher gets one entry per wall.
        wallContainer.showWall(spliceWalls.get(0).getWallId());

        wallSwitchView.setWallCount(spliceWalls.size());
        wallSwitchView.selectWall(spliceWalls.get(0).getWallId());
    }

    @Override
    public SpliceWallView getPopContainer() {
        // Pop videos are placed on whichever wall is shown at the time of the call.
        return wallContainer.getCurrentWall();
    }

    @Override
    public void setLedMode(boolean isChecked) {
        // Setting the switch runs onCheckedChanged when the state changes, which also persists the
        // LED flag.
        ledScreenSwitch.setChecked(isChecked);
    }

    @Override
    public void clearWallViews() {
        // The switcher is emptied and a single blank wall is put back, the same state initViews
        // starts from, so getCurrentWall keeps returning a view.
        wallSwitchView.setWallCount(0);

        wallContainer.clearWalls();
        wallContainer.addWall(new SpliceWallView(getContext(), new SpliceWall()));
    }

    @Override
    public void removeAllPopVideoView(SpliceWallViewContainer.OnRemoveAllListener l) {
        // Only registers l with the container; the removal and when l is called are handled by the
        // container.
        wallContainer.setOnRemoveAllPopVideoListener(l);
    }

    @Override
    public PopVideoView addPopVideoView(PopVideo popVideo) {
        // The target wall is found by the pop video's wall id and the view it creates is returned
        // to the caller.
        return wallContainer.getWall(popVideo.getWallId()).addPopVideo(popVideo);
    }

    @Override
    public void addPopVideoViews(List<PopVideo> popVideos) {
        for (int i = 0; i < popVideos.size(); i++) {
            PopVideo popVideo = popVideos.get(i);
            // Pop videos whose wall id has no wall view in the container are skipped.
            if (!EmptyUtils.isNull(wallContainer.getWall(popVideo.getWallId()))) {
                wallContainer.getWall(popVideo.getWallId()).addPopVideo(popVideo);
            }
        }
    }

    @Override
    public void showAudioControl() {
        // Showing the audio button hides the spacer; hideAudioControl does the opposite swap.
        if (audioControlButton != null) {
            audioControlButton.setVisibility(View.VISIBLE);
        }

        if (spaceView != null) {
            spaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAudioControl() {
        if (audioControlButton != null) {
            audioControlButton.setVisibility(View.GONE);
        }

        if (spaceView != null) {
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SpliceCommandSender getModel() {
        // Returns a new model on every call.
        return new SpliceWallModel();
    }

    @Override
    public SpliceWallPresenter getPresenter() {
        // Returns a new presenter on every call.
        return new SpliceWallPresenter();
    }

    public SpliceWallView2 asViewInterface() {
        return this;
    }

    @Override
    public MvpView getMvpView() {
        // Returns this fragment as the MVP view.
        asViewInterface();
        return this;
    }

    @Override
    public void showLoading(String message) {
        // A fresh dialog is made on each call; only the latest one is kept for hideLoading.
        progressDialog = new ProgressDialog(getContext(), R.style.MyDialog);
        progressDialog.setMessage(message);
        progressDialog.create();
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call when no loading dialog is shown, since the field is null then.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Asks the presenter to resync wall state; called from the sync buttons and after registration
     * succeeds.
     */
    @Override
    public void syncData() {
        ((SpliceWallPresenter) presenter).syncWallState();
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed on every click before anything else, even when the click is then
        // dropped; the menu button reopens it below.
        drawerLayout.closeDrawer(Gravity.END);
        // When isRapidCall returns true the click is ignored.
        if (RegistrationChecker.isRapidCall()) {
            return;
        }
        switch (v.getId()) {

            case R.id.menu_btn:
                drawerLayout.openDrawer(Gravity.END);
                break;

            case R.id.btn_other_control_speech_recognition:
                //检查软件是否授权
                boolean isRegister = (Boolean) PreferencesHelper.getValue(MApplication.getContext(), "splice_verify_state", Boolean.FALSE);
                // The stored splice_verify_state flag defaults to false; without it the type 1 tip
                // is shown, whose confirm opens the register dialog.
                if (!isRegister) {
                    AppLog.logInfo(TAG, "当前设备未注册");
                    //若没有注册，则显示注册提示框
                    showTipDialog(1);
                    return;
                }

                //检查当前设备是否被限制功能
                String deviceId = AppConfig.pendingMessage;
                // The device id comes from AppConfig.pendingMessage and falls back to the stored
                // splice_device_id preference when that is empty.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_device_id", "");
                }
                //没有权限，则提示开通
                if (!RegistrationChecker.checkRegistration(deviceId)) {
                    // When checkRegistration rejects the device id, the click ends here with no
                    // further action in this method.
                    return;
                }

                // Only after both checks pass is the permission request started; its success path
                // opens speech and the speech dialog.
                requestSpeechPermissions();
                break;

            case R.id.btn_other_control_meeting:
                // The package name is checked and launched as given; if it is not installed a
                // toast reports it.
                if (ShutdownUtils.isAppInstalled("conA.mainer")) {
                    ShutdownUtils.launchApp("conA.mainer");
                    return;
                }
                ToastUtils.show(getContext(), R.string.splice_wall_fragment_error_app_not_Install);
                break;

            case R.id.splice_menu_set_redisplay_ip_layout:
                //设置回显ip
                setRedisplayIP();
                // Refused with a toast while redisplay is on.
                break;
            case R.id.splice_menu_language_layout:
                //语言选择
                LanguageSelectionDialog dialog = new LanguageSelectionDialog(rootView.getContext(), R.style.MyDialog);
                // The listener runs when the dialog closes: an unsaved choice or the language
                // already in use does nothing, otherwise the language code is stored and the app
                // restarts.
                dialog.setListener((isSave, language) -> {
                    if (!isSave) {
                        return;
                    }
                    if (MApplication.getLanguage() == language) {
                        return;
                    }
                    PreferencesHelper.putValue(rootView.getContext(), "storage_language", language.getCode());
                    //语言配置修改后需要重新启动应用
                    ShutdownUtils.restartApp(true);
                });
                dialog.show();
                break;
            case R.id.splice_menu_register_layout:
                showRegisterDialog();
                break;
            case R.id.splice_menu_create_layout://创建墙
                // LED mode picks the LED wall dialog; otherwise the plain wall dialog is used.
                if (AppConfig.ledMode) {
                    setLedWall();
                } else {
                    setSpliceWall();
                }

                break;
            case R.id.splice_menu_synchronize_layout://同步数据
            case R.id.btn_function_synchronous_data:
                //如果离线指令标志为true，不允许操作其他功能
                if (AppConfig.offlineMode) {
                    ToastUtils.show(getContext(), R.string.splice_offline_cmd_send_tips_2);
                    return;
                }
                syncData();
                break;
            case R.id.splice_menu_plan_layout://方案控制
            case R.id.btn_other_control_plan_control:
                //如果离线指令标志为true，不允许操作其他功能
                if (AppConfig.offlineMode) {
                    ToastUtils.show(getContext(), R.string.splice_offline_cmd_send_tips_2);
                    return;
                }
                openPlanDialog();
                break;
            case R.id.splice_menu_audio_layout://音频控制
            case R.id.btn_other_control_audio_control:
                // The host activity must be MainActivity, since openAudioControl casts to it.
                openAudioControl();
                break;
            case R.id.splice_menu_net_layout:
                // The action depends on AppConfig.connectMode; see handleNetLayout.
                handleNetLayout();
                break;
            case R.id.splice_menu_clear_layout:
            case R.id.btn_function_clear_wall:
                ((SpliceWallPresenter) presenter).clearWall(wallContainer.getCurrentWall().getWallID(), true);
                break;

            case R.id.splice_menu_explain_layout:
                showExplainDialog();
                break;

            case R.id.splice_menu_app_control_layout:
            case R.id.btn_other_control_screen_switch:
                showAppControlDialog();
                break;
            case R.id.btn_function_grid_control:
                // The flag is flipped first and then pushed to the container, the drawer switch
                // and the button state.
                AppConfig.gridControl = !AppConfig.gridControl;
                wallContainer.setGridControl(AppConfig.gridControl);
                // When the state changes, this fires onCheckedChanged, which writes the same value
                // back and applies it to the current wall as well.
                gridSwitch.setChecked(AppConfig.gridControl);
                gridControlButton.setSelected(AppConfig.gridControl);
                break;
            case R.id.btn_function_led_control://点阵控制
                // The layout must be prepared first, since showLedDialog uses ledWordLayout as the
                // dialog's view.
                initLedWordLayout();
                showLedDialog();
                break;
            case R.id.btn_function_grid_type_0:
                // Type 0 calls refreshWall on the current wall; types 1 to 5 call relayoutWall
                // with the fixed arguments (1,1,1,1), (1,1,2,2), (1,1,2,3), (1,1,2,4) and
                // (1,1,3,3).
                wallContainer.getCurrentWall().refreshWall();
                break;
            case R.id.btn_function_grid_type_1:
                wallContainer.getCurrentWall().relayoutWall(1, 1, 1, 1);
                break;
            case R.id.btn_function_grid_type_2:
                wallContainer.getCurrentWall().relayoutWall(1, 1, 2, 2);
                break;
            case R.id.btn_function_grid_type_3:
                wallContainer.getCurrentWall().relayoutWall(1, 1, 2, 3);
                break;
            case R.id.btn_function_grid_type_4:
                wallContainer.getCurrentWall().relayoutWall(1, 1, 2, 4);
                break;
            case R.id.btn_function_grid_type_5:
                wallContainer.getCurrentWall().relayoutWall(1, 1, 3, 3);
                break;
            case R.id.btn_function_offline_cmd:
                // Toggling is ignored while the current wall reports any animation in progress.
                if (wallContainer.getCurrentWall().animatingCount != 0) {
                    return;
                }
                // The flag flips, then the current wall, the presenter and the button are told the
                // new state in that order.
                AppConfig.offlineMode = !AppConfig.offlineMode;
                wallContainer.getCurrentWall().setOffline(AppConfig.offlineMode);
                ((SpliceWallPresenter) presenter).refreshOffline(AppConfig.offlineMode);
                offlineCmdButton.setSelected(AppConfig.offlineMode);
                break;
            case R.id.btn_function_offline_cmd_send:
                // Same guard as the toggle: sending waits until the current wall has no animations
                // running.
                if (wallContainer.getCurrentWall().animatingCount != 0) {
                    return;
                }
                //开始发送离线指令
                ((SpliceWallPresenter) presenter).sendOfflineCmds();
                //发送离线指令结束后，关闭离线指令功能
                AppConfig.offlineMode = false;
                // After sending, offline mode is switched off, and the wall and button are updated
                // to match.
                wallContainer.getCurrentWall().setOffline(AppConfig.offlineMode);
                offlineCmdButton.setSelected(AppConfig.offlineMode);
                break;
        }
    }

    /**
     * The dialog reports back through onResult2, which stores the registration state.
     */
    public void showRegisterDialog() {
        DeviceRegisterDialog dialog = new DeviceRegisterDialog(getContext());
        dialog.setListener(this);
        dialog.create();
        dialog.show();
    }

    public final void showExplainDialog() {
        new ExplainDialogFragment().show(getFragmentManager(), "explainDialog");
    }


    /**
     * Refused while speech is on; unchecking the switch here fires onCheckedChanged with false,
     * which runs resetReplay.
     */
    public final void startRedisplay(CompoundButton buttonView) {
        if (AppConfig.speechOn) {
            ToastUtils.show(getContext(), R.string.splice_fragment_tips_2);
            buttonView.setChecked(false);
            return;
        }

        List<String> ids = ((SpliceWallPresenter) presenter).getReplayUrls();
        List<NodeIn> nodes = ((SpliceWallPresenter) presenter).getNodeIns();
        // Both the replay URL list and the input node list must be non-empty; the URL list is
        // checked first and each case has its own toast.
        if (ids.size() == 0) {
            ToastUtils.show(rootView.getContext(), R.string.splice_fragment_tips_3);
            buttonView.setChecked(false);
            return;
        }
        if (nodes.size() == 0) {
            ToastUtils.show(rootView.getContext(), R.string.splice_fragment_tips_4);
            buttonView.setChecked(false);
            return;
        }
        AppLog.logObjects(TAG, "openRedisplay", ids);
        showLoading(getString(R.string.splice_fragment_tips_6));
        // redisplayOn is set before updateLayoutMode, mirroring resetReplay, which clears it
        // before the same call.
        AppConfig.redisplayOn = true;
        replayView.updateLayoutMode();
        drawerLayout.closeDrawer(Gravity.END);
        VideoLoaderManager videoLoaderManager = VideoLoaderManager.getInstance();
        videoLoaderManager.loadVideos(ids);
        // The loader's callback hides the loading dialog, then moves the result onto the main
        // thread before showing a toast or log line.
        videoLoaderManager.startWithListener((success, msg) -> {
            hideLoading();
            Observable.just(success)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {
                            if (result) {
                                AppLog.logInfo(TAG, "视频加载成功");
                            } else {
                                // msg identifies the replay source that failed to open and is
                                // placed in the toast text.
                                ToastUtils.showText(MApplication.getContext(), "打开" + msg + "号回显失败");
                                AppLog.logInfo(TAG, "视频加载失败" + msg);
                            }
                        }
                    });
        });
        // The presenter builds a controller sized to the number of replay URLs before the window
        // is opened.
        VideoWindowManager.getInstance().setController(((SpliceWallPresenter) presenter).createRedisplay(ids.size()));
        VideoWindowManager.getInstance()
                .openWindow(false, new VideoController.ResultCallback() {
                    @Override
                    public void onResult(Map<Integer, Integer> map) {
                        // When the window-open result arrives, the replay list's own players are
                        // started and the current wall restarts its players from the returned map.
                        replayView.updateNodeIns(nodes);
                        replayView.startAllPlayers();
                        wallContainer.getCurrentWall().showAllPlayers(map);
                    }
                });
    }

    /**
     * 设置回显
     */
    public final void setRedisplayIP() {
        // The IP dialog is only offered while redisplay is off; its result arrives in
        // onIpsChanged.
        if (!AppConfig.redisplayOn) {
            SetIPDialogFragment dialog = new SetIPDialogFragment();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "setIPDialog");
        } else {
            ToastUtils.show(getContext(), R.string.echo_setting_tips_1);
        }
    }

    /**
     * 打开音频控制
     */
    public final void openAudioControl() {
        // Pushes the audio fragment onto the back stack through the host activity.
        AppLog.logInfo(TAG, "打开音频控制");
        ((MainActivity) getActivity()).replaceFragmentWithBackStack(new SpliceAudioFragment());
    }

    /**
     * 打开语音
     */
    public final void openSpeech() {
        // When the speech service is not initialised, a toast is shown and isSpeechInit stays
        // unchanged.
        boolean initSuccess = SpeechService.getInstance().isInitialized();
        if (!initSuccess) {
            ToastUtils.show(getContext(), R.string.speech_init_error);
            return;
        }
        // SpeechManager is paused while the service runs; resetSpeech resumes it and releases the
        // service.
        SpeechManager.getInstance().pause();
        SpeechService.getInstance().start();
        AppConfig.isSpeechInit = true;
    }

    public final void openPlanDialog() {
        // The dialog pulls and acts on plans through PlanControlListener.
        PlanDialogFragment planDialogFragment = new PlanDialogFragment();
        planDialogFragment.setPlanControlListener(new PlanControlListener());
        planDialogFragment.show(getFragmentManager(), "planDialog");
    }

    public final void setSpliceWall() {
        // The dialog cannot be cancelled by touch or back; the wall is created only when the
        // dialog reports a change.
        WallSetDialog dialog = new WallSetDialog(Objects.requireNonNull(getContext()), R.style.MyDialog3);
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
        dialog.setListener(new WallSetDialog.OnWallSetListener() {
            @Override
            public void onResult(View v, boolean isChanged, SpliceWall spliceWall) {
                if (isChanged) {
                    AppLog.logInfo(TAG, "创建幕墙");
                    ((SpliceWallPresenter) presenter).createWall(spliceWall);
                }
            }
        });
    }

    public final void setLedWall() {
        // All four dialog callbacks forward to the presenter; the dialog is shown after its
        // listener is set.
        LEDSpliceWallSetDialog dialog = new LEDSpliceWallSetDialog();

        dialog.setListener(new LEDSpliceWallSetDialog.SpliceWallListener() {
            @Override
            public void onScreenSaved(ScreenInfo screenInfo) {
                //保存屏信息
                ((SpliceWallPresenter) presenter).saveScreen(screenInfo);
            }

            @Override
            public void onScreensSaved(List<ScreenInfo> infos) {
                // An empty list is not sent to the presenter.
                if (infos.size() > 0) {
                    ((SpliceWallPresenter) presenter).saveScreens(infos);
                }
            }

            @Override
            public void onWallCommitted(SpliceWall setting, int horRes, int verRes, int freq) {
                //创建成功，更新墙信息
                boolean success = ((SpliceWallPresenter) presenter).createWall(setting);
                // If the presenter fails to create the wall, the coordinate, clock and sync steps
                // are skipped.
                if (!success) {
                    return;
                }

                // 补全相关数据，并发送指令
                ((SpliceWallPresenter) presenter).setWallCoordination(setting);
                ((SpliceWallPresenter) presenter).setOutputClock(horRes, verRes, freq);
                ((SpliceWallPresenter) presenter).setOutputWindowSync(1);
            }

            @Override
            public void onDeleteAll() {
                ((SpliceWallPresenter) presenter).clearAllScreens();
            }
        });
        dialog.show(getFragmentManager(), "LEDWallSetDialog");
    }

    public final void handleNetLayout() {
        // Mode 0 shows the type 0 tip, whose confirm connects to AppConfig.serverIp; mode 1 opens
        // the server address dialog; other values do nothing.
        int netStatus = AppConfig.connectMode;
        switch (netStatus) {
            case 0:
                showTipDialog(0);
                break;
            case 1:

                showIpDialog();
                break;
        }
    }

    public void showIpDialog() {
        // Not cancellable; the chosen address comes back through onServerSet.
        ServerSetDialog serverSetDialog = new ServerSetDialog(Objects.requireNonNull(getContext()), R.style.MyDialog3);
        serverSetDialog.setCancelable(false);
        serverSetDialog.setListener(this);
        serverSetDialog.create();
        serverSetDialog.show();
    }

    public void showTipDialog(int type) {
        // Type 0, 1 or 2 chooses the text; any other type still shows the dialog with empty title
        // and message.
        String title = "";
        String message = "";
        switch (type) {
            case 0:
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_1);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_1);
                break;
            case 1:
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_2);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_2);
                break;
            case 2:
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_3);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_3);
                break;
        }
        // The same type is passed to the listener, so the confirm action matches the text shown.
        createTipDialog(title, message, false, new TipResultListener(type));
    }

    public final void createTipDialog(String title, String message, boolean hideCancelBtn, TipResultListener listener) {
        TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()), R.style.MyDialog);
        tipDialog.setTitle(title);
        tipDialog.setMessage(message);
        // hideCancelBtn is handed to setHideButtons; showTipDialog always passes false.
        tipDialog.setHideButtons(hideCancelBtn);
        tipDialog.setListener(listener);
        tipDialog.create();
        tipDialog.show();
    }

    /**
     * 显示点阵屏控制dialog
     */
    public void showLedDialog() {
        // The dialog cannot be cancelled by touch or back; only the LED layout's back action
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext(), R.style.custom_dialog);
        builder.setView(ledWordLayout);
        builder.setCancelable(false);
        builder.create();
        ledDialog = builder.show();
        WindowManager.LayoutParams params = ledDialog.getWindow().getAttributes();
        //获取屏幕分辨率
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        AppLog.logDebug(metrics.widthPixels + "");

        // Width is 60 percent of the screen width, e.g. 1920 px wide gives (int)(1920 * 0.6) =
        // 1152 px; height follows the content.
        params.width = (int) (metrics.widthPixels * 0.6);
        //随弹框大小变化
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Attributes are set after show, once the dialog's window has been created.
        ledDialog.getWindow().setAttributes(params);
    }

    /**
     * 创建点阵屏控制布局
     */
    public void initLedWordLayout() {
        // A view can have only one parent, so a reused layout is detached by clearing its old
        // parent before the new dialog takes it.
        if (ledWordLayout == null) {
            ledWordLayout = new LedWordLayout(rootView.getContext());
        } else if (ledWordLayout.getParent() != null) {
            ((ViewGroup) ledWordLayout.getParent()).removeAllViews();
        }
        // The layout is rebound to the wall shown now each time it is prepared.
        ledWordLayout.setSpliceWall(wallContainer.getCurrentWall().getSpliceWall());
        ledWordLayout.setCallbackListener(new LedWordLayout.LedWordLayoutCallback() {
            @Override
            public void onAction(View view, Object code, Object action) {
                // Only the back action is handled here; it dismisses the LED dialog if one exists.
                switch (view.getId()) {
                    case R.id.led_dialog_back:
                        if (ledDialog != null) {
                            ledDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onServerSet(boolean operation, String address) {
        // A confirmed address shows a loading dialog and connects; cancelling does nothing.
        if (operation) {
            showLoading(getString(R.string.splice_tip_dialog_title_1));
            ((SpliceWallPresenter) presenter).connectServer(address);
        }
    }

    @Override
    public void onIpsChanged(boolean isUpdate) {
        AppLog.logInfo(TAG, "回显IP设置fragment 关闭 isUpdate = " + isUpdate);
        // When the replay IPs were updated, the presenter resends the wall creation.
        if (isUpdate) {
            ((SpliceWallPresenter) presenter).sendWallCreate();
        }
    }

    @Override
    public void onDragStarted() {

    }

    @Override
    public void onDisplayChanged(Map<Integer, Integer> pairs) {
        // Forwards the replay view's display pairs to the current wall.
        wallContainer.getCurrentWall().resumeMatching(pairs);
    }

    public final void resetReplay() {
        // Also reached when startRedisplay unchecks the switch, since that fires onCheckedChanged
        // with false.
        AppConfig.redisplayOn = false;
        if (replaySwitch != null) {
            replaySwitch.setChecked(false);
        }
        // Redisplay is marked off before the layout mode is updated. The replay list players
        // are released and the wall players stop before the loader is cleared.
        replayView.updateLayoutMode();
        replayView.releaseAllPlayers();
        wallContainer.getCurrentWall().stopAll();
        VideoLoaderManager.getInstance().stopAndClear();
    }

    public final void resetSpeech() {
        // Clears speechOn, resumes SpeechManager and releases the speech service, reversing the
        // steps of openSpeech.
        AppConfig.speechOn = false;

        SpeechManager.getInstance().resume();
        //释放语音资源
        SpeechService.getInstance().release();
    }


    /**
     * Runs the confirm action for the tip type it was made with; a cancel (operation false) does
     * nothing for any type.
     */
    public class TipResultListener implements TipDialog.DialogListener {
        /**
         * Same value as the type passed to showTipDialog: 0 connects, 1 opens registration, 2
         * opens the app settings page.
         */
        public int actionIndex;

        public TipResultListener(int index) {
            this.actionIndex = index;
        }

        @Override
        public void onResult(View v, boolean operation) {
            switch (actionIndex) {
                case 0:
                    if (operation) {
                        ((SpliceWallPresenter) presenter).connectServer(AppConfig.serverIp);
                    }
                    break;
                case 1:
                    if (operation) {
                        showRegisterDialog();
                    }
                    break;
                case 2:
                    if (operation) {
                        //跳转到应用权限页面
                        startAppSettings();
                    }
                    break;
            }
        }
    }

    public class PlanControlListener implements PlanDialogFragment.PlanFragmentCallback {
        @Override
        public List<Plan> loadPlans() {
            AppLog.logInfo(TAG, "planOnPrepare");
            // Plans are loaded for the wall now shown, and each is synced by the presenter before
            // the list goes to the dialog.
            List<Plan> plans = CardManager.plans().findByWallId(wallContainer.getCurrentWall().getWallID());
            if (plans.size() > 0) {
                for (Plan plan : plans) {
                    ((SpliceWallPresenter) presenter).syncPlanWindow(plan);
                }
            }
            return plans;
        }

        @Override
        public void onPlanSelected(Plan plan) {
            ((SpliceWallPresenter) presenter).openPlan(plan.getWallID(), plan.getPlanID());
        }

        @Override
        public void onRollingPlan(Plan plan) {
            ((SpliceWallPresenter) presenter).openPlan(plan.getWallID(), plan.getPlanID());
        }
    }

    /**
     * Relays edits on a wall to the presenter; node types 6, 7 and 9 take the 4K path.
     */
    public class WallControlListener implements SpliceWallView.ControlListener {
        @Override
        public void onViewChanged(SpliceWall wall, PopVideoView popVideoView, PopVideo popVideo, int offsetColumn, int offsetRow) {
            int nodeType = popVideo.getNodeIn().getNodeType();
            // Node types 6, 7 and 9 are moved as a group with moveWallPop; every other type goes
            // through moveVideo.
            boolean is4K = nodeType == 6
                    || nodeType == 7
                    || nodeType == 9;
            if (is4K) {
                AppLog.logInfo(TAG, "拖动4K窗口");
                ((SpliceWallPresenter) presenter).moveWallPop(wall, popVideoView, popVideo, offsetColumn, offsetRow);
            } else {
                ((SpliceWallPresenter) presenter).moveVideo(wall, popVideoView, popVideo, offsetColumn, offsetRow);
            }
        }

        @Override
        public void onNodeDropped(SpliceWall wall, NodeIn node, RowRankInfo info, boolean is4K) {
            // Here the 4K choice comes from the caller; the last argument false matches drops,
            // while the magnify voice command passes true.
            if (is4K) {
                ((SpliceWallPresenter) presenter).open4KSignal(wall, node, info, false);
            } else {
                ((SpliceWallPresenter) presenter).openSignal(wall, node, info, false);
            }
        }

        @Override
        public void onViewRemoved(SpliceWall wall, PopVideoView popVideoView) {
            int nodeType = popVideoView.getPopVideo().getNodeIn().getNodeType();
            // The same 6, 7, 9 test picks removing the whole pop group over closing a single
            // window.
            boolean is4K = nodeType == 6
                    || nodeType == 7
                    || nodeType == 9;
            if (is4K) {
                ((SpliceWallPresenter) presenter).removePopGroup(popVideoView);
            } else {
                ((SpliceWallPresenter) presenter).closeWindow(popVideoView);
            }
        }

    }

    /**
     * Passed to each wall in showWalls; it has no body, so controlling changes are not acted on.
     */
    public class ControlStateListener implements SpliceWallView.ControllingListener {
        @Override
        public void onControllingChanged(boolean isControlling) {

        }
    }

    /**
     * 显示应用控制对话框
     */
    public final void showAppControlDialog() {
        // Sends the bytes the dialog produces; a null or empty command shows a toast instead.
        AppControlDialog dialog = new AppControlDialog(Objects.requireNonNull(getContext()), R.style.MyDialog3);
        dialog.setListener(new AppControlDialog.CommandListener() {
            @Override
            public void onCommand(byte[] command) {
                if (command != null && command.length > 0) {
                    ((SpliceWallPresenter) presenter).sendCommand(command);
                } else {
                    ToastUtils.show(getContext(), R.string.splice_fragment_tips_16);
                }
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * 初始化语音
     */
    public final void requestSpeechPermissions() {
        // The request explains its reason before asking, offers a settings dialog for denied
        // permissions, and reports the result below.
        PermissionRequest permissionRequest = PermissionManager.init(this)
                .permissions(Arrays.asList(permissions));
        permissionRequest.explainReasonBeforeRequest();
        permissionRequest.onExplainRequestReason(new MessageListener() {
            @Override
            public void onExplain(ExplainRequest explainRequest, List<String> deniedPermissions) {
                explainRequest.showReasonDialog(deniedPermissions,
                        getString(R.string.main_layout_tips_2),
                        getString(R.string.tipDialog_confirm),
                        getString(R.string.tipDialog_cancel));
            }
        });
        //设置拒绝时弹出框
        permissionRequest.onForwardToSettings(new DeniedListener() {
            @Override
            public void onForward(DeniedRationaleRequest deniedRationaleRequest,
                                  List<String> deniedPermissions) {
                deniedRationaleRequest.showReasonDialog(deniedPermissions,
                        getString(R.string.main_layout_tips_3),
                        getString(R.string.tipDialog_confirm),
                        getString(R.string.tipDialog_cancel));
            }
        });
        //监听用户授权结果
        permissionRequest.request(new PermissionResultListener() {
            @Override
            public void onResult(boolean granted, List<String> grantedPermissions,
                                 List<String> deniedPermissions) {
                // openSpeech runs only if speech is not yet initialised, and the second check
                // stops here when that attempt failed.
                if (granted) {
                    if (!AppConfig.isSpeechInit) {
                        //打开语音
                        openSpeech();
                    }
                    if (!AppConfig.isSpeechInit) {
                        return;
                    }
                    //语音已打开
                    AppConfig.speechOn = true;
                    // Speech is marked on and the manager put in state 0 before the dialog opens;
                    // commands from it arrive in onSpeechCommand.
                    SpeechManager.getInstance().setState(0);
                    //语音窗口显示
                    SpeechDialog speechDialog = new SpeechDialog(rootView.getContext());
                    speechDialog.setSpeechCallback(SpliceWallFragment2.this);
                    speechDialog.show();
                } else {
                    ToastUtils.showText(getContext(), getString(R.string.main_layout_tips_4));
                }
            }
        });
    }


    /**
     * 检查当前需要申请的本地权限
     */
    public final void checkPermissions() {
        // Rebuilds the missing list on each call, so permissions granted since the last check are
        // not kept.
        pendingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            int permissionState = ContextCompat.checkSelfPermission(getContext(), permissions[i]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                AppLog.logInfo(TAG, "当前手机没有获取到权限：" + permissions[i]);
                pendingPermissions.add(permissions[i]);
            }
        }
        //如果有权限没有申请到，则申请
        if (pendingPermissions.size() > 0) {
            // Request code 100 is the one onRequestPermissionsResult checks; if nothing is
            // missing, speech opens at once.
            requestPermissions(permissions, 100);
        } else {
            //打开语音
            openSpeech();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and only turns false for a denied grant under request code 100.
        boolean hasAccess = true;
        if (100 == requestCode) {
            //检查授权结果
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAccess = false;
                }
            }
        }

        // Any denial shows the type 2 tip, whose confirm goes to the app settings page.
        if (!hasAccess) {
            //打开软件权限设置
            showTipDialog(2);
        } else {
            //打开语音
            openSpeech();
        }
    }

    /**
     * 跳转到应用授权页面
     */
    public final void startAppSettings() {
        // Opens this app's details page in system settings; code 123 brings the return into
        // onActivityResult.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page, request code 123, is handled here.
        if (requestCode == 123) {
            //检查是否获取到音频权限,如果未获取到提示用户，需要手动开启
            boolean denied = false;
            // Any permission still missing after returning from settings shows the settings tip
            // again. Otherwise a confirmation toast is shown and speech opens.
            for (int i = 0; i < permissions.length; i++) {
                int permissionState = ContextCompat.checkSelfPermission(getContext(), permissions[i]);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                }
            }

            // One missing permission is enough to show the settings tip again; otherwise a toast
            // confirms and speech opens.
            if (denied) {
                showTipDialog(2);
            } else {
                ToastUtils.show(getContext(), R.string.splice_fragment_tips_5);
                openSpeech();
            }
        }
    }

    @Override
    public void onResult2(boolean isChanged, boolean isRegister) {
        //保存用户授权结果
        if (!isRegister) {
            // A failed registration leaves the stored state as it was; success stores true and
            // resyncs wall state.
            return;
        }
        PreferencesHelper.putValue(MApplication.getContext(), "splice_verify_state", Boolean.TRUE);
        ((SpliceWallPresenter) presenter).syncWallState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.splice_menu_grid_switch:
                // Updates the flag, the current wall and the grid button; the button click path
                // also ends up here through setChecked.
                AppConfig.gridControl = isChecked;
                wallContainer.getCurrentWall().setGridControl(isChecked);
                gridControlButton.setSelected(AppConfig.gridControl);
                break;
            case R.id.splice_menu_replay_switch:
                // Checking starts redisplay, which can uncheck the switch again and so land in
                // resetReplay.
                if (isChecked) {
                    //打开回显
                    startRedisplay(buttonView);
                } else {
                    resetReplay();
                }
                break;
            case R.id.splice_menu_coordinates_switch:
                if (isChecked) {
                    AppConfig.showCoordinates = true;
                } else {
                    AppConfig.showCoordinates = false;
                }

                // Redraws the grid so the new coordinates flag takes effect at once.
                wallContainer.getCurrentWall().getGridView().invalidate();
                break;
            case R.id.splice_menu_led_screen_switch:
                if (isChecked) {
                    // The flag and the splice_is_led preference are kept in step for both states.
                    AppConfig.ledMode = true;
                    PreferencesHelper.putValue(getContext(), "splice_is_led", Boolean.TRUE);
                } else {
                    PreferencesHelper.putValue(getContext(), "splice_is_led", Boolean.FALSE);
                    AppConfig.ledMode = false;
                }


                break;
            case R.id.splice_menu_speech_switch:
                if (isChecked) {
                    // Runtime permission checks exist from API 23; older versions open speech
                    // directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkPermissions();
                    } else {
                        //打开语音
                        openSpeech();
                    }
                } else {
                    resetSpeech();
                }
                break;
        }
    }

    @Override
    public void onSpeechCommand(SpeechCommandParser.SpeechCommand cmd, SpeechResult result) {
        // Each recognised command maps to one presenter call or one action on the current wall.
        switch (cmd) {
            case SPEECH_CMD_OPEN_POWER:
                ((SpliceWallPresenter) presenter).openPower();
                break;
            case SPEECH_CMD_CLOSE_POWER:
                ((SpliceWallPresenter) presenter).closePower();
                break;
            case SPEECH_CMD_OPEN_SCREEN:
                // The stored hex string is parsed into bytes and sent; an empty preference shows a
                // toast instead.
                String openScreen = (String) PreferencesHelper.getValue(getContext(), "boot_up_data", "");
                if (TextUtils.isEmpty(openScreen)){
                    ToastUtils.show(getContext(), R.string.splice_fragment_tips_16);
                    return;
                }
                byte[] openScreenBytes = NumberUtils.parseHexBytes(openScreen);
                ((SpliceWallPresenter) presenter).sendCommand(openScreenBytes);
                break;
            case SPEECH_CMD_CLOSE_SCREEN:
                String closeScreen = (String) PreferencesHelper.getValue(getContext(), "shut_down_data", "");
                if (TextUtils.isEmpty(closeScreen)){
                    ToastUtils.show(getContext(), R.string.splice_fragment_tips_16);
                    return;
                }
                byte[] closeScreenBytes = NumberUtils.parseHexBytes(closeScreen);
                ((SpliceWallPresenter) presenter).sendCommand(closeScreenBytes);
                break;
            case SPEECH_CMD_POWER_ON:
                ((SpliceWallPresenter) presenter).powerOn();
                break;
            case SPEECH_CMD_POWER_OFF:
                ((SpliceWallPresenter) presenter).powerOff();
                break;
            case SPEECH_CMD_OPEN_PLAN:
                //根据方案名查找方案列表，打开第一个方案
                if (!TextUtils.isEmpty(result.getCmdName3())) {
                    // A spoken plan name opens the first plan found by that name on the wall shown
                    // now.
                    List<Plan> planList = CardManager.plans().findByName(result.getCmdName3());
                    if (planList.size() > 0) {
                        if (!EmptyUtils.isNull(wallContainer.getCurrentWall())) {
                            ((SpliceWallPresenter) presenter).openPlan(wallContainer.getCurrentWall().getWallID(), planList.get(0).getPlanID());
                        }

                    }
                }
                //根据方案编号打开对应的方案
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    // A spoken plan number is made zero-based: a number parsed as 3 opens plan id
                    // 2. If both name and number are given, both open calls run.
                    int no = NumberUtils.parseChineseNumber(result.getCmdId1());
                    if (!EmptyUtils.isNull(wallContainer.getCurrentWall())) {
                        ((SpliceWallPresenter) presenter).openPlan(wallContainer.getCurrentWall().getWallID(), no - 1);
                    }
                }

                break;
            case SPEECH_CMD_SAVE_PLAN:
                ((SpliceWallPresenter) presenter).savePlan();
                break;
            case SPEECH_CMD_CREATE_WALL:
                //保存电视墙
                if (TextUtils.isEmpty(result.getCmdId1()) && TextUtils.isEmpty(result.getCmdId2())) {
                    return;
                }
                // Row and rank come from the spoken numbers, with fixed screen size 1920 x 1080
                // and wall id 0; a rank above 15 gives type 1, so rank 16 is type 1 and rank 15 is
                // type 0.
                int row = NumberUtils.parseChineseNumber(result.getCmdId1());
                int rank = NumberUtils.parseChineseNumber(result.getCmdId2());
                SpliceWall wall = new SpliceWall();
                wall.setRow(row);
                wall.setRank(rank);
                wall.setNodeOutResolution(1);
                wall.setScreenLandScapeRes(1920);
                wall.setScreenVerticalRes(1080);
                wall.setWallId(0);
                if (wall.getRank() > 15) {
                    wall.setType(1);
                } else {
                    wall.setType(0);
                }
                ((SpliceWallPresenter) presenter).createWall(wall);
                break;
            case SPEECH_CMD_OPEN_SIGNAL: {
                if (TextUtils.isEmpty(result.getCmdId1()) && TextUtils.isEmpty(result.getCmdId2())) {
                    return;
                }
                int nodeNumber = NumberUtils.parseChineseNumber(result.getCmdId1());
                int cellNumber = NumberUtils.parseChineseNumber(result.getCmdId2());
                // Spoken node and cell numbers are made zero-based: node 3 looks up id "2" and
                // cell 5 reads cell info at index 4; the first matching node is used.
                List<NodeIn> nodeInList = CardManager.nodeIns().findByNodeInId(String.valueOf(nodeNumber - 1));
                if (nodeInList.size() > 0) {
                    RowRankInfo info = wallContainer.getCurrentWall().getGridView().getCellInfo(cellNumber - 1);
                    NodeIn nodeIn = nodeInList.get(0);
                    int type = nodeIn.getNodeType();
                    boolean is4K = (type == 6 || type == 7 || type == 9);
                    if (is4K) {
                        ((SpliceWallPresenter) presenter).open4KSignal(wallContainer.getCurrentWall().getSpliceWall(), nodeIn, info, false);
                    } else {
                        ((SpliceWallPresenter) presenter).openSignal(wallContainer.getCurrentWall().getSpliceWall(), nodeIn, info, false);
                    }

                } else {
                    ToastUtils.showText(MApplication.getContext(), "信号源不存在");
                }
                break;
            }
            case SPEECH_CMD_OPEN_SIGNAL_AND_MAGNIFY: {
                if (TextUtils.isEmpty(result.getCmdId1())) {
                    return;
                }
                int nodeNumber = NumberUtils.parseChineseNumber(result.getCmdId1());
                List<NodeIn> nodeList = CardManager.nodeIns().findByNodeInId(String.valueOf(nodeNumber - 1));
                if (nodeList.size() > 0) {
                    // Always targets cell 0 and passes true as the last argument, unlike the plain
                    // open command.
                    RowRankInfo info = wallContainer.getCurrentWall().getGridView().getCellInfo(0);
                    NodeIn nodeIn = nodeList.get(0);
                    int type = nodeIn.getNodeType();
                    boolean is4K = (type == 6 || type == 7 || type == 9);
                    if (is4K) {
                        ((SpliceWallPresenter) presenter).open4KSignal(wallContainer.getCurrentWall().getSpliceWall(), nodeIn, info, true);
                    } else {
                        ((SpliceWallPresenter) presenter).openSignal(wallContainer.getCurrentWall().getSpliceWall(), nodeIn, info, true);
                    }

                } else {
                    ToastUtils.showText(MApplication.getContext(), "信号源不存在");
                }
                break;
            }
            case SPEECH_CMD_CLOSE_WIN:
                if (TextUtils.isEmpty(result.getCmdId1())) {
                    return;
                }
                // The spoken number is used as the video id as it is, without the minus one
                // applied to nodes and plans; a negative result shows an error toast.
                int videoId = NumberUtils.parseChineseNumber(result.getCmdId1());
                if (videoId < 0) {
                    ToastUtils.showText(MApplication.getContext(), "窗口ID识别错误");
                    return;
                }
                PopVideoView popVideoView = wallContainer.getCurrentWall().findByVideoId(videoId);
                if (popVideoView != null) {
                    wallContainer.getCurrentWall().notifyViewRemoved(popVideoView);
                } else {
                    ToastUtils.showText(MApplication.getContext(), "窗口不存在");
                }

                break;
            case SPEECH_CMD_MAGNIFY_WIN:
                if (TextUtils.isEmpty(result.getCmdId1())) {
                    return;
                }
                // Same lookup as closing, but the found window is maximised.
                int videoId2 = NumberUtils.parseChineseNumber(result.getCmdId1());
                if (videoId2 < 0) {
                    ToastUtils.showText(MApplication.getContext(), "窗口ID识别错误");
                    return;
                }
                PopVideoView popVideoView2 = wallContainer.getCurrentWall().findByVideoId(videoId2);
                if (popVideoView2 != null) {
                    wallContainer.getCurrentWall().maximizeView(popVideoView2);
                } else {
                    ToastUtils.showText(MApplication.getContext(), "窗口不存在");
                }

                break;
            case SPEECH_CMD_RESTORE_WIN:
                if (TextUtils.isEmpty(result.getCmdId1())) {
                    return;
                }
                // Same lookup again; the found window is restored.
                int videoId3 = NumberUtils.parseChineseNumber(result.getCmdId1());
                if (videoId3 < 0) {
                    ToastUtils.showText(MApplication.getContext(), "窗口ID识别错误");
                    return;
                }
                PopVideoView popVideoView3 = wallContainer.getCurrentWall().findByVideoId(videoId3);
                if (popVideoView3 != null) {
                    wallContainer.getCurrentWall().restoreOriginal(popVideoView3);
                } else {
                    ToastUtils.showText(MApplication.getContext(), "窗口不存在");
                }

                break;
            case SPEECH_CMD_OPEN_LED:
                AppLog.logInfo(TAG, "发送打开欢迎词指令");
                ((SpliceWallPresenter) presenter).openLed();
                break;
            case SPEECH_CMD_CLOSE_LED:
                ((SpliceWallPresenter) presenter).closeLed();
                break;
            case SPEECH_CMD_CLEAR_WALL:
                ((SpliceWallPresenter) presenter).clearWall(wallContainer.getCurrentWall().getWallID(), true);
                break;
        }
    }
}
