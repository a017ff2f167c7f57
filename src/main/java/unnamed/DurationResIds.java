/*
 * Integer resource-id constants. One of them is assigned in a static initializer rather than
 * inline.
 */
package unnamed;

public final class DurationResIds {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    /**
     * This is a blank final set once in the static block, so it is not a compile-time constant and
     * is not inlined into the classes that read it.
     */
    public static final int blur_dialog_animation_duration;
    public static final int cancel_button_image_alpha = 2131361797;
    public static final int status_bar_notification_info_maxnum = 2131361807;

    static {
        blur_dialog_animation_duration = 2131361795;
    }
}
