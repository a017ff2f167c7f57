/*
 * Presenter of the audio matrix screen. refresh chains three queries so each is sent only after
 * the previous reply. It shows inputs and outputs as they arrive and ends with the stored
 * bindings, hiding loading and showing one toast if any step failed. The update methods send play,
 * pause or unbind codes for one output, for every output of an input, or for all bindings, and
 * SendResult shows a toast when a send fails. The view may be gone when a reply arrives, so
 * callbacks check getView() first.
 */
package unnamed;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.beans.CardIn;
import com.garvotro.easycontrol.beans.CardOut;
import com.garvotro.easycontrol.common.MApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 音频矩阵：刷新输入、输出与绑定关系，发送播放（0）、暂停（1）、解绑（2）。
 */
public class SpliceAudioPresenter extends WeakTargetHolder<DeviceCardApi, SpliceAudioView> {

    /**
     * Queries input cards, then output cards, then the bindings, each after the previous reply,
     * and shows each list as it arrives. Loading ends after the binding reply.
     */
    public void refresh() {
        if (getView() != null) {
            getView().showLoading(getString(R.string.splice_audio_refreshing));
        }
        model.queryInputCards(new IndexedValueCallback() {
            @Override
            public void accept(int status, Object value) {
                // Held so that the last reply can report a failure of this first step.
                final boolean inputsOk = status > 0;
                if (inputsOk && getView() != null) {
                    showInputs((List<CardIn>) value);
                }
                // Sent even when the input query failed, so one failed step does not stop the
                // chain.
                model.queryOutputCards(new IndexedValueCallback() {
                    @Override
                    public void accept(int status, Object value) {
                        final boolean outputsOk = status > 0;
                        if (outputsOk && getView() != null) {
                            showOutputs((List<CardOut>) value);
                        }
                        model.queryAudioBindings(new IndexedValueCallback() {
                            @Override
                            public void accept(int status, Object value) {
                                if (getView() == null) {
                                    return;
                                }
                                // Bindings are shown only after a successful reply with at least
                                // one stored binding; otherwise the ports stay as showOutputs
                                // built them.
                                if (status > 0 && model.getBindingCount() > 0) {
                                    getView().showBindings(model.getAudioBindings());
                                }
                                // Loading is hidden after the last reply whatever the outcome, and
                                // at most one failure toast follows.
                                getView().hideLoading();
                                if (!inputsOk || !outputsOk || status <= 0) {
                                    getView().showToast(getString(R.string.splice_audio_refresh_failed));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Four audio inputs per present input card, numbered cardInId * 4 + i and named from 1.
     */
    public final void showInputs(List<CardIn> cardIns) {
        List<Integer> inputIds = new ArrayList<>();
        List<AudioItemState> states = new ArrayList<>();
        for (CardIn cardIn : cardIns) {
            // Empty slots carry type 0xff.
            if ((cardIn.getCardType() & 0xff) == 0xff) {
                continue;
            }
            for (int i = 0; i < 4; i++) {
                // For example, card 2 gives ids 8 to 11, shown as 音频9 to 音频12.
                int id = cardIn.getCardInId() * 4 + i;
                inputIds.add(id);
                states.add(new AudioItemState(id, "音频" + (id + 1)));
            }
        }
        // The view is not checked here; both callers call this only after getView() returned
        // non-null.
        getView().updateInputs(inputIds, states);
    }

    /**
     * One row of four unbound ports per present output card; port ids are cardOutId * 4 + i.
     */
    public final void showOutputs(List<CardOut> cardOuts) {
        List<Integer> cardIds = new ArrayList<>();
        List<List<AudioBinding>> bindings = new ArrayList<>();
        for (CardOut cardOut : cardOuts) {
            if ((cardOut.getCardType() & 0xff) == 0xff) {
                continue;
            }
            List<AudioBinding> ports = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                AudioBinding binding = new AudioBinding();
                binding.setAudioOut_Id(cardOut.getCardOutId() * 4 + i);
                // State 2 matches the unbind code, so every port starts out unbound.
                binding.setState(2);
                ports.add(binding);
            }
            // cardIds and bindings grow together, so index i of each describes the same card.
            cardIds.add(cardOut.getCardOutId());
            bindings.add(ports);
        }
        getView().updateOutputs(cardIds, bindings);
    }

    /**
     * One output of one input: 0 play (also bind), 1 pause, 2 unbind.
     */
    public void updateBinding(int code, int audioInId, int audioOutId) {
        // One output is sent as a one-element array, giving a single 3-byte group.
        model.sendAudioControl(code, audioInId, new int[]{audioOutId}, new SendResult());
    }

    /**
     * Every output bound to this input. An input without bound outputs sends nothing.
     */
    public void updateInput(int code, int audioInId, Set<Integer> outputs) {
        // A null or empty set returns before anything is sent, so no SendResult toast can follow.
        if (outputs == null || outputs.isEmpty()) {
            return;
        }
        // Filled in the set's iteration order, which sets the order of the groups sent.
        int[] outIds = new int[outputs.size()];
        int i = 0;
        for (Integer out : outputs) {
            outIds[i++] = out;
        }
        model.sendAudioControl(code, audioInId, outIds, new SendResult());
    }

    /**
     * Every binding at once: 0 play, 1 pause, 2 unbind.
     */
    public void updateAll(int code) {
        model.sendAllAudioControl(code, new SendResult());
    }

    public final String getString(int resId) {
        return MApplication.getContext().getString(resId);
    }

    public class SendResult implements IndexedValueCallback {
        @Override
        public void accept(int status, Object value) {
            // Only failures give feedback; a successful send shows nothing.
            if (status <= 0 && getView() != null) {
                getView().showToast(getString(R.string.splice_audio_send_failed));
            }
        }
    }
}
