/*
 * Implementations must treat a null bitmap as having no current frame.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the current frame of a video loader (null when there is none).
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
