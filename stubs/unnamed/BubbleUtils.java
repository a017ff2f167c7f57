/*
 * Stand-in for the screen and soft-keyboard helpers of the happy-bubble library, which no registry
 * serves; BubbleDialog calls them under these names. Written for this project from its caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class BubbleUtils {

    /** Screen width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Closes the soft keyboard of the activity behind the bubble, so the anchor does not move
     * once the bubble has been placed by its screen position.
     */
    public static void prepareWindow(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            hideSoftInput(context, ((Activity) context).getCurrentFocus());
        }
    }

    /** Closes the soft keyboard the bubble's own input opened, before the bubble goes. */
    public static void restoreSoftInput(Dialog dialog) {
        hideSoftInput(dialog.getContext(), dialog.getCurrentFocus());
    }

    private static void hideSoftInput(Context context, View focus) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
