// Stand-in for the preview renderer (also called VideoRenderer / PlaybackControl by callers).
// The real one draws RTSP frames decoded by a native library that cannot be had. This stand-in
// draws, once per start/resume/size change, the frame the VideoLoaderManager holds for its
// position, or a solid frame when there is none, into the TextureView, and reports the end of
// playback to its RenderFinishedListener after it is released.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.TextureView;

import com.garvotro.easycontrol.common.MApplication;

public class VideoRender {

    public interface RenderFinishedListener {
        void onRenderFinished();
    }

    public static final int SOLID_FRAME = Color.DKGRAY;

    public TextureView view;
    public RenderFinishedListener listener;
    public int position;
    public boolean playing;
    public boolean paused;

    public void attachTo(TextureView view) {
        this.view = view;
    }

    public void setNodeParams(int nodeInId, int mode, int position) {
        this.position = position;
        drawFrame();
    }

    public void setListener(RenderFinishedListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted) {
    }

    public void setSurfaceSize(int width, int height) {
        drawFrame();
    }

    public void start() {
        playing = true;
        paused = false;
        drawFrame();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (playing) {
            paused = false;
            drawFrame();
        }
    }

    /**
     * Stops playback; a render that was playing reports it once, afterwards, as its player
     * thread would when it ends.
     */
    public void release() {
        if (!playing) {
            return;
        }
        playing = false;
        paused = false;
        if (listener != null) {
            MApplication.runOnMainThread(listener::onRenderFinished);
        }
    }

    public void drawFrame() {
        if (view == null || !playing || paused) {
            return;
        }
        final Canvas canvas = view.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            VideoLoaderManager.getInstance().loadBitmap(position, new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                    } else {
                        canvas.drawColor(SOLID_FRAME);
                    }
                }
            });
        } finally {
            view.unlockCanvasAndPost(canvas);
        }
    }
}
