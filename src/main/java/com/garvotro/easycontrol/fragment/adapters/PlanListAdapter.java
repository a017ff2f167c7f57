/*
 * Backs a swipeable list of preset slots for a splice wall. Each slot index is paired with a Plan,
 * a checked flag and a state that is 1 when the slot holds a saved plan and 0 when it is an empty
 * placeholder. setPlans fills every slot with a default-named placeholder and then places stored
 * plans by their plan ID, so a row's position equals its plan ID. Row clicks go from the view
 * holder to the adapter's handlers, which check busy and state, may send a serial command, update
 * the CardManager stores and refresh the row. Serial results are re-observed on
 * RxSchedulers.mainThread() before any toast or item change.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ConfigSpec;
import unnamed.DisplayMode;
import unnamed.EditDialog;
import unnamed.EmptyUtils;
import unnamed.ProcessorRouter;
import unnamed.RxSchedulers;
import unnamed.CardManager;
import unnamed.SpeechService;
import unnamed.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class PlanListAdapter extends RecyclerSwipeAdapter<PlanListAdapter.MyViewHolder> {

    /**
     * Receives the plan of a tapped row; onItemClicked calls it only for slots whose state is 1.
     */
    public interface OnItemClickListener {
        void onItemClick(Plan plan);
    }

    /**
     * Receives the plan to recall once onCallClicked has passed its busy, state and wall-size
     * checks.
     */
    public interface OnPlanCallListener {

        void onPlanCall(Plan plan);
    }

    /**
     * Row model for one slot: checked feeds getCheckedPlans, and state separates saved slots (1)
     * from empty placeholders (0), which most handlers refuse to act on.
     */
    public class PlanItem{
        public boolean checked = false;
        public int state = 0;
        public Plan plan;

        public PlanItem(boolean checked, int state, Plan plan) {
            this.checked = checked;
            this.state = state;
            this.plan = plan;
        }
    }

    /**
     * Holds one row's views and sends each clickable view to the matching adapter handler, along
     * with the holder's adapter position read at click time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public TextView imageView;
        public TextView nameView;
        public CheckBox checkBox;
        public TextView deleteView;
        public TextView saveView;
        public TextView callView;
        public RelativeLayout layout;
        public TextView updateView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // bindViews must come first because bindClicks sets listeners on the fields that
            // bindViews fills.
            bindViews();
            bindClicks();
        }

        public final void bindViews() {
            imageView = itemView.findViewById(R.id.plan_list_item_image);
            nameView = itemView.findViewById(R.id.plan_list_item_name);
            checkBox = itemView.findViewById(R.id.plan_list_item_check);
            deleteView = itemView.findViewById(R.id.plan_list_item_delete);
            saveView = itemView.findViewById(R.id.plan_list_item_save);
            callView = itemView.findViewById(R.id.plan_list_item_call);
            updateView = itemView.findViewById(R.id.plan_list_item_update);
            layout = itemView.findViewById(R.id.plan_item_layout);
        }

        public final void bindClicks() {
            checkBox.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            saveView.setOnClickListener(this);
            callView.setOnClickListener(this);
            layout.setOnClickListener(this);
            updateView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.plan_list_item_delete:
                    PlanListAdapter.this.onDeleteClicked(getAdapterPosition());
                    break;
                case R.id.plan_list_item_save:
                    PlanListAdapter.this.onSaveClicked(this, getAdapterPosition());
                    break;
                case R.id.plan_item_layout:
                    PlanListAdapter.this.onItemClicked(getAdapterPosition());
                    break;
                case R.id.plan_list_item_check:
                    PlanListAdapter.this.onCheckBoxClicked(view, getAdapterPosition());
                    break;
                case R.id.plan_list_item_call:
                    PlanListAdapter.this.onCallClicked(getAdapterPosition());
                    break;
                case R.id.plan_list_item_update:
                    AppLog.logInfo("PlanListAdapter","预案修改");
                    PlanListAdapter.this.onUpdateClicked(this, getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }

    public Context context;
    /**
     * Number of slots that setPlans creates; stored plan IDs outside 0..planCount-1 are dropped.
     */
    public int planCount = 100; //预案最大数目
    public List<PlanItem> planItems = new ArrayList<>();
    /**
     * While true, the delete, save, call and check-box handlers show a tip and do nothing; rename
     * and item taps do not check it.
     */
    public boolean busy = false; //是否繁忙
    /**
     * Wall ID of the first plan passed to setPlans, or -1 if no plans have been passed;
     * onSaveClicked uses it to choose which wall's new Plan becomes the row's plan.
     */
    public int wallId = -1;

    public PlanListAdapter(Context context, List<Plan> plans) {
        // context must be assigned before setPlans, which builds placeholder names through
        // getString.
        this.context = context;
        setPlans(plans);
    }

    @Override
    public int getItemCount() {
        // Equals planCount after setPlans, because every slot is present whether it is saved or
        // empty.
        return planItems.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // The label is the 1-based slot number, so position 0 shows 1.
        myViewHolder.imageView.setText(String.valueOf(position + 1));
        myViewHolder.checkBox.setChecked(planItems.get(position).checked);
        myViewHolder.nameView.setText(planItems.get(position).plan.getName());
        // Saved slots and empty placeholders are shown with different name colours.
        if (planItems.get(position).state == 1){
            myViewHolder.nameView.setTextColor(ContextCompat.getColor(context,R.color.background11));
        }else {
            myViewHolder.nameView.setTextColor(ContextCompat.getColor(context,R.color.background13));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_list_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    //删除
    public final void onDeleteClicked(final int position) {
        // Delete is refused while busy or on an empty slot. Otherwise a confirm dialog opens, and
        // only a positive answer sends command 9 with the slot index as one byte (position 42 is
        // sent as 0x2A).
        if (busy) {
            ToastUtils.show(context, R.string.plan_list_tips_14);
            return;
        }
        if (planItems.get(position).state == 0) {
            ToastUtils.show(context, R.string.plan_list_tips_15);
            return;
        }
        final TipDialog tipDialog = new TipDialog(context, R.style.MyDialog);
        tipDialog.setTitle(getString(R.string.plan_dialog_delete));
        tipDialog.setMessage(getString(R.string.plan_dialog_delete_content));
        tipDialog.setListener(new TipDialog.DialogListener() {
            @Override
            public void onResult(View v, boolean select) {
                if (select) {
                    ProcessorRouter router = ProcessorRouter.getInstance();
                    router.select(DisplayMode.SPLICE);
                    // Only the low 8 bits of the position are sent, which covers positions 0 to
                    // 255.
                    router.sendWithSerial(9, new byte[]{(byte) (position & 0xFF)}, null, 1, new ConfigSpec() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResult(int code) {
                            // The serial result is re-emitted on the main thread because the
                            // consumer shows toasts and notifies the adapter.
                            Observable.just(code).observeOn(RxSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    // A positive code means success: stored plans and pop videos
                                    // for this plan ID are deleted, and the row is reset to the
                                    // default name plus its 1-based number (position 4 ends with
                                    // 5), unchecked, with state 0.
                                    if (integer > 0) {
                                        ToastUtils.show(context, R.string.plan_list_tips_16);
                                        CardManager.plans().deleteByPlanId(String.valueOf(position));
                                        CardManager.popVideos().deleteByPlan(String.valueOf(position));
                                        PlanItem item = planItems.get(position);
                                        item.state = 0;
                                        item.checked = false;
                                        item.plan.setName(getString(R.string.splice_fragment_plan_text_1) + (position + 1));
                                        item.plan.setCheckState(0);
                                        PlanListAdapter.this.notifyItemChanged(position);
                                    } else {
                                        ToastUtils.show(context, R.string.plan_list_tips_17);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        tipDialog.show();
    }

    /**
     * Saves the current window layout into this slot. It needs busy to be false and at least one
     * current pop video, asks for a non-empty name that findByName does not already return, then
     * sends command 7 with the slot index as one byte.
     */
    public final void onSaveClicked(final MyViewHolder myViewHolder, final int position) {
        if (busy) {
            ToastUtils.show(context, R.string.plan_list_tips_9);
            return;
        }
        // datas is read before the dialog opens and is iterated later inside the serial callback.
        final List<PopVideo> datas = CardManager.popVideos().getCurrent();
        if (datas.size() <= 0) {
            ToastUtils.show(context, R.string.plan_list_tips_10);
            return;
        }
        EditDialog editDialog = new EditDialog(context);
        editDialog.setHint(getString(R.string.plan_edit_tips));
        // The dialog starts with the row's displayed name, which is the placeholder text for an
        // empty slot.
        editDialog.setText(myViewHolder.nameView.getText().toString());
        editDialog.setClickListener(new EditDialog.EditDialogCallback() {
            @Override
            public void onResult(Dialog dialog, boolean confirm, final String msg) {
                if (confirm) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show(context, R.string.plan_list_tips_11);
                        return;
                    }
                    List<Plan> plans = CardManager.plans().findByName(msg);
                    if (plans.size() > 0) {
                        ToastUtils.show(context, R.string.plan_list_tips_12);
                        return;
                    }

                    ProcessorRouter router = ProcessorRouter.getInstance();
                    router.select(DisplayMode.SPLICE);
                    router.sendWithSerial(7, new byte[]{(byte) (position & 0xFF)}, null, 1, new ConfigSpec() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResult(int code) {
                            Observable.just(code).observeOn(RxSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    if (integer > 0) {
                                        //删除预案的
                                        CardManager.popVideos().deleteByPlan(String.valueOf(position));

                                        //保存所有窗口布局新数据
                                        List<PopVideo> videos = new ArrayList<>();
                                        // Each current pop video is copied into a new PopVideo
                                        // that carries this slot's index as its plan ID, and the
                                        // copies are saved as one batch.
                                        for (PopVideo pop : datas) {
                                            PopVideo video = new PopVideo();
                                            video.setWallId(pop.getWallId());
                                            video.setVideoId(pop.getVideoId());
                                            video.setNodeInId(pop.getNodeInId());
                                            video.setLeft(pop.getLeft());
                                            video.setTop(pop.getTop());
                                            video.setRight(pop.getRight());
                                            video.setBottom(pop.getBottom());
                                            video.setPlanId(position);
                                            videos.add(video);

                                            AppLog.logInfo("PlanListAdapter",  "当前保存预案ID = " + video.getPlanId());

                                        }
                                        CardManager.popVideos().saveVideos(videos);

                                        //删除预案信息
                                        CardManager.plans().deleteByPlanId(String.valueOf(position));
                                        //保存预案信息
                                        PlanItem item = planItems.get(position);
                                        // The row is marked saved and checked before the wall
                                        // loop, so the refreshed row shows it selected.
                                        item.checked = true;
                                        item.state = 1;
                                        //获取所有的拼接墙
                                        List<SpliceWall> walls = CardManager.spliceWalls().getAllWalls();
                                        // One Plan is saved per splice wall, all with the same ID
                                        // and name, each recording that wall's row and rank counts
                                        // for the size check in onCallClicked. The row takes the
                                        // Plan whose wall equals wallId; if none matches,
                                        // item.plan keeps its previous object.
                                        for (SpliceWall wall : walls) {
                                            Plan plan = new Plan();
                                            plan.setWallID(wall.getWallId());
                                            plan.setCheckState(1);
                                            plan.setName(msg);
                                            plan.setPlanID(position);
                                            plan.setScreenRow(wall.getRow());
                                            plan.setScreenRank(wall.getRank());

                                            CardManager.plans().save(plan);

                                            if (wallId == plan.getWallID()) {
                                                item.plan = plan;
                                            }
                                        }
                                        // Only this row is refreshed; because its name comes from
                                        // item.plan, it shows msg only when some wall matched
                                        // wallId.
                                        PlanListAdapter.this.notifyItemChanged(position);
                                    } else {
                                        ToastUtils.show(context, R.string.plan_list_tips_13);
                                    }
                                }
                            });
                        }
                    });

                }
                // Reached on cancel and after a confirmed send, before the serial result arrives;
                // an empty or already-used name returns earlier and leaves the dialog open.
                dialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * Renames a saved slot without contacting the processor. It rebuilds the Plan for the row's
     * own wall only, using that wall's current row and rank counts, and marks the row saved and
     * checked.
     */
    public final void onUpdateClicked(final MyViewHolder myViewHolder, final int position) {
        if (planItems.get(position).state == 0) {
            ToastUtils.show(context, R.string.plan_list_tips_6);
            return;
        }
        EditDialog editDialog = new EditDialog(context);
        editDialog.setHint(getString(R.string.plan_edit_tips));
        editDialog.setText(myViewHolder.nameView.getText().toString());
        editDialog.setClickListener(new EditDialog.EditDialogCallback() {
            @Override
            public void onResult(Dialog dialog, boolean confirm, String msg) {
                if (confirm) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show(context, R.string.plan_list_tips_7);
                        return;
                    }
                    List<Plan> plans = CardManager.plans().findByName(msg);
                    if (plans.size() > 0) {
                        ToastUtils.show(context, R.string.plan_list_tips_8);
                        return;
                    }
                    // The wall comes from the row's existing plan; if that wall is not found, the
                    // rename is refused with the same tip as an empty slot.
                    int wallId = planItems.get(position).plan.getWallID();
                    SpliceWall wall = CardManager.spliceWalls().findWallById(wallId);
                    if (EmptyUtils.isEmpty(wall)) {
                        ToastUtils.show(context, R.string.plan_list_tips_6);
                        return;
                    }
                    // Stored plans are deleted through deleteByPlanId for this slot's ID, and a
                    // single new Plan for this wall is saved in their place.
                    CardManager.plans().deleteByPlanId(String.valueOf(position));
                    PlanItem item = planItems.get(position);
                    item.checked = true;
                    item.state = 1;
                    Plan plan = new Plan();
                    plan.setWallID(wallId);
                    plan.setCheckState(1);
                    plan.setName(msg);
                    plan.setPlanID(position);
                    plan.setScreenRow(wall.getRow());
                    plan.setScreenRank(wall.getRank());
                    item.plan = plan;
                    CardManager.plans().save(plan);
                    PlanListAdapter.this.notifyItemChanged(position);
                    if (SpeechService.getInstance().isStarted()) {
                        SpeechService.getInstance().refresh();
                    }
                }
                dialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * Only saved slots reach the listener; taps on empty slots do nothing.
     */
    public final void onItemClicked(final int position) {
        //点击
        PlanItem item = planItems.get(position);
        if (item.state == 1) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item.plan);
            }
        }
    }

    /**
     * Recall is refused while busy, on an empty slot, or when the plan's stored row or rank count
     * differs from its wall's current one. A plan saved on a 2x3 wall is refused once that wall is
     * 3x3. If the wall is not found, the size check is skipped and the call goes through.
     */
    public final void onCallClicked(int position) {
        if (busy) {
            ToastUtils.show(context, R.string.plan_list_tips_3);
            return;
        }
        if (planItems.get(position).state == 0) {
            ToastUtils.show(context, R.string.plan_list_tips_4);
            return;
        }
        Plan plan = planItems.get(position).plan;
        int row = plan.getScreenRow();
        int rank = plan.getScreenRank();
        SpliceWall wall = CardManager.spliceWalls().findWallById(plan.getWallID());
        if (!EmptyUtils.isEmpty(wall)) {
            //行和列不相等
            if (row != wall.getRow() || rank != wall.getRank()) {
                //拼接墙的尺寸不一致,无法进行操作
                ToastUtils.show(context, R.string.plan_list_tips_5);
                return;
            }
        }
        if (planCallListener != null) {
            planCallListener.onPlanCall(planItems.get(position).plan);
        }
    }

    /**
     * The CheckBox has already toggled by the time this runs. On an empty slot it is forced back
     * to unchecked. On a saved slot its new state is copied to the row and to the plan's check
     * state as 1 or 0, and the plan is saved.
     */
    public final void onCheckBoxClicked(View view, int position) {
        CheckBox checkBox = (CheckBox) view;
        if (busy) {
            ToastUtils.show(context, R.string.plan_list_tips_1);
            return;
        }
        if (planItems.get(position).state == 0) {
            checkBox.setChecked(false);
            ToastUtils.show(context, R.string.plan_list_tips_2);
            return;
        }
        planItems.get(position).checked = checkBox.isChecked();
        planItems.get(position).plan.setCheckState(checkBox.isChecked() ? 1 : 0);
        CardManager.plans().save(planItems.get(position).plan);
    }

    /**
     * Collects the plans of rows whose checked flag is set, in slot order.
     */
    public List<Plan> getCheckedPlans() {
        //获取已选中的预案信息
        List<Plan> plans = new ArrayList<>();
        for (PlanItem item : planItems) {
            if (item.checked) {
                plans.add(item.plan);
            }
        }
        return plans;
    }

    /**
     * Rebuilds every slot. First it creates planCount placeholders, each a new Plan holding its
     * index and the default name plus index+1. Then each stored plan with an ID from 0 to
     * planCount-1 replaces its slot's plan and marks the slot saved. Out-of-range IDs are ignored,
     * and for duplicate IDs the last plan wins.
     */
    public void setPlans(List<Plan> plans) {
        planItems.clear();
        for (int i = 0; i < planCount; i++) {
            planItems.add(new PlanItem(false, 0, new Plan(i, getString(R.string.splice_fragment_plan_text_1) + (i + 1))));
        }
        if (plans.size() > 0) {
            for (Plan plan : plans) {
                int planId = plan.getPlanID();
                if (planId >= 0 && planId < planItems.size()) {
                    planItems.get(planId).plan = plan;
                    if (plan.getCheckState() == 1) {
                        planItems.get(planId).checked = true;
                    }
                    planItems.get(planId).state = 1;
                }
            }
            // wallId comes from the first plan in the list even if that plan's ID was out of
            // range; an empty list leaves the previous wallId in place.
            wallId = plans.get(0).getWallID();
        }
        notifyDataSetChanged();
    }

    public OnItemClickListener itemClickListener;
    public OnPlanCallListener planCallListener;

    public void setPlanCallListener(OnPlanCallListener planCallListener) {
        this.planCallListener = planCallListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Resolves a string resource through the adapter's context, so context must already be set.
     */
    public final String getString(int strId) {
        return context.getString(strId);
    }
}
