/*
 * Stand-in for the resources of the BaseRecyclerViewAdapterHelper library, which no registry
 * serves: the layout of the quick adapter's load-more row (res/layout/quick_view_load_more.xml);
 * the ids of the views in it are in ViewIds.
 */
package unnamed;

import com.garvotro.easycontrol.R;

public final class QuickViewIds {
    public static final int quick_view_load_more = R.layout.quick_view_load_more;
}
