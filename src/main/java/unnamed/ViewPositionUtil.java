/*
 * Sets a view's X or Y position. When ViewPropertyProxy.needsProxy is set, the call goes through
 * the proxy's wrapper; otherwise the nested class calls the platform View setters directly.
 */
package unnamed;

import android.view.View;

public final class ViewPositionUtil {
    public static final class ViewPositionCompat {
        public static void setX(View view, float x) {
            view.setX(x);
        }

        public static void setY(View view, float y) {
            view.setY(y);
        }
    }

    public static void setX(View view, float x) {
        if (ViewPropertyProxy.needsProxy) {
            ViewPropertyProxy.wrap(view).setX(x);
        } else {
            ViewPositionCompat.setX(view, x);
        }
    }

    public static void setY(View view, float y) {
        if (ViewPropertyProxy.needsProxy) {
            ViewPropertyProxy.wrap(view).setY(y);
        } else {
            ViewPositionCompat.setY(view, y);
        }
    }
}
