/*
 * Holds the input sources of the audio matrix as an ordered id list, a map from id to its
 * AudioItemState, and a map from id to the set of output ports it is bound to. Each row shows the
 * name, play and pause icons, and a spectrum animation that runs only while the state is 0
 * (playing); 1 is paused and 2 is stopped. Taps on a row change its state here first and then
 * report to the ItemActionListener. The fragment also changes states from outside through the setX
 * methods, addBinding and removeBinding, and updateBindings. A long press starts a system drag
 * that carries the row's AudioItemState as local state.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.view.SpectrumView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.AppLog;
import unnamed.AudioItemState;
import unnamed.LedBitmapUtils;

/**
 * 音频矩阵输入音频列表
 */
public class AudioInputListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ItemActionListener listener;

    // 所有音频信息ID
    public List<Integer> itemIds = new ArrayList<>();

    // 所有音频信息
    public HashMap<Integer, AudioItemState> itemStates = new HashMap<>();

    // 每个输入音频已绑定的输出端口
    public HashMap<Integer, Set<Integer>> selectedPorts = new HashMap<>();

    /**
     * A missing input id gets a new set. Because the set is a HashSet, adding the same port twice
     * leaves the size unchanged: binding port 3 twice returns 1. The return value is the input's
     * port count after the add.
     */
    public int addBinding(int audioInputId, int outPutPortId) {
        if (!selectedPorts.containsKey(audioInputId)) {
            Set<Integer> set = new HashSet<>();
            selectedPorts.put(audioInputId, set);
            set.add(outPutPortId);
        } else {
            selectedPorts.get(audioInputId).add(outPutPortId);
        }

        AppLog.logWtf("AudioInputListAdapter", "添加绑定端口到集合 audioInputId = "+audioInputId + "  outPutPortId = "+outPutPortId+" size = "+selectedPorts.get(audioInputId).size());
        return selectedPorts.get(audioInputId).size();
    }

    /**
     * Returns how many ports remain bound to the input, or 0 if the input has no set at all. For
     * example, ports {3, 5} minus 3 returns 1. The fragment uses a result of 0 to show the input
     * as stopped.
     */
    public int removeBinding(int audioInputId, int outPutPortId) {
        if (selectedPorts.containsKey(audioInputId)) {
            Objects.requireNonNull(selectedPorts.get(audioInputId)).remove(outPutPortId);
            AppLog.logWtf("AudioInputListAdapter", "移除当前音频绑定端口 audioInputId = "+audioInputId + " outPutPortId = "+outPutPortId+" size = "+selectedPorts.get(audioInputId).size());
            return Objects.requireNonNull(selectedPorts.get(audioInputId)).size();
        }

        return 0;
    }

    /**
     * Empties every port set but keeps the keys. It marks inputs stopped only if at least one
     * input has ever had a set; otherwise states are left alone.
     */
    public void clearAllBindings(){
        if(selectedPorts.size()>0){
            for(Map.Entry<Integer, Set<Integer>> entry: selectedPorts.entrySet()){
                entry.getValue().clear();
            }

            setAllStopped();
        }
    }

    public AudioInputListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 批量设置未停止音频的状态
     */
    public final void setAllState(int state){
        if(itemStates.size()>0){
            for(Map.Entry<Integer, AudioItemState> entry : itemStates.entrySet()){
                AudioItemState audioItemState = entry.getValue();
                if(audioItemState.getState() != 2){
                    audioItemState.setState(state);
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setAllPaused(){
        setAllState(1);
    }

    /**
     * setPaused, setPlaying and setStopped ignore unknown ids and redraw only that input's row,
     * found by its place in itemIds.
     */
    public void setPaused(int audioInputId){
        AudioItemState audioItemState = itemStates.get(audioInputId);
        if(audioItemState != null){
            audioItemState.setState(1);
            notifyItemChanged(itemIds.indexOf(audioInputId));
        }
    }

    public void setPlaying(int audioInputId){
        AudioItemState audioItemState = itemStates.get(audioInputId);
        if(audioItemState != null){
            audioItemState.setState(0);
            notifyItemChanged(itemIds.indexOf(audioInputId));
        }
    }

    public void setAllPlaying(){
        setAllState(0);
    }

    public void setStopped(int audioInputId){
        AudioItemState audioItemState = itemStates.get(audioInputId);
        if(audioItemState != null){
            audioItemState.setState(2);
            notifyItemChanged(itemIds.indexOf(audioInputId));
        }
    }

    public void setAllStopped(){
        setAllState(2);
    }


    /**
     * A null or empty id list is ignored, and the previous rows stay. States are matched to ids by
     * index, so when states are given there must be at least as many as ids. States of ids not in
     * the new list are not removed from the map.
     */
    public void setItems(List<Integer> ids, List<AudioItemState> states) {
        if (ids != null && ids.size() > 0) {
            this.itemIds.clear();
            this.itemIds.addAll(ids);

            if (states != null && states.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    itemStates.put(ids.get(i), states.get(i));
                }
            }

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_input_list_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);

    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    /**
     * 根据绑定关系更新音频状态
     */
    public void updateBindings(List<AudioBinding> bindingList) {
        if (bindingList.size() > 0) {
            for (AudioBinding audioBinding : bindingList) {
                addBinding(audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                AudioItemState audioItemState = itemStates.get(audioBinding.getAudioIn_Id());
                if (audioItemState != null) {
                    audioItemState.setState(audioBinding.getState());
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onPause(AudioItemState inputItem, Set<Integer> outputs);

        void onPlay(AudioItemState inputItem, Set<Integer> outputs);
    }

    /**
     * Drag shadow 200 x 150 px, held at its centre (100, 75), matching the size of the label view
     * built in startDrag. The bitmap is captured in onProvideShadowMetrics, which the framework
     * calls before onDrawShadow.
     */
    public class ItemDragShadow extends View.DragShadowBuilder {
        public Bitmap shadowBitmap;

        public ItemDragShadow(View view) {
            super(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            canvas.drawBitmap(shadowBitmap, 0, 0, new Paint());
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            outShadowSize.set(200, 150);
            outShadowTouchPoint.set(100, 75);
            shadowBitmap = LedBitmapUtils.viewToBitmap(getView());
        }
    }

    /**
     * bound turns true only after the row's first layout, once the spectrum height is known. Until
     * then bind sets name and icons but leaves the animation to the layout callback.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnAttachStateChangeListener {
        public View rootView;
        public TextView nameText;
        public ImageView playButton;
        public ImageView pauseButton;
        public SpectrumView spectrumView;
        public ObjectAnimator animator;
        public int spectrumHeight;
        public boolean bound = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            findViews();
            setClickListeners();
            rootView.addOnAttachStateChangeListener(this);
        }

        public final void findViews() {
            nameText = rootView.findViewById(R.id.audio_input_name);
            playButton = rootView.findViewById(R.id.audio_input_play);
            pauseButton = rootView.findViewById(R.id.audio_input_pause);
            spectrumView = rootView.findViewById(R.id.audio_input_spectrum);

            // The callback removes itself, so it runs once per holder. It stores the spectrum
            // height that startAnimation uses for its range, then starts or stops the animation
            // from the row's current state.
            if (!bound) {
                rootView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // 下标为-1或越界时不处理
                                int position = getAdapterPosition();
                                AppLog.logInfo("AudioInputListAdapter", "itemView 加载完成 position = " + position);
                                if (position < 0 || position >= itemIds.size()) {
                                    return;
                                }

                                spectrumHeight = spectrumView.getHeight();
                                int id = itemIds.get(getAdapterPosition());
                                AudioItemState itemState = itemStates.get(id);
                                if (itemState != null && itemState.getState() == 0) {
                                    startAnimation();
                                } else {
                                    stopAnimation();
                                }

                                bound = true;
                            }
                        });
            }
        }

        public final void setClickListeners() {
            playButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        /**
         * Values other than 0, 1 and 2 leave the icons as they were.
         */
        public final void updateIcons(int newState) {
            if (newState == 0) {
                playButton.setImageResource(R.drawable.audio_control_play_select);
                pauseButton.setImageResource(R.drawable.audio_control_pause);
            }
            if (newState == 1) {
                playButton.setImageResource(R.drawable.audio_control_play);
                pauseButton.setImageResource(R.drawable.audio_control_pause_select);
            }
            if (newState == 2) {
                playButton.setImageResource(R.drawable.audio_control_play);
                pauseButton.setImageResource(R.drawable.audio_control_pause);
            }
        }

        /**
         * Every id in itemIds must have an entry in itemStates; a missing state fails here when
         * reading the name.
         */
        public final void bind(int position) {
            int id = itemIds.get(position);
            AudioItemState itemState = itemStates.get(id);
            nameText.setText(itemState.getName());
            updateIcons(itemState.getState());
            AppLog.logWtf("AudioInputListAdapter", "当前音频播放状态 id = " + itemState.getId() + "state = " + itemState.getState());
            if (bound) {
                if (itemState.getState() == 0) {
                    startAnimation();
                } else {
                    stopAnimation();
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap between a data change and the next layout has no adapter position, and is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = itemIds.get(position);
            AudioItemState itemState = itemStates.get(id);
            Set<Integer> outputs = selectedPorts.get(itemState.getId());
            // A stopped input ignores play and pause taps and only redraws itself as stopped.
            if (itemState.getState() == 2) {
                updateIcons(2);
                stopAnimation();
                return;
            }
            // The state and icons change before the listener is called, so the fragment and
            // presenter see the new state in the AudioItemState they receive.
            switch (v.getId()) {
                case R.id.audio_input_pause:
                    itemState.setState(1);
                    updateIcons(1);
                    AppLog.logWtf("AudioInputListAdapter", "音频停止按钮被点击");
                    if (listener != null)
                        listener.onPause(itemState, outputs);
                    stopAnimation();
                    break;
                case R.id.audio_input_play:
                    itemState.setState(0);
                    updateIcons(0);
                    AppLog.logWtf("AudioInputListAdapter", "音频播放按钮被点击");
                    startAnimation();
                    if (listener != null)
                        listener.onPlay(itemState, outputs);
                    break;
                default:
                    itemState.setState(-1);
                    break;
            }
        }

        /**
         * The animator is built once and reused. It moves the spectrum's "transY" from 0 to twice
         * the height stored at first layout; with a height of 40 that is 0 to 80 every 2000 ms,
         * looping without end at constant speed. If the height has not been read yet, the range is
         * 0 to 0.
         */
        public final void startAnimation() {
            AppLog.logInfo("AudioInputListAdapter", "开启动画 mHeight = " + spectrumView.getHeight());
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(spectrumView, "transY", 0.0F, spectrumHeight * 2);
                animator.setDuration(2000);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
            }
            spectrumView.setIsStop(false);
            animator.start();
        }

        /**
         * The animator is dropped, so the next start builds a new one from the current
         * spectrumHeight.
         */
        public final void stopAnimation() {
            AppLog.logInfo("AudioInputListAdapter", "停止动画");
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            spectrumView.setIsStop(true);
            spectrumView.invalidate();
        }

        /**
         * A row that leaves the window, when it is recycled or the screen is left, cancels its
         * repeating animation and starts it again when it is shown again.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            if (animator != null) {
                animator.start();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (animator != null) {
                animator.cancel();
            }
        }

        /**
         * Returning true consumes the long press in every case, so no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            // As in onClick, a row without an adapter position starts no drag.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            startDrag(getAdapterPosition(), v);
            return true;
        }

        /**
         * The drag carries an empty plain-text clip plus an item with the text "callAudioIn". The
         * row's AudioItemState is passed as the drag's local state, for a drop target in the same
         * app to read. The shadow is drawn from a separate label view showing the input's name,
         * not from the row itself.
         */
        public final void startDrag(int position, View v) {
            // 拖拽携带的数据
            ClipData.Item item = new ClipData.Item("callAudioIn");
            ClipData dragData = ClipData.newPlainText("String", "");
            dragData.addItem(item);

            // 添加一个 TextView 用于拖拽时展示要拖拽的是什么音频
            TextView textBack = new TextView(context);
            int id = itemIds.get(position);
            AudioItemState itemState = itemStates.get(id);
            textBack.setText(itemState.getName());
            textBack.setWidth(200);
            textBack.setHeight(150);
            textBack.setTextColor(ContextCompat.getColor(context, R.color.white));
            textBack.setBackgroundColor(ContextCompat.getColor(context, R.color.background5));
            ItemDragShadow dragShadow = new ItemDragShadow(textBack);

            // startDragAndDrop exists from API 24 (N); older versions use startDrag with the same
            // arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.startDragAndDrop(dragData, dragShadow, itemState, 0);
            } else {
                v.startDrag(dragData, dragShadow, itemState, 0);
            }

        }
    }
}
