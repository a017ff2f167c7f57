/*
 * A blurred DialogFragment that lists plans, previews a clicked plan, and cycles through the
 * checked plans. onCreateView inflates or reuses the root, then finds views, loads plans from the
 * callback, and builds the adapter, a RollingController with this fragment as listener, and the
 * fade animation; the callback must be set before the view is created. The controller's indexes
 * reach onIndex, which hands the matching Plan to the callback and its name to rollTip. rollState
 * gates the controls: start runs from stopped or paused, pause from running, and stop from running
 * or paused, so repeated clicks do nothing. The back key and the back button both dismiss, and
 * onDismiss stops rolling.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.fragment.adapters.PlanListAdapter;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BubbleDialog;
import unnamed.CardManager;
import unnamed.PopVideoSplitter;
import unnamed.RollingController;
import unnamed.TimePickerPopup;
import unnamed.ToastUtils;

/**
 * Description: 预案界面
 */

public class PlanDialogFragment extends SupportBlurDialogFragment implements PlanListAdapter.OnPlanCallListener, View.OnClickListener, RollingController.RollingListener, PlanListAdapter.OnItemClickListener {

    public Context context;
    //预案列表
    public RecyclerView planList;
    //预案预览
    public PlanPreview preview;
    //预览布局
    public LinearLayout previewLayout;
    //预览预案名称显示区域
    public TextView planNameText;
    //预览预案墙大小
    public TextView wallSizeText;
    //轮巡按钮
    public CheckBox playCheckBox;
    //轮巡停止按钮
    public ImageView stopButton;
    //轮巡时间显示,点击时可切换轮巡时间
    public TextView timeText;
    //退出按钮
    public ImageView backButton;
    //轮巡文字显示区域
    public MyTextRollView rollTip;

    /**
     * Handed to the adapter as the same object, so initData fills it before initListeners builds
     * the adapter; it persists across view recreation.
     */
    public List<Plan> plans = new ArrayList<>();
    //被选为轮巡的预案
    public List<Plan> rollPlans = new ArrayList<>();
    //预案适配器
    public PlanListAdapter adapter;
    public PlanFragmentCallback listener;
    public RecyclerView.LayoutManager layoutManager;
    //循环控制器
    public RollingController rollController;
    public AlphaAnimation fadeAnimation;
    public View rootView;

    //轮巡状态 0:停止 1:运行 2:暂停
    public int rollState = 0;


    /**
     * loadPlans runs on each view creation, onPlanSelected when the adapter reports a plan call,
     * and onRollingPlan with the whole Plan on each rolling index.
     */
    public interface PlanFragmentCallback {
        List<Plan> loadPlans();

        void onPlanSelected(Plan plan);

        void onRollingPlan(Plan plan);
    }

    public void setPlanControlListener(PlanFragmentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logInfo("PlanDialogFragment", "onCreate");
        // No title bar, with the MyDialog theme; set in onCreate so it applies when the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.logInfo("PlanDialogFragment", "onCreateView");
        // The inflated root is reused when the view is recreated, and context is only taken on the
        // first inflation. The init steps below still run every time; the spacing is added once. A
        // reused root is taken out of the dialog it was shown in before, so it can go into the new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.splice_plan_dialog_layout, container, false);
            context = getContext();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        //初始化视图
        findViews();
        //加载预案
        initData();
        //初始化适配器
        initListeners();
        //初始化动画
        initAnimation();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // stopRolling acts only when rolling or paused, so dismissing while idle shows no toast.
        stopRolling();
    }

    public final void findViews() {
        // rootView is searched because the fragment's view is not set until onCreateView returns.
        planList = rootView.findViewById(R.id.plan_list);
        preview = rootView.findViewById(R.id.plan_preview);
        previewLayout = rootView.findViewById(R.id.preview_layout);
        planNameText = rootView.findViewById(R.id.plan_preview_name);
        wallSizeText = rootView.findViewById(R.id.plan_preview_wall_size);
        playCheckBox = rootView.findViewById(R.id.plan_rolling_playCheck);
        stopButton = rootView.findViewById(R.id.plan_rolling_stop);
        timeText = rootView.findViewById(R.id.plan_rolling_time);
        backButton = rootView.findViewById(R.id.plan_rolling_back);
        rollTip = rootView.findViewById(R.id.plan_rolling_tip);
    }

    public final void initData() {
        if (listener != null) {
            List<Plan> planList = listener.loadPlans();
            // A null or empty result keeps the previous plans, which survive view recreation.
            if (planList != null && planList.size() > 0) {
                plans.clear();
                plans.addAll(planList);
                AppLog.logObjects("PlanDialogFragment", "initData", plans);
            }
        }
    }

    public final void initListeners() {
        //recyclerView适配器初始化
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new PlanListAdapter(context, plans);
        adapter.setPlanCallListener(this);
        adapter.setOnItemClickListener(this);
        //间隔
        if (planList.getItemDecorationCount() == 0) planList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 4 px at the sides and 8 px above and below, so rows sit 16 px
                // apart.
                outRect.set(4, 8, 4, 8);
            }
        });
        planList.setLayoutManager(layoutManager);
        planList.setAdapter(adapter);
        //轮询控制器
        rollController = new RollingController();
        // The controller is new each time the view is created, and this fragment becomes its
        // listener.
        rollController.setListener(this);
        //为控件添加监听器
        playCheckBox.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onPlanCall(Plan plan) {
        if (listener != null) {
            listener.onPlanSelected(plan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_rolling_playCheck:
                // The CheckBox has already toggled when this runs, so isChecked is the state the
                // user just chose.
                if (playCheckBox.isChecked()) {
                    startRolling();
                } else {
                    pauseRolling();
                }
                break;
            case R.id.plan_rolling_stop:
                stopRolling();
                break;
            case R.id.plan_rolling_time:
                onTimeClick(v);
                break;
            case R.id.plan_rolling_back:
                // Stopped here before dismissing, so the stopRolling in onDismiss finds state 0
                // and does nothing.
                stopRolling();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIndex(int index) {
        AppLog.logInfo("TAG", "onRolling:" + index);
        // rollPlans starts empty, so an index arriving before any start is ignored, as is any
        // index at or beyond the checked-plan count or when no callback is set.
        if (listener != null && index < rollPlans.size()) {
            listener.onRollingPlan(rollPlans.get(index));
            rollTip.setDrawText(rollPlans.get(index).getName());
        }
    }

    @Override
    public void onItemClick(Plan plan) {
        List<PopVideo> popVideos = CardManager.popVideos().getByPlan(plan.getPlanID());
        // Each pop video gets the first node-in whose id matches its node-in id; one with no match
        // keeps what it had.
        for (PopVideo popVideo : popVideos) {
            List<NodeIn> nodeInList = CardManager.nodeIns().findByNodeInId(String.valueOf(popVideo.getNodeInId()));
            if (nodeInList.size() > 0) {
                popVideo.setNodeIn(nodeInList.get(0));
            }
        }

        // The merged list goes to the preview, while the emptiness test and the log use the
        // unmerged count.
        List<PopVideo> mergePopVideos = PopVideoSplitter.mergeVideos(popVideos);
        AppLog.logInfo("PlanDialogFragment", "onPlanListItemClick,popVideo size is =" + popVideos.size());
        if (popVideos.size() > 0) {
            preview.setPlanPreviewPosition(mergePopVideos);
        }
        planNameText.setText(plan.getName());

        // Rows then ranks: a plan with screen row 2 and rank 3 shows 2X3.
        String wallSize = plan.getScreenRow() + "X" + plan.getScreenRank();
        wallSizeText.setText(wallSize);
        if (previewLayout.getVisibility() != View.VISIBLE) {
            previewLayout.setVisibility(View.VISIBLE);
        }
        // Each click restarts the fade: in over 3 s, back out over 3 s, then the layout is hidden.
        previewLayout.startAnimation(fadeAnimation);
    }

    public final void pauseRolling() {
        // Only a running roll can pause; in states 0 and 2 the click does nothing, not even a
        // toast.
        if(rollState == 1){
            rollController.pauseRolling();
            rollTip.pauseRolling();
            rollState = 2;
            ToastUtils.showTextRes(context, R.string.show_plan_tips_5);
        }
    }

    public final void startRolling() {
        if(rollState == 0 || rollState == 2){
            rollPlans = adapter.getCheckedPlans();
            // Two or more checked plans are needed: with two, the cycle count is 2 and the state
            // becomes 1; with one, the checkbox is unchecked and the state stays as it was.
            if (rollPlans.size() > 1) {
                rollController.setCycleCount(rollPlans.size());
                rollController.startRolling();
                rollTip.startRolling();
                rollState = 1;
                ToastUtils.showTextRes(context, R.string.show_plan_tips_3);
            } else {
                playCheckBox.setChecked(false);
                ToastUtils.showTextRes(context, R.string.show_plan_tips_4);
            }
        }
    }

    public final void stopRolling() {
        // Stopping from either running or paused resets the state to 0 and unchecks the box, so
        // the next click starts afresh.
        if(rollState == 1 || rollState == 2){
            playCheckBox.setChecked(false);
            rollController.stopRolling();
            rollTip.stopRolling();
            rollState = 0;
            ToastUtils.showTextRes(context, R.string.show_plan_tips_6);
        }
    }

    public final void onTimeClick(View anchor) {
        // The picker opens only while the controller's state is not 0; otherwise a tip toast is
        // shown.
        if (rollController.getState() != 0) {
            showTimePicker(anchor);
        } else {
            ToastUtils.showTextRes(context, R.string.show_plan_tips_2);
        }
    }

    public final void showTimePicker(final View anchor) {
        final TimePickerPopup popup = new TimePickerPopup(this.context);
        popup.withDirections(BubbleDialog.ArrowDirection.TOP);
        popup.withAnchor(anchor);
        popup.setListener(new TimePickerPopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String text, int seconds) {
                ((TextView) anchor).setText(text);
                AppLog.logInfo("PlanDialogFragment", "当前轮循时间 ：" + seconds + "s");
                // The chosen seconds become the controller's interval, and the label shows the
                // picker's text.
                rollController.setInterval(seconds);
            }
        });
        popup.show();
    }

    public final void initAnimation() {
        //预览控件进场动画
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(3000);
        fadeAnimation.setFillBefore(true);
        fadeAnimation.setRepeatCount(1);
        fadeAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                previewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo("PlanDialogFragment", "OnStart");
        // Neither the back key nor an outside touch cancels the dialog; the key listener below
        // turns back into a dismiss, which reaches onDismiss and stops rolling.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLog.logInfo("PlanDialogFragment", "监听返回键");
                    dismiss();
                    // Returning true consumes the back key; every other key falls through to the
                    // dialog.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Values read by the blur base class: radius 5, a background scaled down by 4 before blurring,
     * no dimming and no blurred action bar.
     */
    @Override
    public int getBlurRadius() {
        return 5;
    }

    @Override
    public boolean isDimmingEnable() {
        return false;
    }

    @Override
    public boolean isActionBarBlurred() {
        return false;
    }

    @Override
    public float getDownScaleFactor() {
        return 4.0f;
    }
}
