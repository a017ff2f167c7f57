/*
 * A deprecated AlertDialog that lists plans, previews a clicked plan's pop videos with a fade, and
 * cycles through the checked plans. onCreate sets the layout, finds the views and fills plans from
 * the callback. It then builds the adapter, a RollingController with this dialog as its listener,
 * and the animation, so setPlanControlListener must be called before the dialog is created for any
 * plans to load. During rolling the controller reports indexes to onIndex, which maps them into
 * rollPlans, passes the plan id to the callback and shows the plan name in rollTip. The checkbox
 * starts or pauses, the stop button stops, the time label opens a picker, and onStop ends any
 * rolling.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.fragment.adapters.PlanListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BubbleDialog;
import unnamed.CardManager;
import unnamed.RollingController;
import unnamed.TimePickerPopup;
import unnamed.ToastUtils;

/**
 * Description: 预案界面
 */

@Deprecated
public class PlanDialog extends AlertDialog implements PlanListAdapter.OnPlanCallListener, View.OnClickListener, RollingController.RollingListener, PlanListAdapter.OnItemClickListener {

    public Context context;
    //预案列表
    public RecyclerView planList;
    //预案预览
    public PlanPreview preview;
    //预览布局
    public LinearLayout previewLayout;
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
     * The same list object is given to the adapter, so initData fills it before initListeners
     * creates the adapter.
     */
    public List<Plan> plans = new ArrayList<>();
    //被选为轮巡的预案
    public List<Plan> rollPlans;
    //预案适配器
    public PlanListAdapter adapter;
    public PlanDialogCallback listener;
    public RecyclerView.LayoutManager layoutManager;
    //循环控制器
    public RollingController rollController;

    public AlphaAnimation fadeAnimation;

    protected PlanDialog(Context context) { super(context); this.context = context; }

    /**
     * loadPlans is called once from onCreate, onPlanSelected when the adapter reports a plan call,
     * and onRollingPlanId on each rolling index.
     */
    public interface PlanDialogCallback {
        List<Plan> loadPlans(PlanDialog dialog);

        void onPlanSelected(Plan plan);

        void onRollingPlanId(int planId);
    }

    public void setPlanControlListener(PlanDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViews, whose findViewById calls search it.
        setContentView(R.layout.splice_plan_dialog_layout);
        setCanceledOnTouchOutside(true);
        //初始化视图
        findViews();
        //加载预案
        initData();
        //初始化适配器
        initListeners();
        //初始化动画
        initAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog, by the exit button or a touch outside, ends its rolling.
        playCheckBox.setChecked(false);
        // Together with unchecking the box above, this leaves the checkbox in step with a stopped
        // controller, so the next click starts rather than pauses.
        rollController.stopRolling();
        rollTip.stopRolling();
    }

    public final void findViews() {
        planList = findViewById(R.id.plan_list);
        preview = findViewById(R.id.plan_preview);
        previewLayout = findViewById(R.id.preview_layout);
        playCheckBox = findViewById(R.id.plan_rolling_playCheck);
        stopButton = findViewById(R.id.plan_rolling_stop);
        timeText = findViewById(R.id.plan_rolling_time);
        backButton = findViewById(R.id.plan_rolling_back);
        rollTip = findViewById(R.id.plan_rolling_tip);
    }

    public final void initData() {
        if (listener != null) {
            List<Plan> planList = listener.loadPlans(this);
            // A null or empty result keeps whatever plans already holds.
            if (planList != null && planList.size() > 0) {
                plans.clear();
                plans.addAll(planList);
                AppLog.logInfo("PlanDialog", "initData planSize = " + planList.size());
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
        planList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 4 px left and right and 8 px above and below each item, so neighbouring rows sit
                // 16 px apart.
                outRect.set(4, 8, 4, 8);
            }
        });
        planList.setLayoutManager(layoutManager);
        planList.setAdapter(adapter);
        //轮询控制器
        rollController = new RollingController();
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
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state: checked starts, unchecked pauses.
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
                // Dismissing leads to onStop, which stops the rolling.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIndex(int index) {
        AppLog.logInfo("TAG", "onRolling:" + index);
        // rollPlans is null until startRolling assigns it, so this relies on rolling having
        // started; indexes at or beyond the checked-plan count are ignored, and with three plans
        // only 0, 1 and 2 act.
        if (listener != null && index < rollPlans.size()) {
            Plan plan = rollPlans.get(index);
            //选取第i个预案显示播放
            listener.onRollingPlanId(plan.getPlanID());
            rollTip.setDrawText(rollPlans.get(index).getName());
        }
    }

    @Override
    public void onItemClick(Plan plan) {
        List<PopVideo> popVideos = CardManager.popVideos().getByPlan(plan.getPlanID());
        // The preview is repositioned only when the plan has pop videos; the fade still plays,
        // showing the preview as it was.
        if (popVideos.size() > 0) {
            preview.setPlanPreviewPosition(popVideos);
        }
        previewLayout.startAnimation(fadeAnimation);
    }

    public final void pauseRolling() {
        rollController.pauseRolling();
        rollTip.pauseRolling();
        ToastUtils.showText(context, "暂停预案轮循");
    }

    public final void startRolling() {
        // The checked plans are read on every start, including a resume after pause, so the
        // rolling set can change in between.
        rollPlans = adapter.getCheckedPlans();
        // At least two plans are needed: with one checked, the checkbox is unchecked again and a
        // toast asks for more.
        if (rollPlans.size() > 1) {
            rollController.setCycleCount(rollPlans.size());
            rollController.startRolling();
            rollTip.startRolling();
            ToastUtils.showText(context, "开始预案轮循");
        } else {
            playCheckBox.setChecked(false);
            ToastUtils.showText(context, "请选择不少于2个预案");
        }
    }

    public final void stopRolling() {
        playCheckBox.setChecked(false);
        playCheckBox.setBackground(context.getResources().getDrawable(R.drawable.play));
        rollController.stopRolling();
        rollTip.stopRolling();
        ToastUtils.showText(context, "停止预案轮循");
    }

    public final void onTimeClick(View anchor) {
        // The picker opens only while the controller's state is not 0; otherwise only a toast is
        // shown.
        if (rollController.getState() != 0) {
            showTimePicker(anchor);
        } else {
            ToastUtils.showText(context, "请先暂停或者停止轮循");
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
                // The picked value is the rolling time in seconds; the cycle count stays as set in
                // startRolling.
                rollController.setInterval(seconds);
            }
        });
        popup.show();
    }

    public final void initAnimation() {
        //预览控件进场动画
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        // 3000 ms with one reversed repeat fades in over 3 s and back out over 3 s; the listener
        // shows the layout at the start and hides it at the end, about 6 s later.
        fadeAnimation.setDuration(3000);
        // Fill-before applies the starting alpha of 0 before the animation begins.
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
}
