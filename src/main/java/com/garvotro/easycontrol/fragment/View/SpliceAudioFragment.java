/*
 * Runs the audio matrix screen: a vertical list of input sources and a two-column grid of output
 * ports, wired to a presenter that loads data and receives every change. Presenter results come
 * back through updateInputs, updateOutputs and showBindings and are handed to the two adapters. A
 * user action on one list first updates the other adapter on screen and then sends the presenter a
 * state code: 0 for play, 1 for pause, 2 for unbind or stop. The adapters must exist before
 * refreshData runs, so onCreateView calls findViews, initViews and refreshData in that order.
 */
package com.garvotro.easycontrol.fragment.View;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.common.BaseMvpFragment;
import com.garvotro.easycontrol.fragment.adapters.AudioInputListAdapter;
import com.garvotro.easycontrol.fragment.adapters.AudioOutputPortListAdapter;
import com.garvotro.easycontrol.view.AudioOutPutPort;
import com.garvotro.easycontrol.view.ProgressDialog;

import java.util.List;
import java.util.Set;

import unnamed.AppLog;
import unnamed.AudioItemState;
import unnamed.DeviceCardApi;
import unnamed.MvpView;
import unnamed.SpliceAudioModel;
import unnamed.SpliceAudioPresenter;
import unnamed.SpliceAudioView;
import unnamed.ToastUtils;

/**
 * 音频矩阵界面
 */
public class SpliceAudioFragment extends BaseMvpFragment implements SpliceAudioView, View.OnClickListener {

    public View rootView;
    public ImageButton refreshButton;
    public ImageButton unbindButton;
    public ImageButton allPlayButton;
    public ImageButton allPauseButton;
    public ImageButton backButton;
    public RecyclerView inputList;
    public RecyclerView outputList;

    public AudioInputListAdapter inputAdapter;
    public AudioOutputPortListAdapter outputAdapter;
    public ProgressDialog loadingDialog;

    @Override
    public DeviceCardApi getModel() {
        return new SpliceAudioModel();
    }

    @Override
    public SpliceAudioPresenter getPresenter() {
        return new SpliceAudioPresenter();
    }

    /**
     * Clearing the field after dismissing makes a second hideLoading call do nothing.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading(String msg) {
        loadingDialog = new ProgressDialog(getContext(), R.style.MyDialog);
        loadingDialog.setMessage(msg);
        loadingDialog.create();
        loadingDialog.show();
    }

    /**
     * Hands the presenter this fragment as its view; the asView result is not used.
     */
    @Override
    public MvpView getMvpView() {
        asView();
        return this;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(getContext(), msg);
        }
    }

    @Override
    public void updateInputs(List<Integer> inputIds, List<AudioItemState> audioItemStates) {
        inputAdapter.setItems(inputIds, audioItemStates);
    }

    @Override
    public void updateOutputs(List<Integer> outputIds, List<List<AudioBinding>> audioBindings) {
        outputAdapter.setCardData(outputIds, audioBindings);
    }

    /**
     * The same binding list goes to both adapters so that input states and output ports start from
     * one source.
     */
    @Override
    public void showBindings(List<AudioBinding> bindingList) {
        inputAdapter.updateBindings(bindingList);
        outputAdapter.updateBindings(bindingList);
    }

    /**
     * Each bulk button updates both adapters on screen before telling the presenter, so the
     * display changes without waiting for the device.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_splice_audio_refresh:
                refreshData();
                break;
            case R.id.fragment_splice_audio_back:
                getFragmentManager().popBackStack();
                break;
            // Code 1 is pause; the input adapter leaves stopped inputs (state 2) as they are.
            case R.id.fragment_splice_audio_all_pause:
                outputAdapter.setAllPaused();
                inputAdapter.setAllPaused();
                ((SpliceAudioPresenter) presenter).updateAll(1);
                break;
            // Code 0 is play; as with pause, stopped inputs are not restarted.
            case R.id.fragment_splice_audio_all_play:
                outputAdapter.setAllPlaying();
                inputAdapter.setAllPlaying();
                ((SpliceAudioPresenter) presenter).updateAll(0);
                break;
            // Code 2 is unbind; the input adapter empties every port set and marks all inputs
            // stopped.
            case R.id.fragment_splice_audio_unbind:
                outputAdapter.clearAllBindings();
                inputAdapter.clearAllBindings();
                ((SpliceAudioPresenter) presenter).updateAll(2);
                break;
        }
    }

    public final void refreshData() {
        ((SpliceAudioPresenter) presenter).refresh();
    }

    /**
     * Needs findViews to have run first, since it registers this fragment on the buttons it finds.
     */
    public final void initViews() {
        refreshButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        allPlayButton.setOnClickListener(this);
        allPauseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        inputAdapter = new AudioInputListAdapter(getContext());
        inputAdapter.setListener(new InputActionListener());
        LinearLayoutManager inputListManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        inputList.setLayoutManager(inputListManager);
        inputList.setAdapter(inputAdapter);
        // Gives each input row 16 px above and below, except the first row, which gets no top gap;
        // rows 0 and 1 therefore sit 16 + 16 = 32 px apart.
        inputList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 16, 0, 16);
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = 0;
                }
            }
        });

        // Outputs are laid out two per row, matching the even/odd rule in the decoration below.
        outputAdapter = new AudioOutputPortListAdapter();
        outputAdapter.setListener(new OutputControlListener());
        GridLayoutManager outputListManager = new GridLayoutManager(getContext(), 2);
        outputList.setLayoutManager(outputListManager);
        outputList.setAdapter(outputAdapter);
        // Every cell gets 16 px on all sides, but even positions are the left column and lose
        // their left gap, so that column sits flush; position 4 gives left 0, position 5 gives
        // left 16.
        outputList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(16, 16, 16, 16);
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });
    }

    public final void findViews() {
        refreshButton = rootView.findViewById(R.id.fragment_splice_audio_refresh);
        unbindButton = rootView.findViewById(R.id.fragment_splice_audio_unbind);
        allPlayButton = rootView.findViewById(R.id.fragment_splice_audio_all_play);
        allPauseButton = rootView.findViewById(R.id.fragment_splice_audio_all_pause);
        backButton = rootView.findViewById(R.id.fragment_splice_audio_back);
        inputList = rootView.findViewById(R.id.fragment_splice_audio_input_list);
        outputList = rootView.findViewById(R.id.fragment_splice_audio_output_list);
    }

    /**
     * The inflated view is kept in rootView, so when the fragment returns from the back stack the
     * same view is returned and no second refresh is started.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splice_audio_layout, container, false);
            findViews();
            initViews();
            refreshData();
        }
        return rootView;
    }

    public SpliceAudioView asView() {
        return this;
    }

    /**
     * 负责处理 Input 列表的用户交互事件
     */
    public class InputActionListener implements AudioInputListAdapter.ItemActionListener {
        @Override
        public void onPause(AudioItemState itemState, Set<Integer> outputs) {
            outputAdapter.markInputPaused(itemState.getId());

            // 更新绑定关系
            ((SpliceAudioPresenter) presenter).updateInput(1, itemState.getId(), outputs);
        }

        @Override
        public void onPlay(AudioItemState itemState, Set<Integer> outputs) {
            outputAdapter.markInputPlaying(itemState.getId());

            // 更新绑定关系
            ((SpliceAudioPresenter) presenter).updateInput(0, itemState.getId(), outputs);
        }
    }

    /**
     * 负责处理 Output 列表的用户交互事件
     */
    public class OutputControlListener implements AudioOutPutPort.ControlListener {
        @Override
        public void onAction(AudioOutPutPort.Action action, AudioBinding audioBinding) {
            switch (action) {
                case ACTION_AUDIO_PLAY:
                    inputAdapter.setPlaying(audioBinding.getAudioIn_Id());
                    AppLog.logWtf("SpliceAudioFragment", "音频输出端口操作【播放】");
                    // 更新绑定关系
                    ((SpliceAudioPresenter) presenter).updateBinding(0, audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                    break;
                // The input is shown paused only when none of its other output ports is still
                // playing. One paused port out of two leaves the input playing.
                case ACTION_AUDIO_PAUSE:
                    // 如果当前音频没有可用的绑定端口了，更新停止播放界面
                    if (!outputAdapter.hasPlayingBinding(audioBinding.getAudioIn_Id())) {
                        inputAdapter.setPaused(audioBinding.getAudioIn_Id());
                    }
                    AppLog.logWtf("SpliceAudioFragment", "音频输出端口操作【暂停】");
                    ((SpliceAudioPresenter) presenter).updateBinding(1, audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                    break;
                // removeBinding returns how many ports the input still has; only when that count
                // reaches 0 is the input shown stopped rather than paused.
                case ACTION_AUDIO_DELETE:
                    AppLog.logWtf("SpliceAudioFragment", "音频输出端口操作【解绑】" + audioBinding.toString());
                    // 如果当前音频没有可用的绑定端口了，更新停止播放界面
                    if (inputAdapter.removeBinding(audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id()) == 0) {
                        inputAdapter.setStopped(audioBinding.getAudioIn_Id());
                    }

                    ((SpliceAudioPresenter) presenter).updateBinding(2, audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                    break;
                // A new binding is sent with code 0, the same code as play, so a bound input
                // starts playing. This is also the only route that takes a stopped input (state 2)
                // out of that state, because its own buttons ignore taps.
                case ACTION_AUDIO_BIND:
                    AppLog.logWtf("SpliceAudioFragment", "音频输出端口操作【绑定】" + audioBinding.toString());
                    inputAdapter.addBinding(audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                    inputAdapter.setPlaying(audioBinding.getAudioIn_Id());
                    // 更新绑定关系
                    ((SpliceAudioPresenter) presenter).updateBinding(0, audioBinding.getAudioIn_Id(), audioBinding.getAudioOut_Id());
                    break;
            }
        }
    }

}
