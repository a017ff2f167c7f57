/*
 * Int constants for view ids: four written as fixed numbers and three read from the generated R.id
 * class.
 */
package unnamed;

import com.garvotro.easycontrol.R;

public final class ViewIds {

    public static final int utvLeftIconView = 2131296704;

    public static final int utvTopIconView = 2131296706;

    public static final int utvRightIconView = 2131296705;

    public static final int utvBottomIconView = 2131296703;

    /**
     * Views of the load-more row (layout quick_view_load_more), one per load-more state.
     */
    public static final int load_more_loading_view = R.id.load_more_loading_view;

    public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;

    public static final int load_more_load_end_view = R.id.load_more_load_end_view;

}
