package unnamed;

import android.view.View;

public final class ViewPositionUtil {
    public static final class ViewPositionCompat {
        public static void setX(View view, float f) {
            view.setX(f);
        }

        public static void setY(View view, float f) {
            view.setY(f);
        }
    }

    /**
     * This calls setX, which sets the view's absolute x; the proxy is used while needsProxy is
     * set.
     */
    public static void setTranslationX(View view, float f) {
        if (ViewPropertyProxy.needsProxy) {
            ViewPropertyProxy.wrap(view).setX(f);
        } else {
            ViewPositionCompat.setX(view, f);
        }
    }

    public static void setTranslationY(View view, float f) {
        if (ViewPropertyProxy.needsProxy) {
            ViewPropertyProxy.wrap(view).setY(f);
        } else {
            ViewPositionCompat.setY(view, f);
        }
    }
}
