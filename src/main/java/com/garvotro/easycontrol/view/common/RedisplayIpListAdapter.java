/*
 * Loads the saved IP list once at construction, shows one row per IP, and appends new ones. Each
 * add writes the whole list back to preferences, so the stored text and the rows stay in step.
 */
package com.garvotro.easycontrol.view.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferencesHelper;

/**
 * 回显IP列表，数据保存在 "replay_Ip"，以 ';' 分隔
 */
public class RedisplayIpListAdapter extends RecyclerView.Adapter<RedisplayIpListAdapter.ViewHolder> {

    public Context context;
    public List<String> ips = new ArrayList<>();
    public boolean changed = false;

    public RedisplayIpListAdapter(Context context) {
        this.context = context;
        // A missing key reads as the given default, so a first run shows no rows.
        String stored = (String) PreferencesHelper.getValue(context, "replay_Ip", "");
        if (!TextUtils.isEmpty(stored)) {
            // Each ';'-separated piece becomes one row: "a;b" gives two rows.
            ips.addAll(Arrays.asList(stored.split(";")));
        }
    }

    public void addIp(String ip) {
        // There is no duplicate check, so an IP already shown is added and stored again.
        ips.add(ip);
        // Joins all rows, not just the new one, so the stored text always holds the full list.
        PreferencesHelper.putValue(context, "replay_Ip", TextUtils.join(";", ips));
        changed = true;
        // Only the new last row is inserted, so existing rows are not rebound.
        notifyItemInserted(ips.size() - 1);
    }

    /**
     * True once any IP has been added; nothing here sets it back to false.
     */
    public boolean hasChanged() {
        return changed;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redisplay_ip_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ipText.setText(ips.get(position));
    }

    @Override
    public int getItemCount() {
        return ips.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ipText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ipText = itemView.findViewById(R.id.redisplay_ip_text);
        }
    }
}
