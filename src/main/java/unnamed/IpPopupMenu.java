/*
 * Builds a vertical RecyclerView of the given IPs and sets it as the bubble dialog's content.
 * Clicks go to the PopMenuAdapter's listener, which is set through this class.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvotro.easycontrol.view.common.PopMenuAdapter;

import java.util.List;

/**
 * 搜索到的服务器 IP 列表气泡菜单。
 */
public class IpPopupMenu extends BubbleDialog {
    public PopMenuAdapter adapter;

    public IpPopupMenu(Context context, List<String> ips) {
        super(context);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps the ips list by reference, so changing it later needs an adapter
        // notify before the rows update.
        adapter = new PopMenuAdapter(context, ips);
        listView.setAdapter(adapter);
        withContent(listView);
    }

    public void setOnItemClickListener(PopMenuAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
