/*
 * Shows a fixed list of twelve rows labelled 1 to 12, each holding a video player view whose
 * surface events go to that row's holder. Rows are inflated from the replay item layout and bound
 * by taking the label at the same index. The holder logs surface availability and destruction
 * tagged with its adapter position, and ignores size changes and updates.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.PopVideoPlayerView;

import unnamed.AppLog;

public class ReplayListAdapter extends RecyclerView.Adapter<ReplayListAdapter.ViewHolder> {

    /**
     * Both the item count and the row labels come from this array, so its length sets the number
     * of rows.
     */
    public String[] labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    public class ViewHolder extends RecyclerView.ViewHolder implements PopVideoPlayerView.SurfaceListener {

        public TextView textView;
        public PopVideoPlayerView videoPlayer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // bindViews must run first because bindListener uses the videoPlayer field that
            // bindViews fills.
            bindViews();
            bindListener();
        }

        public final void bindListener() {
            videoPlayer.setListener(this);
        }

        public final void bindViews() {
            textView = itemView.findViewById(R.id.replay_list_item_str);
            videoPlayer = itemView.findViewById(R.id.replay_list_pop_video_player);
        }

        @Override
        public void onSurfaceAvailable(int width, int height) {
            AppLog.logInfo("ReplayListAdapter", "onAvailable" + getAdapterPosition());
            getAdapterPosition();
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onSurfaceUpdated() {

        }

        @Override
        public void onSurfaceDestroyed() {
            AppLog.logInfo("ReplayListAdapter", "onDestroyed" + getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.textView.setText(labels[i]);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replay_list_item_layout, viewGroup, false);
        // getItemViewType is not overridden in this class, so the logged viewType is the same
        // default value for every row.
        AppLog.logInfo("ReplayListAdapter", "当前创建缓存 = " + viewType);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

}
