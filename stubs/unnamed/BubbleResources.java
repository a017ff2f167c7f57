/*
 * Stand-in for the resources of the happy-bubble library, which no registry serves: the dialog
 * theme BubbleDialog opens with (style bubble_dialog in res/values/styles_ui.xml).
 */
package unnamed;

import com.garvotro.easycontrol.R;

public final class BubbleResources {
    public static final int bubble_dialog = R.style.bubble_dialog;
}
