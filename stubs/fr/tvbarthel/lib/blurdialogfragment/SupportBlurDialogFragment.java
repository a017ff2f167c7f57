/*
 * Stand-in for SupportBlurDialogFragment of the tvbarthel BlurDialogFragment library
 * (fr.tvbarthel.lib.blurdialogfragment), which no registry serves. Written for this project from
 * its callers (PlanDialogFragment, SetIPDialogFragment, ExplainDialogFragment,
 * LEDSpliceWallSetDialog), with only what they use.
 *
 * A support DialogFragment that, while it is shown, covers the host activity with a blurred copy
 * of what the activity showed: the activity's view is drawn into a bitmap shrunk by
 * getDownScaleFactor(), blurred with getBlurRadius() through BlurUtil (RenderScript), and put on
 * top of the activity's content until the dialog is dismissed. Where RenderScript cannot run the
 * shrunk copy is shown unblurred and the dialog opens all the same.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.BlurUtil;

public class SupportBlurDialogFragment extends DialogFragment {

    private static final String TAG = "SupportBlurDialog";

    private ImageView blurredView;

    /** Blur radius in pixels of the shrunk copy, 1 to 25. */
    protected int getBlurRadius() {
        return 8;
    }

    /** The activity's view is shrunk by this factor before it is blurred. */
    protected float getDownScaleFactor() {
        return 4.0f;
    }

    /** Whether the usual dark dim is kept behind the dialog as well as the blur. */
    protected boolean isDimmingEnable() {
        return false;
    }

    /** Whether the top bars (status bar and action bar) are blurred too. */
    protected boolean isActionBarBlurred() {
        return false;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && !isDimmingEnable()) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (blurredView == null) {
            showBlurredBackground();
        }
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeBlurredBackground();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlurredBackground();
        super.onDestroyView();
    }

    private void showBlurredBackground() {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup) || decor.getWidth() == 0 || decor.getHeight() == 0) return;

        int top = 0;
        if (!isActionBarBlurred()) {
            // The visible frame starts below the status bar; the content below the action bar.
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            View content = activity.findViewById(android.R.id.content);
            top = content != null ? Math.max(frame.top, content.getTop()) : frame.top;
        }
        int height = decor.getHeight() - top;
        if (height <= 0) return;

        long start = System.currentTimeMillis();
        float factor = Math.max(1f, getDownScaleFactor());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (decor.getWidth() / factor)),
                Math.max(1, (int) (height / factor)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / factor, 1f / factor);
        canvas.translate(0, -top);
        decor.draw(canvas);

        Bitmap blurred = null;
        try {
            blurred = BlurUtil.blurBitmap(bitmap, Math.max(1, Math.min(25, getBlurRadius())), true, activity);
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "RenderScript blur not available: " + e);
        }
        Log.d(TAG, "background blurred in " + (System.currentTimeMillis() - start) + " ms");

        blurredView = new ImageView(activity);
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(blurred != null ? blurred : bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = top;
        ((ViewGroup) decor).addView(blurredView, params);
    }

    private void removeBlurredBackground() {
        if (blurredView != null) {
            ViewGroup parent = (ViewGroup) blurredView.getParent();
            if (parent != null) parent.removeView(blurredView);
            blurredView = null;
        }
    }
}
