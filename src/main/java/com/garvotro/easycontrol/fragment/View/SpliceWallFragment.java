/*
 * Drives a video-wall control screen. It inflates one layout, wires the wall view, a list of input
 * nodes, a right-hand menu drawer and a set of switches, and forwards clicks, drag events on the
 * wall and recognized speech commands to the inherited presenter, which is cast to
 * SpliceWallPresenter at each use. Static flags in AppConfig (redisplayOn, speechOn, ledMode,
 * gridControl, showCoordinates, connectMode) are shared state: replay refuses to start while
 * speech is on and speech refuses while replay is on, and replay mode also locks the swipe layout
 * and opens the left drawer. Permission checks, the system app-settings screen and a tip dialog
 * form a loop that either starts speech or unchecks its switch. The presenter calls back through
 * the view-contract methods to show loading, messages, node states and pop-up video windows.
 */
package com.garvotro.easycontrol.fragment.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.daimajia.swipe.SwipeLayout;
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
import com.garvotro.easycontrol.fragment.adapters.NodeInListAdapter;
import com.garvotro.easycontrol.splice.GridView;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.splice.SpliceWallView;
import com.garvotro.easycontrol.splice.SpliceWallViewContainer;
import com.garvotro.easycontrol.view.SpeechFloatBtn;
import com.garvotro.easycontrol.view.ExplainDialogFragment;
import com.garvotro.easycontrol.view.LEDSpliceWallSetDialog;
import com.garvotro.easycontrol.view.LanguageSelectionDialog;
import com.garvotro.easycontrol.view.PlanDialogFragment;
import com.garvotro.easycontrol.view.ProgressDialog;
import com.garvotro.easycontrol.view.SetIPDialogFragment;
import com.garvotro.easycontrol.view.TipDialog;
import com.garvotro.easycontrol.view.VideoReplayView;
import com.garvotro.easycontrol.view.WallSetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.SpliceWallModel;
import unnamed.SpeechService;
import unnamed.SpeechResult;
import unnamed.ShutdownUtils;
import unnamed.AppControlDialog;
import unnamed.DeviceRegisterDialog;
import unnamed.SpeechCommandParser;
import unnamed.CardManager;
import unnamed.SpliceWallPresenter;
import unnamed.ServerSetDialog;
import unnamed.AppConfig;
import unnamed.SpeechDialog;
import unnamed.AppLog;
import unnamed.MvpView;
import unnamed.PreferencesHelper;
import unnamed.SpeechManager;
import unnamed.NumberUtils;
import unnamed.ToastUtils;
import unnamed.SpliceWallView2;
import unnamed.VideoController;
import unnamed.VideoWindowManager;
import unnamed.VideoLoaderManager;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Implements the presenter's view contract and is also the listener for clicks, switch changes,
 * server setup, replay, the replay-IP list, speech and registration. Each dialog opened here
 * therefore calls back into this same instance rather than a separate handler object.
 */
@Deprecated
public class SpliceWallFragment extends BaseMvpFragment implements SpliceWallView2,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ServerSetDialog.OnServerSetListener,
        VideoReplayView.ReplayListener, VideoReplayView.DisplayChangeListener, SetIPDialogFragment.IpListListener,
        SpeechDialog.SpeechCallback, DeviceRegisterDialog.RegisterResultListener {

    /**
     * Set on the first onCreateView and kept afterwards. Once it is non-null, the fragment returns
     * the same view tree without inflating, binding or wiring listeners again.
     */
    public View rootView;
    public SwipeLayout swipeLayout;
    public ImageView menuButton;
    public RecyclerView recyclerView;
    public SpliceWallView spliceWallView;
    public DrawerLayout drawerLayout;
    /**
     * Created with an empty list in initListeners. showInputStates replaces its data whenever the
     * presenter reports node states.
     */
    public NodeInListAdapter nodeInAdapter;
    public VideoReplayView videoReplayView;

    public LinearLayout createLayout;
    public LinearLayout synchronizeLayout;
    public LinearLayout planLayout;
    public LinearLayout audioLayout;
    public LinearLayout netLayout;
    public LinearLayout clearLayout;
    public Switch gridSwitch;
    public Switch replaySwitch;
    public Switch coordinatesSwitch;
    public Switch speechSwitch;
    public LinearLayout setIpLayout;
    public LinearLayout registerLayout;
    public LinearLayout explainLayout;
    public LinearLayout appControlLayout;
    public LinearLayout languageLayout;

    public SpeechFloatBtn speechButton;
    public View voiceControlLayout;
    /**
     * Non-null only between showLoading and hideLoading. hideLoading resets it to null, so a
     * second hideLoading call does nothing.
     */
    public ProgressDialog progressDialog;
    public Switch ledScreenSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup happen only when rootView is still null. Later calls reuse the
        // cached tree, so listeners and item decorations are not added twice. The order matters:
        // bindViews fills the fields that initListeners dereferences. attachToRoot is false
        // because the fragment machinery adds the returned view to the container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splice_wall_layout, container, false);
            bindViews();
            initListeners();
            initData();
        }
        return rootView;
    }

    /**
     * Requires rootView to be inflated. Every field assigned here is used without a null check in
     * initListeners, so a missing id in the layout would surface there as a NullPointerException.
     */
    public final void bindViews() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        menuButton = rootView.findViewById(R.id.menu_btn);
        recyclerView = rootView.findViewById(R.id.splice_wall_fragment_list);
        spliceWallView = rootView.findViewById(R.id.splice_wall_view);

        drawerLayout = rootView.findViewById(R.id.drawer_layout);

        videoReplayView = rootView.findViewById(R.id.video_replay_view);

        createLayout = rootView.findViewById(R.id.splice_menu_create_layout);
        synchronizeLayout = rootView.findViewById(R.id.splice_menu_synchronize_layout);
        planLayout = rootView.findViewById(R.id.splice_menu_plan_layout);
        audioLayout = rootView.findViewById(R.id.splice_menu_audio_layout);
        netLayout = rootView.findViewById(R.id.splice_menu_net_layout);
        clearLayout = rootView.findViewById(R.id.splice_menu_clear_layout);
        setIpLayout = rootView.findViewById(R.id.splice_menu_set_redisplay_ip_layout);
        registerLayout = rootView.findViewById(R.id.splice_menu_register_layout);
        explainLayout = rootView.findViewById(R.id.splice_menu_explain_layout);
        appControlLayout = rootView.findViewById(R.id.splice_menu_app_control_layout);
        languageLayout = rootView.findViewById(R.id.splice_menu_language_layout);

        gridSwitch = rootView.findViewById(R.id.splice_menu_grid_switch);
        replaySwitch = rootView.findViewById(R.id.splice_menu_replay_switch);
        coordinatesSwitch = rootView.findViewById(R.id.splice_menu_coordinates_switch);
        speechSwitch = rootView.findViewById(R.id.splice_menu_speech_switch);
        ledScreenSwitch = rootView.findViewById(R.id.splice_menu_led_screen_switch);

        speechButton = rootView.findViewById(R.id.splice_wall_fragment_speech_btn);
        voiceControlLayout = rootView.findViewById(R.id.ll_voice_control);
    }

    public final void initData() {
    }

    public final void initListeners() {
        // A transparent scrim keeps the wall visible behind an open drawer. The left drawer starts
        // locked closed; only startReplay unlocks it, and disableReplay locks it again.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        // The wall view reports drags, drops and removals to WallControlListener, and reports the
        // start and end of window manipulation to ScrollLockListener.
        swipeLayout.addSwipeListener(new SwipeStateListener());
        spliceWallView.setControlListener(new WallControlListener());
        spliceWallView.setIsControlListener(new ScrollLockListener());

        nodeInAdapter = new NodeInListAdapter(getContext(), new ArrayList<NodeIn>());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every list item gets 4 px on the left and right and 16 px above and below, so
                // two neighbouring items end up 32 px apart vertically.
                outRect.set(4, 16, 4, 16);
            }
        });
        // A vertical, non-reversed list of input nodes.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(nodeInAdapter);

        // 显示分格
        gridSwitch.setChecked(AppConfig.gridControl);

        // Clicks from the menu button, every menu row and the speech button all go to onClick,
        // which dispatches on the view id.
        menuButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        synchronizeLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        setIpLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
        appControlLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);

        // Switch listeners are attached only after gridSwitch has been set from AppConfig, so
        // restoring that state does not fire onCheckedChanged. ledScreenSwitch is set after its
        // listener, so a restored true value runs the LED branch and writes the preference again.
        gridSwitch.setOnCheckedChangeListener(this);
        replaySwitch.setOnCheckedChangeListener(this);
        coordinatesSwitch.setOnCheckedChangeListener(this);
        speechSwitch.setOnCheckedChangeListener(this);
        ledScreenSwitch.setOnCheckedChangeListener(this);

        videoReplayView.setListener(this);
        videoReplayView.setVideoDisplayChangedListener(this);

        speechButton.setOnClickListener(this);
        // When AppConfig.audioControl is false, the audio row is removed from the menu layout
        // altogether.
        if (!AppConfig.audioControl) {
            hideAudioControl();
        }
        ledScreenSwitch.setChecked(AppConfig.ledMode);
    }

    @Override
    public MvpView getMvpView() {
        // The fragment itself is the MVP view.
        return getSelfView();
    }

    @Override
    public SpliceWallView getPopContainer() {
        return spliceWallView;
    }

    @Override
    public SpliceWallModel getModel() {
        // Returns a new model on every call.
        return new SpliceWallModel();
    }

    public SpliceWallView2 getSelfView() {
        return this;
    }

    @Override
    public SpliceWallPresenter getPresenter() {
        // Returns a new presenter on every call. Each cast of the inherited presenter field to
        // SpliceWallPresenter throws if that field holds another type.
        return new SpliceWallPresenter();
    }

    @Override
    public void setLedMode(boolean b) {
        // Because the LED switch already has its listener, a change of state here runs
        // onCheckedChanged, which updates AppConfig.ledMode and the stored preference. Setting the
        // value it already has fires nothing.
        ledScreenSwitch.setChecked(b);
    }

    @Override
    public void addPopVideoViews(List<PopVideo> list) {
        // Replaces the wall's pop-up windows with the given list.
        spliceWallView.setPopVideos(list);
    }

    /**
     * 显示设备注册对话框
     */
    public void showRegisterDialog() {
        // The registration result comes back to this fragment through onResult2.
        DeviceRegisterDialog dialog = new DeviceRegisterDialog(getContext());
        dialog.setListener(this);
        dialog.create();
        dialog.show();
    }

    /**
     * 显示使用说明对话框
     */
    public final void showExplainDialog() {
        ExplainDialogFragment dialogFragment = new ExplainDialogFragment();
        dialogFragment.show(getFragmentManager(), "explainDialog");
    }

    @Override
    public void removeAllPopVideoView(SpliceWallViewContainer.OnRemoveAllListener listener) {
    }

    @Override
    public void removePopVideoView(PopVideoView v) {
    }

    @Override
    public void showWalls(ArrayList<SpliceWall> walls) {
    }

    @Override
    public void clearWallViews() {
    }

    @Override
    public void hideLoading() {
        // Dismisses and forgets the current dialog; it is safe to call when nothing is showing.
        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;

        }
    }

    @Override
    public void showLoading(String s) {
        // Builds a new dialog in MyDialog style and stores it in the field. hideLoading dismisses
        // whichever dialog the field holds at that moment.
        progressDialog = new ProgressDialog(getContext(), R.style.MyDialog);
        progressDialog.setMessage(s);
        progressDialog.create();
        progressDialog.show();
    }

    @Override
    public PopVideoView addPopVideoView(PopVideo popVideo) {
        // The wall view creates the pop-up view and returns it to the presenter.
        return spliceWallView.addPopVideo(popVideo);
    }

    @Override
    public GridView getWallGridView(int index) {
        return spliceWallView.getGridView();
    }

    @Override
    public void removeWallPopViews(int selectedCell, SpliceWallView.OnEmptyListener listener, boolean flag) {
        // Delegates to the wall view with the listener and flag only.
        spliceWallView.clearPopVideos(listener, flag);
    }

    @Override
    public void showInputStates(List<NodeIn> nodes) {
        // Pushes the latest node list into the adapter shown in the side list.
        nodeInAdapter.setData(nodes);
    }

    @Override
    public void showMessage(String text) {
        // Null or empty text is ignored, so the presenter may pass either without producing a
        // blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getContext(), text);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Dispatches on the id of the switch that changed. Calling setChecked on these switches
        // from code re-enters this method whenever the state actually changes.
        switch (compoundButton.getId()) {
            case R.id.splice_menu_grid_switch: {
                // The flag is kept in AppConfig so that initListeners can restore the switch the
                // next time the view is built.
                AppConfig.gridControl = checked;
                spliceWallView.setGridControl(checked);
            }
            break;
            case R.id.splice_menu_replay_switch: {
                // startReplay may uncheck this switch on failure. That re-enters here with checked
                // false and runs disableReplay.
                if (checked) {
                    startReplay(compoundButton);
                } else {
                    disableReplay();
                }
            }
            break;
            case R.id.splice_menu_coordinates_switch: {
                if (checked) {
                    AppConfig.showCoordinates = true;
                } else {
                    AppConfig.showCoordinates = false;
                }
                // The grid is redrawn at once so coordinates appear or disappear without waiting
                // for another layout pass.
                spliceWallView.getGridView().invalidate();
            }
            break;
            case R.id.splice_menu_speech_switch: {
                if (checked) {
                    // On API 23 and above the dangerous permissions must be granted at run time,
                    // so speech starts only after the permission check. Below that level they are
                    // granted at install and speech starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissionsIfNeeded();
                    } else {
                        startSpeech();
                    }
                } else {
                    disableSpeech();
                }
            }
            break;

            case R.id.splice_menu_led_screen_switch: {
                // LED电子屏幕模式开关
                if (checked) {
                    // LED mode is written both to AppConfig and to the preference key
                    // splice_is_led, so it survives beyond this fragment.
                    AppConfig.ledMode = true;
                    PreferencesHelper.putValue(getContext(), "splice_is_led", Boolean.TRUE);
                } else {
                    PreferencesHelper.putValue(getContext(), "splice_is_led", Boolean.FALSE);
                    AppConfig.ledMode = false;
                }
            }
            break;
        }
    }

    /**
     * 存放请求的权限
     */
    public String[] requiredPermissions = new String[]
            {

                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS

            };

    /**
     * Refilled on each call to requestPermissionsIfNeeded; only its size is read.
     */
    public List<String> deniedPermissions = new ArrayList<>();

    /**
     * Collects the permissions that are not yet granted. If any are missing, the full
     * requiredPermissions array is requested with code 100 and the answer arrives in
     * onRequestPermissionsResult; otherwise speech starts immediately. Example: with only
     * RECORD_AUDIO missing, deniedPermissions holds one entry and the system dialog is shown.
     */
    public final void requestPermissionsIfNeeded() {
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                AppLog.logInfo("SpliceWallFragment", "当前手机没有获取到权限：" + requiredPermissions[i]);
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            requestPermissions(requiredPermissions, 100);
        } else {
            startSpeech();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 100, a single denied entry among the results is enough to show tip 2.
        // Its dialog either opens the app settings screen or unchecks the speech switch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean flag = false;
        if (100 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = true;
                }
            }
        }
        if (flag) {
            showTipByIndex(2);
        } else {
            startSpeech();
        }
    }

    /**
     * Opens the system details page for this app's package. Request code 123 is what
     * onActivityResult checks when the user comes back.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen opened by openAppSettings is handled. Because
        // the page may be left without changes, every permission is re-read from the system.
        if (requestCode == 123) {
            boolean flag = false;
            // Every required permission is checked again. When all are granted, a toast is shown
            // and speech starts, as the switch that led here is still on.
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getContext(), requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                }
            }
            if (flag) {
                showTipByIndex(2);
            } else {
                ToastUtils.showToastRes(getContext(), R.string.splice_fragment_tips_5);
                startSpeech();
            }
        }
    }

    /**
     * This is the LED variant of wall creation. The create menu row chooses it when
     * AppConfig.ledMode is set.
     */
    public final void showLedWallSetDialog() {
        LEDSpliceWallSetDialog dialog = new LEDSpliceWallSetDialog();
        dialog.setListener(new LEDSpliceWallSetDialog.SpliceWallListener() {
            @Override
            public void onScreenSaved(ScreenInfo screenInfo) {
                ((SpliceWallPresenter) presenter).saveScreen(screenInfo);
            }

            @Override
            public void onScreensSaved(List<ScreenInfo> screenInfos) {
                // An empty list is skipped, so the presenter is never asked to save zero screens.
                if (screenInfos.size() > 0) {
                    ((SpliceWallPresenter) presenter).saveScreens(screenInfos);
                }
            }

            // A committed LED wall is first created and then given its coordinates. After that,
            // output timing is set from the dialog's horizontal and vertical resolution and
            // frequency, and finally window sync is sent with value 1.
            @Override
            public void onWallCommitted(SpliceWall wall, int horRes, int verRes, int freq) {
                ((SpliceWallPresenter) presenter).createWall(wall);
                ((SpliceWallPresenter) presenter).setWallCoordination(wall);
                ((SpliceWallPresenter) presenter).setOutputClock(horRes, verRes, freq);
                ((SpliceWallPresenter) presenter).setOutputWindowSync(1);
            }

            @Override
            public void onDeleteAll() {
            }
        });
        dialog.show(getFragmentManager(), "LEDWallSetDialog");
    }

    @Override
    public void onSpeechCommand(SpeechCommandParser.SpeechCommand command, SpeechResult result) {
        switch (command) {
            case SPEECH_CMD_OPEN_POWER: {
                ((SpliceWallPresenter) presenter).openPower();
            }
            break;
            case SPEECH_CMD_CLOSE_POWER: {
                ((SpliceWallPresenter) presenter).closePower();
            }
            break;
            // Screen on and off send raw bytes. They are parsed from hex strings stored in
            // preferences under boot_up_data and shut_down_data, so what is sent depends entirely
            // on what was saved there.
            case SPEECH_CMD_OPEN_SCREEN: {
                ((SpliceWallPresenter) presenter).sendCommand(NumberUtils.parseHexBytes((String) PreferencesHelper.getValue(getContext(), "boot_up_data", "")));
            }
            break;
            case SPEECH_CMD_CLOSE_SCREEN: {
                ((SpliceWallPresenter) presenter).sendCommand(NumberUtils.parseHexBytes((String) PreferencesHelper.getValue(getContext(), "shut_down_data", "")));
            }
            break;
            case SPEECH_CMD_POWER_ON: {
                ((SpliceWallPresenter) presenter).powerOn();
            }
            break;
            case SPEECH_CMD_POWER_OFF: {
                ((SpliceWallPresenter) presenter).powerOff();
            }
            break;
            case SPEECH_CMD_OPEN_PLAN: {
                // When a plan name was recognized, the first plan found with that name is opened
                // on wall 0.
                if (!TextUtils.isEmpty(result.getCmdName3())) {
                    List<Plan> plans = CardManager.plans().findByName(result.getCmdName3());
                    if (plans.size() > 0) {
                        ((SpliceWallPresenter) presenter).openPlan(0, plans.get(0).getPlanID());
                    }
                }
                // A spoken plan number is one-based and plan ids are zero-based. For example, the
                // number three parses to 3 and opens plan id 2.
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    int planId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    ((SpliceWallPresenter) presenter).openPlan(0, planId - 1);
                }
            }
            break;
            case SPEECH_CMD_SAVE_PLAN:
                ((SpliceWallPresenter) presenter).savePlan();
                break;
            case SPEECH_CMD_CREATE_WALL: {
                // Rows come from the first id and columns from the second. Each screen is fixed at
                // 1920 by 1080, with wall id 0 and output resolution code 1.
                if (!TextUtils.isEmpty(result.getCmdId1()) || !TextUtils.isEmpty(result.getCmdId2())) {
                    int row = NumberUtils.parseChineseNumber(result.getCmdId1());
                    int col = NumberUtils.parseChineseNumber(result.getCmdId2());
                    SpliceWall spliceWall = new SpliceWall();
                    spliceWall.setRow(row);
                    spliceWall.setRank(col);
                    spliceWall.setNodeOutResolution(1);
                    spliceWall.setScreenLandScapeRes(1920);
                    spliceWall.setScreenVerticalRes(1080);
                    spliceWall.setWallId(0);
                    // More than 15 columns selects type 1. For example, 16 columns gives type 1
                    // and 15 columns gives type 0.
                    if (spliceWall.getRank() > 15) {
                        spliceWall.setType(1);
                    } else {
                        spliceWall.setType(0);
                    }
                    ((SpliceWallPresenter) presenter).createWall(spliceWall);
                }
            }
            break;
            case SPEECH_CMD_OPEN_SIGNAL: {
                // Node and cell numbers are both spoken one-based. For example, node 2 into cell 5
                // looks up node id "1" and the cell info at index 4.
                if (!TextUtils.isEmpty(result.getCmdId1()) || !TextUtils.isEmpty(result.getCmdId2())) {
                    int nodeId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    int videoId = NumberUtils.parseChineseNumber(result.getCmdId2());
                    List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(nodeId - 1));
                    if (nodeIns.size() > 0) {
                        RowRankInfo rowRankInfo = spliceWallView.getGridView().getCellInfo(videoId - 1);
                        NodeIn nodeIn = nodeIns.get(0);
                        // Node type 6 is the same 4K test that WallControlListener uses. The wall
                        // argument is null here, and false means the window is not magnified.
                        if (nodeIn.getNodeType() == 6) {
                            ((SpliceWallPresenter) presenter).open4KSignal(null, nodeIn, rowRankInfo, false);
                        } else {
                            ((SpliceWallPresenter) presenter).openSignal(null, nodeIn, rowRankInfo, false);
                        }
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "信号源不存在");
                    }
                }
            }
            break;
            // The signal always lands in cell 0 with the magnify flag set to true, so only the
            // node number is needed.
            case SPEECH_CMD_OPEN_SIGNAL_AND_MAGNIFY: {
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    int nodeId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(nodeId - 1));
                    if (nodeIns.size() > 0) {
                        RowRankInfo rowRankInfo = spliceWallView.getGridView().getCellInfo(0);
                        NodeIn nodeIn = nodeIns.get(0);
                        if (nodeIn.getNodeType() == 6) {
                            ((SpliceWallPresenter) presenter).open4KSignal(null, nodeIn, rowRankInfo, true);
                        } else {
                            ((SpliceWallPresenter) presenter).openSignal(null, nodeIn, rowRankInfo, true);
                        }
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "信号源不存在");
                    }
                }
            }
            break;
            // The spoken window number is matched directly against video ids, with no one-based
            // shift. A negative parse result is reported as a recognition error; an unknown id
            // gives the "window does not exist" toast.
            case SPEECH_CMD_CLOSE_WIN: {
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    int windowId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    if (windowId >= 0) {
                        PopVideoView view = spliceWallView.findByVideoId(windowId);
                        if (view != null) {
                            spliceWallView.notifyViewRemoved(view);
                        } else {
                            ToastUtils.showToast(MApplication.getContext(), "窗口不存在");
                        }
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "窗口ID识别错误");
                    }
                }
            }
            break;
            // Same lookup as for closing a window, but the found view is maximized on the wall.
            case SPEECH_CMD_MAGNIFY_WIN: {
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    int windowId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    if (windowId >= 0) {
                        PopVideoView view = spliceWallView.findByVideoId(windowId);
                        if (view != null) {
                            spliceWallView.maximizeView(view);
                        } else {
                            ToastUtils.showToast(MApplication.getContext(), "窗口不存在");
                        }
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "窗口ID识别错误");
                    }
                }
            }
            break;
            // Same lookup again; the found view returns to its original size and position.
            case SPEECH_CMD_RESTORE_WIN: {
                if (!TextUtils.isEmpty(result.getCmdId1())) {
                    int windowId = NumberUtils.parseChineseNumber(result.getCmdId1());
                    if (windowId >= 0) {
                        PopVideoView view = spliceWallView.findByVideoId(windowId);
                        if (view != null) {
                            spliceWallView.restoreOriginal(view);
                        } else {
                            ToastUtils.showToast(MApplication.getContext(), "窗口不存在");
                        }
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "窗口ID识别错误");
                    }
                }
            }
            break;
            case SPEECH_CMD_OPEN_LED: {
                AppLog.logInfo("SpliceWallFragment", "发送打开欢迎词指令");
                ((SpliceWallPresenter) presenter).openLed();
            }
            break;
            case SPEECH_CMD_CLOSE_LED: {
                ((SpliceWallPresenter) presenter).closeLed();
            }
            break;
            // Same action as the clear row in the menu: wall 0 with the flag set to true.
            case SPEECH_CMD_CLEAR_WALL: {
                ((SpliceWallPresenter) presenter).clearWall(0, true);
            }
            break;
        }
    }

    /**
     * Undoes startReplay. It clears the replay flag, re-enables swiping, closes and re-locks the
     * left drawer, stops the players in both the replay view and the wall, and stops and clears
     * the shared loader.
     */
    public final void disableReplay() {
        AppConfig.redisplayOn = false;
        swipeLayout.setSwipeEnabled(true);
        drawerLayout.closeDrawer(Gravity.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        videoReplayView.stopAllPlayers();
        spliceWallView.stopAll();
        VideoLoaderManager.getInstance().stopAndClear();
    }

    public final void showPlanDialog() {
        // Plans cannot be opened while replay is on; a toast explains this instead.
        if (!AppConfig.redisplayOn) {
            PlanDialogFragment dialogFragment = new PlanDialogFragment();
            dialogFragment.setPlanControlListener(new PlanListener());
            dialogFragment.show(getFragmentManager(), "planDialog");
        } else {
            ToastUtils.showToastRes(getContext(), R.string.show_plan_tips_1);
        }
    }

    public final void showSetIpDialog() {
        // The replay IP list cannot be edited while replay is running.
        if (!AppConfig.redisplayOn) {
            SetIPDialogFragment dialogFragment = new SetIPDialogFragment();
            dialogFragment.setListener(this);
            dialogFragment.show(getFragmentManager(), "setIPDialog");
        } else {
            ToastUtils.showToastRes(getContext(), R.string.echo_setting_tips_1);
        }
    }

    @Override
    public void onDisplayChanged(Map<Integer, Integer> map) {
        // The replay view reports the new display mapping, and the wall resumes matching its
        // windows to it.
        spliceWallView.resumeMatching(map);
    }

    @Override
    public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.END);
        switch (view.getId()) {

            case R.id.splice_wall_fragment_speech_btn: {
                // Recognition is started before the dialog appears. The dialog reports back to
                // this fragment as its SpeechCallback.
                SpeechManager.getInstance().startRecognition(0);
                SpeechDialog speechDialog = new SpeechDialog(rootView.getContext());
                speechDialog.setSpeechCallback(this);
                speechDialog.show();
            }
            break;
            case R.id.menu_btn:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.splice_menu_create_layout: {
                // Wall creation uses the LED dialog or the normal dialog depending on the global
                // LED flag.
                if (AppConfig.ledMode) {
                    showLedWallSetDialog();
                } else {
                    showWallSetDialog();
                }
            }
            break;
            case R.id.splice_menu_synchronize_layout:
                syncData();
                break;
            case R.id.splice_menu_plan_layout:
                showPlanDialog();
                break;
            case R.id.splice_menu_audio_layout:
                openAudioControl();
                break;
            case R.id.splice_menu_net_layout:
                onNetClick();
                break;
            case R.id.splice_menu_clear_layout:
                ((SpliceWallPresenter) presenter).clearWall(0, true);
                break;
            case R.id.splice_menu_set_redisplay_ip_layout:
                showSetIpDialog();
                break;
            case R.id.splice_menu_register_layout: {
                showRegisterDialog();
            }
            break;
            case R.id.splice_menu_explain_layout: {
                showExplainDialog();
            }
            break;
            case R.id.splice_menu_app_control_layout: {
                showAppControlDialog();
            }
            break;
            case R.id.splice_menu_language_layout: {
                LanguageSelectionDialog languageSelectionDialog = new LanguageSelectionDialog(rootView.getContext(), R.style.MyDialog);
                // Nothing happens on cancel or when the current language is picked again.
                // Otherwise the chosen language's code is stored under storage_language before the
                // app restarts.
                languageSelectionDialog.setListener((result, language) -> {
                    if (!result) return;
                    if (MApplication.getLanguage() == language) return;
                    PreferencesHelper.putValue(rootView.getContext(), "storage_language", language.getCode());
                    ShutdownUtils.restartApp(true);
                });
                languageSelectionDialog.show();
            }
            break;
        }
    }

    public final void showAppControlDialog() {
        // Null or empty command data produces a tip toast and is not sent.
        AppControlDialog controlDialog = new AppControlDialog(Objects.requireNonNull(getContext()), R.style.MyDialog3);
        controlDialog.setListener(data -> {
            if (data != null && data.length > 0) {
                ((SpliceWallPresenter) presenter).sendCommand(data);
            } else {
                ToastUtils.showToastRes(getContext(), R.string.splice_fragment_tips_16);
            }
        });
        controlDialog.create();
        controlDialog.show();
    }

    public final void onNetClick() {
        // Connect mode 0 shows tip 0, whose confirm button connects to AppConfig.serverIp. Mode 1
        // opens the server dialog. Any other value does nothing.
        switch (AppConfig.connectMode) {
            case 0: {
                showTipByIndex(0);
            }
            break;
            case 1: {
                showServerSetDialog();
            }
            break;
        }
    }

    @Override
    public void syncData() {
        ((SpliceWallPresenter) presenter).syncWallState();
    }

    /**
     * Requires the host activity to be MainActivity. Because the audio fragment is added with a
     * back stack entry, Back returns to this screen.
     */
    public final void openAudioControl() {
        AppLog.logInfo("SpliceWallFragment", "打开音频控制");

        ((MainActivity) getActivity()).replaceFragmentWithBackStack(new SpliceAudioFragment());
    }

    /**
     * A static accessor that the anonymous callbacks use to reach the field through
     * SpliceWallFragment.this.
     */
    private static SpliceWallView getWallViewOf(SpliceWallFragment fragment) {
        return fragment.spliceWallView;
    }

    private static VideoReplayView getReplayViewOf(SpliceWallFragment fragment) {
        return fragment.videoReplayView;
    }

    /**
     * Needs speech to be off, at least one replay URL and at least one node. Each failed check
     * shows a toast and unchecks the switch, which re-enters onCheckedChanged and runs
     * disableReplay.
     */
    public final void startReplay(CompoundButton compoundButton) {

        if (AppConfig.speechOn) {
            ToastUtils.showToastRes(getContext(), R.string.splice_fragment_tips_2);
            compoundButton.setChecked(false);
            return;
        }
        final List<String> ips = ((SpliceWallPresenter) presenter).getReplayUrls();
        final List nodes = ((SpliceWallPresenter) presenter).getNodeIns();
        // Replay needs at least one server IP and at least one node. Otherwise the switch is reset
        // with a toast.
        if (ips.size() == 0) {
            ToastUtils.showToastRes(rootView.getContext(), R.string.splice_fragment_tips_3);
            compoundButton.setChecked(false);
            return;
        }
        if (nodes.size() == 0) {
            ToastUtils.showToastRes(rootView.getContext(), R.string.splice_fragment_tips_4);
            compoundButton.setChecked(false);
            return;
        }
        // Shows the loading dialog, sets the replay flag, disables swiping, opens and unlocks the
        // left drawer for the replay list, and closes the menu drawer.
        showLoading(getString(R.string.splice_fragment_tips_6));
        AppConfig.redisplayOn = true;
        swipeLayout.setSwipeEnabled(false);
        drawerLayout.openDrawer(Gravity.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        drawerLayout.closeDrawer(Gravity.END);
        VideoLoaderManager loader = VideoLoaderManager.getInstance();
        loader.loadVideos(ips);
        // The loader reports completion with a success flag and a label. For example, false with
        // label 3 toasts that replay 3 failed to open and logs the failure.
        loader.startWithListener(new VideoLoaderManager.LoadCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onFinished(boolean bool, String s) {
                // hideLoading runs on whatever thread the loader calls back on. Only the toast and
                // log that follow are moved to the main thread.
                hideLoading();

                // observeOn moves the result onto the main thread, so the toast is shown from the
                // UI thread.
                Observable.just(bool)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean bool) {
                                if (bool) {
                                    AppLog.logInfo("SpliceWallFragment", "视频加载成功");
                                } else {
                                    ToastUtils.showToast(MApplication.getContext(), "打开" + s + "号回显失败");
                                    AppLog.logInfo("SpliceWallFragment", "视频加载失败" + s);
                                }
                            }
                        });

            }
        });
        // When the windows reopen, the replay view is given the node list captured above and the
        // wall restarts its players with the returned id map.
        VideoWindowManager manager = VideoWindowManager.getInstance();
        // When the windows reopen, the replay view gets the node list captured above, and the wall
        // restarts its players with the returned ID map.
        manager.openWindow(false, new VideoController.ResultCallback() {
            @Override
            public void onResult(Map<Integer, Integer> idMap) {
                getReplayViewOf(SpliceWallFragment.this).setNodes(nodes);
                getReplayViewOf(SpliceWallFragment.this).show();
                getWallViewOf(SpliceWallFragment.this).showAllPlayers(idMap);

            }
        });
    }

    private static Switch getSpeechSwitchOf(SpliceWallFragment fragment) {
        return fragment.speechSwitch;
    }

    /**
     * The dialog cannot be dismissed with Back. Its result comes back through onServerSet.
     */
    public void showServerSetDialog() {
        ServerSetDialog dialog = new ServerSetDialog(Objects.requireNonNull(getContext()), R.style.MyDialog3);
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.create();
        dialog.show();
    }

    /**
     * Speech cannot start while replay is on. It also needs the speech service to be ready before
     * the flag, listening, the speech button and the service are switched on.
     */
    public final void startSpeech() {
        if (AppConfig.redisplayOn) {
            ToastUtils.showToastRes(getContext(), R.string.splice_fragment_tips_1);
            // Unchecking the switch re-enters onCheckedChanged with checked false, so
            // disableSpeech runs and clears AppConfig.speechOn and stops the speech service.
            speechSwitch.setChecked(false);
        } else {
            // If the service is not ready, unchecking the switch runs disableSpeech through
            // onCheckedChanged, and speechOn is left false.
            if (!SpeechService.getInstance().isReady()) {
                speechSwitch.setChecked(false);
                return;
            }

            AppConfig.speechOn = true;

            SpeechManager.getInstance().startListening();

            speechButton.setVisibility(View.VISIBLE);
            SpeechService.getInstance().start();
        }
    }

    /**
     * Mirrors startSpeech. INVISIBLE rather than GONE hides the button but keeps its space in the
     * layout.
     */
    public final void disableSpeech() {
        AppConfig.speechOn = false;
        SpeechManager.getInstance().stopListening();

        speechButton.setVisibility(View.INVISIBLE);
        SpeechService.getInstance().stop();
    }

    /**
     * The dialog cannot be cancelled by Back. A wall is created only when the dialog reports a
     * positive result.
     */
    public final void showWallSetDialog() {
        Context context = Objects.requireNonNull(getContext());
        WallSetDialog wallSetDialog = new WallSetDialog(context, R.style.MyDialog3);
        wallSetDialog.setCancelable(false);
        wallSetDialog.create();
        wallSetDialog.show();
        wallSetDialog.setListener((v, bool, spliceWall) -> {
            if (bool) {
                AppLog.logInfo("SpliceWallFragment", "创建幕墙");
                ((SpliceWallPresenter) presenter).createWall(spliceWall);
            }
        });
    }

    @Override
    public void hideAudioControl() {
        // The null check lets the presenter call this before bindViews has set audioLayout.
        if (null != audioLayout) audioLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAudioControl() {
        if (null != audioLayout) audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The index ties a tip dialog to its follow-up action: 0 connects to the server, 1 opens
     * registration, and 2 handles the permission loop.
     */
    public class TipListener implements TipDialog.DialogListener {
        public int index;

        public TipListener(int value) {
            index = value;
        }

        // 按type分类
        @Override
        public void onResult(View view, boolean bool) {
            switch (index) {
                case 0: {
                    if (bool) {
                        ((SpliceWallPresenter) presenter).connectServer(AppConfig.serverIp);
                    }
                }
                break;
                case 1: {
                    if (bool) {
                        showRegisterDialog();
                    }
                }
                break;
                case 2:
                    if (bool) {
                        openAppSettings();
                    } else {
                        // Declining the permission tip unchecks the speech switch, which runs
                        // disableSpeech.
                        getSpeechSwitchOf(SpliceWallFragment.this).setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * The index picks the title and message pair, read through the presenter's string lookup. The
     * same index is handed to TipListener, so text and action stay paired.
     */
    public void showTipByIndex(int index) {
        String title = "";
        String message = "";
        switch (index) {
            case 0: {
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_1);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_1);
                break;
            }
            case 1: {
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_2);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_2);
                break;
            }
            case 2: {
                title = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_title_3);
                message = ((SpliceWallPresenter) presenter).getStringRes(R.string.splice_tip_dialog_message_3);
                break;
            }
        }
        showTip(title, message, false, new TipListener(index));
    }

    /**
     * The flag controls whether the dialog's buttons are hidden. showTipByIndex, the only caller
     * here, passes false so the buttons are shown.
     */
    public final void showTip(String title, String message, boolean bool, TipListener listener) {
        Context context = Objects.requireNonNull(getContext());
        TipDialog tipDialog = new TipDialog(context, R.style.MyDialog);
        tipDialog.setTitle(title);
        tipDialog.setMessage(message);
        tipDialog.setHideButtons(bool);
        tipDialog.setListener(listener);
        tipDialog.create();
        tipDialog.show();
    }

    @Override
    public void onServerSet(boolean bool, String ip) {
        if (bool) {
            ((SpliceWallPresenter) presenter).connectServer(ip);
        }
    }

    @Override
    public void onIpsChanged(boolean b) {
        AppLog.logInfo("SpliceWallFragment", "回显IP设置fragment 关闭 isUpdate = " + b);
        if (b) {
            ((SpliceWallPresenter) presenter).sendWallCreate();
        }
    }

    @Override
    public void onResult2(boolean bool, boolean needVerify) {
        if (needVerify) {
            PreferencesHelper.putValue(MApplication.getContext(), "splice_verify_state", Boolean.TRUE);
            ((SpliceWallPresenter) presenter).syncWallState();
        }
    }

    public class SwipeStateListener implements SwipeLayout.SwipeListener {
        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float a, float b) {

        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int a, int b) {

        }
    }

    @Override
    public void onItemLongPress() {
        // Closes the left-hand drawer.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * 窗口控制回调事件
     */
    public class WallControlListener implements SpliceWallView.ControlListener {
        @Override
        public void onViewChanged(SpliceWall spliceWall, PopVideoView popVideoView, PopVideo popVideo, int x, int y) {
            // Expects every pop-up video to carry its input node; the type is read without a null
            // check.
            boolean is4K = popVideo.getNodeIn().getNodeType() == 6;
            if (is4K) {
                AppLog.logInfo("SpliceWallFragment", "拖动4K窗口");
                ((SpliceWallPresenter) presenter).moveWallPop(spliceWall, popVideoView, popVideo, x, y);
            } else {
                ((SpliceWallPresenter) presenter).moveVideo(spliceWall, popVideoView, popVideo, x, y);
            }
        }

        @Override
        public void onNodeDropped(SpliceWall spliceWall, NodeIn nodeIn, RowRankInfo rowRankInfo, boolean is4K) {
            // For drops the wall view supplies the 4K flag itself, so the node type is not checked
            // here.
            if (is4K) {
                ((SpliceWallPresenter) presenter).open4KSignal(spliceWall, nodeIn, rowRankInfo, false);
            } else {
                ((SpliceWallPresenter) presenter).openSignal(spliceWall, nodeIn, rowRankInfo, false);
            }
        }

        @Override
        public void onViewRemoved(SpliceWall spliceWall, PopVideoView popVideoView) {
            boolean is4K = popVideoView.getPopVideo().getNodeIn().getNodeType() == 6;
            if (is4K) {
                ((SpliceWallPresenter) presenter).removePopGroup(popVideoView);
            } else {
                ((SpliceWallPresenter) presenter).closeWindow(popVideoView);
            }
        }
    }

    /**
     * Swiping is disabled while a window is being manipulated. When manipulation ends, it is
     * re-enabled only if replay is off, because replay keeps swiping disabled until disableReplay.
     */
    public class ScrollLockListener implements SpliceWallView.ControllingListener {
        @Override
        public void onControllingChanged(boolean controlling) {
            if (controlling) {
                getSwipeLayoutOf(SpliceWallFragment.this).setSwipeEnabled(false);
            } else {
                if (!AppConfig.redisplayOn) {
                    getSwipeLayoutOf(SpliceWallFragment.this).setSwipeEnabled(true);
                }
            }
        }
    }

    private static SwipeLayout getSwipeLayoutOf(SpliceWallFragment fragment) {
        return fragment.swipeLayout;
    }

    /**
     * Choosing a plan and a rolling plan step both open the plan on wall 0 by its id.
     */
    public class PlanListener implements PlanDialogFragment.PlanFragmentCallback {
        @Override
        public void onPlanSelected(Plan plan) {
            ((SpliceWallPresenter) presenter).openPlan(0, plan.getPlanID());
        }

        @Override
        public void onRollingPlan(Plan plan) {
            ((SpliceWallPresenter) presenter).openPlan(0, plan.getPlanID());
        }

        @Override
        public List<Plan> loadPlans() {
            AppLog.logInfo("SpliceWallFragment", "planOnPrepare");
            List<Plan> list = CardManager.plans().findAll();
            if (list.size() > 0) {
                for (Plan p : list) {
                    ((SpliceWallPresenter) presenter).syncPlanWindow(p);
                }
            }
            return list;
        }
    }
}
