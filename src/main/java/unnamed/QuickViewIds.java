package unnamed;

import com.garvotro.easycontrol.R;

/**
 * Layout id of the quick adapter's load-more row; the ids of the views in it are in ViewIds.
 */
public final class QuickViewIds {
    public static final int quick_view_load_more = R.layout.quick_view_load_more;
}
