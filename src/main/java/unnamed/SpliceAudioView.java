/*
 * Screen contract of the audio matrix: loading and toast feedback, plus the input, output and
 * binding lists the presenter builds.
 */
package unnamed;

import com.garvotro.easycontrol.beans.AudioBinding;

import java.util.List;

/**
 * 音频矩阵界面（实现：SpliceAudioFragment）
 */
public interface SpliceAudioView extends MvpView {
    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    /**
     * inputIds and audioItemStates are paired by index.
     */
    void updateInputs(List<Integer> inputIds, List<AudioItemState> audioItemStates);

    /**
     * One entry per output card: the card ids and, by index, the bindings of that card's ports.
     */
    void updateOutputs(List<Integer> outputIds, List<List<AudioBinding>> audioBindings);

    /**
     * SpliceAudioPresenter calls this only with a non-empty stored list after a successful query.
     */
    void showBindings(List<AudioBinding> bindingList);
}
