/*
 * Drives a list of explanation menu entries with a single selection. The entries are built once in
 * the constructor: five always, plus a sixth when extended is true. Tapping a row calls
 * selectIndex. That moves the selected flag from the old entry to the new one, redraws the list
 * and reports the entry's menu id to the listener. getView paints the selected row with the shared
 * background drawable and the other rows as transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

import java.util.ArrayList;
import java.util.List;

public class ExplainMenuAdapter extends BaseAdapter {

    /**
     * One row: its title string resource, its menu id reported on selection, and whether it is
     * highlighted. The icon argument is not stored.
     */
    public class MenuItem {
        public int titleRes;
        public boolean selected;
        public int id;

        public MenuItem(int titleRes, int id, int icon, boolean selected) {
            this.titleRes = titleRes;
            this.selected = selected;
            this.id = id;
        }
    }


    public interface OnMenuSelectedListener {
        void onSelected(int menuId);
    }

    /**
     * Index positions in this list are the positions used by getView and selectIndex.
     */
    public List<MenuItem> items = new ArrayList<>();
    public Context context;
    public final boolean extended;
    public Drawable background;
    public int transparentColor;

    /**
     * Starts at 0 because initItems marks only the first entry as selected. selectIndex keeps this
     * index pointing at the one selected entry.
     */
    public int selectedIndex = 0;
    public OnMenuSelectedListener listener;

    public ExplainMenuAdapter(Context context, boolean extend) {
        this.context = context;
        this.extended = extend;
        initItems();
    }

    /**
     * Menu ids run from 100 to 104, and extended mode adds 105. The background drawable is loaded
     * from the application context, not from the adapter's context.
     */
    public final void initItems() {
        items.add(new MenuItem(R.string.explain_fragment_list_item_1, 100, -1, true));
        items.add(new MenuItem(R.string.explain_fragment_list_item_2, 101, -1, false));
        items.add(new MenuItem(R.string.explain_fragment_list_item_3, 102, -1, false));
        items.add(new MenuItem(R.string.explain_fragment_list_item_4, 103, -1, false));
        items.add(new MenuItem(R.string.explain_fragment_list_item_5, 104, -1, false));
        if(extended) {
            items.add(new MenuItem(R.string.explain_fragment_list_item_6, 105, -1, false));
        }

        background = MApplication.getContext().getDrawable(R.drawable.explain_list_item_bac);
        transparentColor = Color.parseColor("#00000000");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id, not the menu id.
        return position;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MenuItem item = items.get(position);
        ViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.explain_list_item_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.explain_menu_icon);
            holder.label = view.findViewById(R.id.explain_menu_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.label.setText(item.titleRes);
        holder.icon.setImageResource(R.drawable.splice_explain);

        if(item.selected) {
            view.setBackground(background);
        } else {
            view.setBackgroundColor(transparentColor);
        }

        // The listener is replaced on each bind so that the captured position matches the row
        // currently shown in this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(position);
            }
        });
        return view;
    }

    /**
     * Selecting the index that is already current does nothing and does not notify the listener.
     * index must be within 0..getCount()-1. For example, selecting index 2 clears the old entry,
     * highlights the third entry and reports menu id 102.
     */
    public final void selectIndex(int index) {
        int prev = selectedIndex;
        if(prev == index) return;
        items.get(prev).selected = false;
        items.get(index).selected = true;
        notifyDataSetChanged();
        selectedIndex = index;
        if(listener != null) {
            listener.onSelected(items.get(index).id);
        }
    }


    public void setListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

}
