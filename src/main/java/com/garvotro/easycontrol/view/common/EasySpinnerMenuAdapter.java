/*
 * Shows text rows built in code, one plain TextView per row, and reports clicks through
 * OnMenuItemSelectListener. The adapter keeps its own copy of the rows, which only updateData
 * replaces.
 */
package com.garvotro.easycontrol.view.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * EasySpinner 弹出列表的适配器，点击一项即回调其位置和文字。
 */
public class EasySpinnerMenuAdapter extends RecyclerView.Adapter<EasySpinnerMenuAdapter.ItemHolder> {

    public interface OnMenuItemSelectListener {
        void onItemSelected(int position, String text);
    }

    public Context context;
    /**
     * Owned list: the constructor and updateData copy elements into it, so later changes to a
     * caller's list are not seen.
     */
    public List<CharSequence> data = new ArrayList<>();
    public OnMenuItemSelectListener listener;

    public EasySpinnerMenuAdapter(Context context, List<CharSequence> data) {
        this.context = context;
        this.data.addAll(data);
    }

    public void setListener(OnMenuItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every row and rebinds the whole list; an empty list leaves the menu blank.
     */
    public void updateData(List<CharSequence> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        // 16 sp, because the one-argument setTextSize uses scaled pixels.
        textView.setTextSize(16);
        // These are raw pixels, not dp, so the gap looks smaller on denser screens.
        textView.setPadding(0, 12, 0, 12);
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        holder.textView.setText(data.get(position));
        // A new click listener is set on every bind because a recycled holder shows a different
        // row.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind time, because
                // rows can move after binding. NO_POSITION marks a row being removed or not yet
                // laid out, and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The text is read from data at the current position, so it matches the row as
                    // it is shown now.
                    listener.onItemSelected(pos, data.get(pos).toString());
                }
            }
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
