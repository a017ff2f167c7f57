/*
 * Shows a list of strings as padded TextViews and passes clicks to one OnItemClickListener. The
 * list is the caller's own object and is read on every bind and count.
 */
package com.garvotro.easycontrol.view.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单的文字列表，每行一项，点击回调该项文字与位置。
 */
public class PopMenuAdapter extends RecyclerView.Adapter<PopMenuAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    public Context context;
    public List<String> items;
    public OnItemClickListener listener;

    public PopMenuAdapter(Context context, List<String> items) {
        this.context = context;
        // Kept by reference, not copied, so after changing it the caller must notify the adapter.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 10dp in pixels: at density 2 this is 20, which gives 20px top and bottom and 40px left
        // and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        // The explicit SP unit makes the text follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        String item = items.get(position);
        holder.textView.setText(item);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is the one bound to this holder, while the position is read when
                    // the row is clicked.
                    listener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
