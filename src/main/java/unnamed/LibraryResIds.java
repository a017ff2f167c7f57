/*
 * Integer resource-id constants. One of them is assigned in a static initializer.
 */
package unnamed;

public final class LibraryResIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    /**
     * This is a blank final set in the static block, so it is not a compile-time constant and is
     * not inlined into the classes that read it.
     */
    public static final int blur_dialog_has_bottom_navigation_bar;

    static {
        blur_dialog_has_bottom_navigation_bar = 2131034115;
    }
}
