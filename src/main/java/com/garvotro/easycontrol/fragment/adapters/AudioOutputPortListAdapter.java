/*
 * Shows one RecyclerView row per output card, each row holding port views bound to AudioBinding
 * objects. cardIds fixes the row order and audioBindings maps each card id to that card's
 * bindings; setCardData fills both, and view holders read them directly when bound.
 * updateBindings, updateBindingState and setAllBindingState change the shared AudioBinding objects
 * in place and then refresh the whole list, so port views pick up the new state on rebind.
 * getItemViewType returns 4 for every row, so only the four-port holder is ever created.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.view.AudioOutPutPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmptyUtils;

public class AudioOutputPortListAdapter extends RecyclerView.Adapter<AudioOutputPortListAdapter.PortViewHolder> {
    /**
     * Row order: position n shows the card whose id is cardIds.get(n), and that same id is the key
     * into audioBindings.
     */
    public List<Integer> cardIds = new ArrayList<>();
    /**
     * Card id to that card's bindings, with list index equal to port index on the card; port views
     * get these same objects, so changes made here show after a rebind.
     */
    public HashMap<Integer, List<AudioBinding>> audioBindings = new HashMap<>();
    /**
     * Handed to each port view at bind time; while it is null, a recycled port view keeps whatever
     * listener it already had.
     */
    public AudioOutPutPort.ControlListener listener;

    @Override
    public int getItemCount() {
        return cardIds.size();
    }

    @NonNull
    @Override
    public PortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        PortViewHolder portViewHolder = null;
        // viewType 2 and 4 pick the two- and four-port layouts; any other value leaves the holder
        // null.
        if (viewType == 2) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_output_port_two_list_item, parent, false);
            portViewHolder = new TwoPortViewHolder(rootView);
        } else if (viewType == 4) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_output_port_four_list_item, parent, false);
            portViewHolder = new FourPortViewHolder(rootView);
        }
        return portViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PortViewHolder holder, int position) {
        holder.bindPorts(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the four-port layout, whatever the card.
        return 4;
    }


    public void setListener(AudioOutPutPort.ControlListener listener) {
        this.listener = listener;
    }


    /**
     * Bindings are paired with card ids by index, so audioBindings needs at least as many lists as
     * cardIds. A null or empty cardIds leaves everything unchanged with no refresh. A null or
     * empty audioBindings replaces the ids but keeps the old map; a card missing from it gets
     * only its name shown.
     */
    public void setCardData(List<Integer> cardIds, List<List<AudioBinding>> audioBindings) {
        if (cardIds != null && cardIds.size() > 0) {
            this.cardIds.clear();
            this.cardIds.addAll(cardIds);

            if (audioBindings != null && audioBindings.size() > 0) {
                this.audioBindings.clear();

                for (int i = 0; i < this.cardIds.size(); i++) {
                    // Pairs the i-th card id with the i-th bindings list; if cardIds repeats an
                    // id, the later list replaces the earlier one under that key.
                    this.audioBindings.put(this.cardIds.get(i), audioBindings.get(i));
                }
            }

            notifyDataSetChanged();
        }
    }


    public void updateBindings(List<AudioBinding> newAudioBindings) {
        if (newAudioBindings != null && newAudioBindings.size() > 0) {
            for (AudioBinding newBinding : newAudioBindings) {
                /// 找到该音源输出端的card_id
                int[] row_column = toRowColumn(newBinding.getAudioOut_Id(), 4);
                /// 行号
                int row = row_column[0];
                /// 列号
                int column = row_column[1];

                // The output id is split by 4 into a row, used as the card-id key, and a column,
                // used as the port index; output id 9 gives row 2, column 1, so the second binding
                // of card 2 is updated.
                List<AudioBinding> bindings = audioBindings.get(row);
                if (!EmptyUtils.isCollectionEmpty(bindings) && column < bindings.size()) {
                    /// 该行上音源端口对应的 AudioBinding 对象
                    AudioBinding binding = bindings.get(column);

                    /// 更新音源端口绑定对象上的参数状态
                    binding.setAudioIn_Id(newBinding.getAudioIn_Id());
                    binding.setAudioOut_Id(newBinding.getAudioOut_Id());
                    binding.setState(newBinding.getState());
                } else {
                    // Stops at the first binding whose card is absent or whose column is past that
                    // card's list; bindings already applied stay changed, but no refresh is issued
                    // for the batch.
                    return;
                }
            }

            // One refresh after the whole batch rather than one per binding.
            notifyDataSetChanged();
        }
    }


    public boolean hasPlayingBinding(int audioInId) {
        if (audioBindings.size() > 0) {
            for (Map.Entry<Integer, List<AudioBinding>> item : audioBindings.entrySet()) {
                for (AudioBinding binding : item.getValue()) {
                    // True as soon as any card has a binding fed by this input in state 0, the
                    // value markInputPlaying writes.
                    if (binding.getAudioIn_Id() == audioInId && binding.getState() == 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public void markInputPlaying(int audioInId) {
        updateBindingState(audioInId, 0);
    }


    public void markInputPaused(int audioInId) {
        updateBindingState(audioInId, 1);
    }


    /**
     * Sets the state on every binding fed by audioInId across all cards; with state 2 the input id
     * also becomes 255, so that binding no longer matches audioInId in later calls or in
     * hasPlayingBinding.
     */
    public final void updateBindingState(int audioInId, int state) {
        if (audioBindings.size() > 0) {
            for (Map.Entry<Integer, List<AudioBinding>> item : audioBindings.entrySet()) {
                for (AudioBinding binding : item.getValue()) {
                    if (binding.getAudioIn_Id() != audioInId) {
                        continue;
                    }

                    if (binding.getState() != state) {
                        binding.setState(state);

                        /// 状态为 2 时，绑定的输入端 id 置为 255
                        if (state == 2) {
                            binding.setAudioIn_Id(255);
                        }
                    }
                }
            }

            // Refreshes whenever any card is loaded, even if no binding matched.
            notifyDataSetChanged();
        }
    }


    public void clearAllBindings() {
        // Every binding not yet in state 2 moves to state 2 and has its input id set to 255.
        setAllBindingState(2);
    }


    public void setAllPaused() {
        setAllBindingState(1);
    }


    public void setAllPlaying() {
        setAllBindingState(0);
    }


    /**
     * Bindings already in state 2 are never moved to 0 or 1 here, so setAllPaused and setAllPlaying
     * leave cleared ports cleared.
     */
    public final void setAllBindingState(int state) {
        if (audioBindings.size() > 0) {
            for (Map.Entry<Integer, List<AudioBinding>> item : audioBindings.entrySet()) {
                for (AudioBinding binding : item.getValue()) {
                    if (binding.getState() == 2 || binding.getState() == state) {
                        continue;
                    }

                    binding.setState(state);

                    // As in updateBindingState, moving to state 2 also sets the input id to 255.
                    if (state == 2) {
                        binding.setAudioIn_Id(255);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * Splits a port number by divisor: port 9 with divisor 4 gives {2, 1}; a divisor of 0 throws
     * ArithmeticException.
     */
    public final int[] toRowColumn(int port, int divisor) {
        int[] rowColumn = new int[2];
        int row = port / divisor;
        int column = port % divisor;
        rowColumn[0] = row;
        rowColumn[1] = column;
        return rowColumn;
    }


    public abstract class PortViewHolder extends RecyclerView.ViewHolder {
        /**
         * Port views keyed by their position on the card, matching indexes in that card's bindings
         * list.
         */
        public HashMap<Integer, AudioOutPutPort> ports = new HashMap<>();
        public TextView cardNameView;
        public View view;

        public PortViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
        }

        /**
         * Called from onBindViewHolder with the adapter position; implementations read cardIds and
         * audioBindings of the enclosing adapter.
         */
        public abstract void bindPorts(int position);
    }


    /// 4 路音源输出端视图
    public class FourPortViewHolder extends PortViewHolder {
        public FourPortViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews();
        }

        public final void initViews() {
            cardNameView = view.findViewById(R.id.audio_output_port_four_card_name);
            ports.put(0, view.findViewById(R.id.audio_output_port_four_1));
            ports.put(1, view.findViewById(R.id.audio_output_port_four_2));
            ports.put(2, view.findViewById(R.id.audio_output_port_four_3));
            ports.put(3, view.findViewById(R.id.audio_output_port_four_4));
        }

        @Override
        public void bindPorts(int position) {
            /// 机箱中的输出板卡序号
            int cardId = cardIds.get(position);
            /// 该机箱中所有的输出端口绑定状态数据对象作为一个集合
            List<AudioBinding> bindings = audioBindings.get(cardId);
            // Card ids start at 0, so card 0 is labelled 卡1.
            cardNameView.setText("卡" + (cardId + 1));

            /// 音源输出端视图绑定数据（状态）
            for (int i = 0; bindings != null && i < bindings.size(); i++) {
                // Bindings past the last port view, index 4 and up here, find no view and are
                // skipped; ports without a binding keep whatever a recycled row showed before.
                AudioOutPutPort outPutPort = ports.get(i);

                if (outPutPort != null) {
                    AudioBinding audioBinding = bindings.get(i);
                    /// 每一个音源端口视图绑定其对应的 AudioBinding 对象
                    outPutPort.setAudioBinding(audioBinding);

                    if (listener != null) {
                        outPutPort.setControlListener(listener);
                    }
                }
            }

        }
    }


    /// 2 路音源输出端视图
    public class TwoPortViewHolder extends PortViewHolder {
        public TwoPortViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews();
        }

        public final void initViews() {
            cardNameView = view.findViewById(R.id.audio_output_port_two_card_name);
            ports.put(0, view.findViewById(R.id.audio_output_port_two_1));
            ports.put(1, view.findViewById(R.id.audio_output_port_two_2));
        }

        @Override
        public void bindPorts(int position) {
            /// 机箱中的输出板卡序号
            int cardId = cardIds.get(position);
            /// 该机箱中所有的输出端口绑定状态数据对象作为一个集合
            List<AudioBinding> bindings = audioBindings.get(cardId);
            cardNameView.setText("卡" + (cardId + 1));

            /// 音源输出端视图绑定数据（状态）
            for (int i = 0; bindings != null && i < bindings.size(); i++) {
                // Works as in the four-port holder, but only indexes 0 and 1 have views, so
                // bindings from index 2 on are skipped.
                AudioOutPutPort outPutPort = ports.get(i);

                if (outPutPort != null) {
                    AudioBinding audioBinding = bindings.get(i);
                    /// 每一个音源端口视图绑定其对应的 AudioBinding 对象
                    outPutPort.setAudioBinding(audioBinding);

                    if (listener != null) {
                        outPutPort.setControlListener(listener);
                    }
                }
            }

        }
    }
}
