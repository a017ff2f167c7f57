/*
 * Stand-in for the view-property proxy of the nineoldandroids library, for the project's copy of
 * its view helper (ViewPositionUtil). Written for this project from that caller.
 *
 * Views before API 11 have no setX/setY; there the proxy moves the view's frame to the given
 * position itself. On later platforms needsProxy is false and the view's own setters are used.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewPropertyProxy {

    public static final boolean needsProxy = Build.VERSION.SDK_INT < 11;

    private final View view;

    private ViewPropertyProxy(View view) {
        this.view = view;
    }

    public static ViewPropertyProxy wrap(View view) {
        return new ViewPropertyProxy(view);
    }

    /** Moves the view so its left edge is at x in its parent. */
    public void setX(float x) {
        // Shifts the layout frame directly, dropping any fraction of x, unlike nineoldandroids,
        // which stores a translation applied when drawing.
        view.offsetLeftAndRight((int) x - view.getLeft());
    }

    /** Moves the view so its top edge is at y in its parent. */
    public void setY(float y) {
        view.offsetTopAndBottom((int) y - view.getTop());
    }
}
