/*
 * Shows one audio output port: a label naming the bound input, plus play, pause and delete buttons
 * whose icons reflect a state code shared with its AudioBinding (0 play, 1 pause, 2 deleted).
 * Button clicks go through onClick to applyState, which updates the binding, the icons and the
 * ControlListener. Dropping a dragged AudioItemState onto the view rebinds the port to that input
 * and starts it playing. Both setAudioBinding and setControlListener must have been called before
 * clicks or drops change the binding or reach the listener.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;

import unnamed.AppLog;
import unnamed.AudioItemState;
import unnamed.ObjectConverter;

public class AudioOutPutPort extends FrameLayout implements View.OnClickListener {

    /**
     * 根视图
     */
    public ViewGroup rootView;

    /**
     * 绑定了那个音频输入口
     */
    public TextView bindNameText;

    /**
     * 播放按钮
     */
    public ImageButton playButton;

    /**
     * 暂停按钮
     */
    public ImageButton pauseButton;

    /**
     * 删除按钮
     */
    public ImageButton deleteButton;
    /**
     * 状态：0播放，1暂停，2删除
     */
    public int state = 2;
    /**
     * 音频输出绑定的音频输入源
     */
    public AudioBinding audioBinding;

    /**
     * Receives the play, pause, delete and bind actions; without it, clicks and drops leave the
     * binding untouched.
     */
    public ControlListener controlListener;

    public interface ControlListener {
        void onAction(Action action, AudioBinding audioBinding);
    }

    /**
     * 得到音频绑定
     */
    public AudioBinding getAudioBinding() {
        return audioBinding;
    }

    public AudioOutPutPort(Context context) {
        this(context, null);
    }

    public AudioOutPutPort(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioOutPutPort(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // rootView is the port itself and findViews searches its children.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.audio_output_port_layout, this);
            // Must run before initListeners, which sets listeners on the buttons found here.
            findViews();
            initListeners();
        }
    }

    public final void initListeners() {
        this.setOnDragListener(new DragListener());
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public final void findViews() {
        bindNameText = rootView.findViewById(R.id.audio_output_port_bind_name);
        playButton = rootView.findViewById(R.id.audio_output_port_play);
        pauseButton = rootView.findViewById(R.id.audio_output_port_pause);
        deleteButton = rootView.findViewById(R.id.audio_output_port_delete);
    }

    public enum Action {
        ACTION_AUDIO_PLAY,
        ACTION_AUDIO_PAUSE,
        ACTION_AUDIO_DELETE,
        ACTION_AUDIO_BIND;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_output_port_play: {
                //播放按钮
                if (state == 0 || state == 2) return;
                applyState(0);
            }
            break;
            case R.id.audio_output_port_pause: {
                //暂停按钮
                if (state == 1 || state == 2) return;
                applyState(1);
            }
            break;
            case R.id.audio_output_port_delete: {
                //删除按钮
                if (state == 2) return;
                applyState(2);
            }
            break;
        }
    }

    /**
     * The state field changes even with no listener or binding, but then the binding, the icons
     * and the listener are not updated. Only 0, 1 and 2 map to an action; any other value leaves
     * it null.
     */
    public final void applyState(int newState) {
        state = newState;
        Action action = null;
        switch (newState) {
            case 0:
                action = Action.ACTION_AUDIO_PLAY;
                break;
            case 1:
                action = Action.ACTION_AUDIO_PAUSE;
                break;
            case 2:
                action = Action.ACTION_AUDIO_DELETE;
                break;
        }
        if (controlListener != null && audioBinding != null) {
            // The binding gets the new state before the listener is called, so the listener sees
            // it.
            audioBinding.setState(newState);
            updateIcons();
            controlListener.onAction(action, audioBinding);
            // On delete, the input id is cleared to 0xFF only after the callback, so the listener
            // still receives the id being removed; the drop handler treats 0xFF as no input.
            if (newState == 2) {
                audioBinding.setAudioIn_Id(0xFF);
                bindNameText.setText("— —");
            }
        }
    }

    /**
     * 绑定音频输入口
     */
    public void setAudioBinding(AudioBinding binding) {
        audioBinding = binding;
        // The label numbers inputs from one; for example, input id 0 shows as 音频1.
        state = binding.getState();
        if(binding.getState() == 2){
            bindNameText.setText("— —");
        }else{
            bindNameText.setText("音频" + (binding.getAudioIn_Id() + 1));
        }
        updateIcons();
    }

    /**
     * The selected icon marks the current state; state 2 shows both unselected, and any other
     * value leaves the icons as they were.
     */
    public final void updateIcons() {
        if (state == 0) {
            playButton.setImageResource(R.drawable.audio_control_play_select);
            pauseButton.setImageResource(R.drawable.audio_control_pause);
        }
        if (state == 1) {
            playButton.setImageResource(R.drawable.audio_control_play);
            pauseButton.setImageResource(R.drawable.audio_control_pause_select);
        }
        if (state == 2) {
            playButton.setImageResource(R.drawable.audio_control_play);
            pauseButton.setImageResource(R.drawable.audio_control_pause);
        }
    }

    public void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    public class DragListener implements OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            dragEvent.getClipData();
            Object localState = dragEvent.getLocalState();
            AppLog.logWtf("myOnDragListener", "触发拖拽监听");
            // Returning true for the other drag events, including the start of a drag, keeps this
            // view receiving them so that ACTION_DROP arrives here.
            boolean ret = true;
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DROP:
                    AppLog.logWtf("myOnDragListener", "在目标区域放下控件");
                    // The drag must have been started with an AudioItemState as its local state,
                    // or this cast throws.
                    AudioItemState data = (AudioItemState) localState;
                    // The label shows the dropped name even when no listener or binding is set.
                    bindNameText.setText(data.getName());
                    if (controlListener != null && audioBinding != null) {
                        AudioBinding oldBinding = ObjectConverter.convertToType(audioBinding,AudioBinding.class);
                        audioBinding.setAudioIn_Id(data.getId());
                        // A drop always leaves the port playing, whatever its previous state.
                        audioBinding.setState(0);
                        state = 0;
                        updateIcons();
                        // The old input is reported for deletion only if it differs from the
                        // dropped one and is a real input, not -1 (never bound) or 0xFF (deleted);
                        // the copy taken above still holds the old id.
                        if (oldBinding.getAudioIn_Id() != audioBinding.getAudioIn_Id() && oldBinding.getAudioIn_Id() != -1 && oldBinding.getAudioIn_Id() != 0xFF) {
                            controlListener.onAction(Action.ACTION_AUDIO_DELETE, oldBinding);
                        }
                        // Any delete of the old input is reported before the bind of the new one.
                        controlListener.onAction(Action.ACTION_AUDIO_BIND, audioBinding);
                    } else {
                        // Returning false tells the system the drop was not consumed.
                        ret = false;
                    }
                    AppLog.logInfo("myOnDragListener", "在目标区域放下控件 audioInput name = " + data.getName());
                    break;
            }
            // 返回true，表示响应本次拖放事件
            return ret;
        }
    }
}
