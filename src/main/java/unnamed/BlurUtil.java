package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurUtil {
    public static Bitmap copyToArgb8888(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * With z true the bitmap is blurred in place, otherwise a mutable copy is; returns null if
     * RenderScript throws.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int i, boolean z, Context context) {
        Bitmap bitmap2;
        if (z) {
            bitmap2 = bitmap;
        } else {
            bitmap2 = bitmap.copy(bitmap.getConfig(), true);
        }
        // The blur runs on four 8-bit channels (U8_4), so RGB_565 becomes a new ARGB_8888 bitmap
        // and the input is left unchanged.
        if (bitmap2.getConfig() == Bitmap.Config.RGB_565) {
            bitmap2 = copyToArgb8888(bitmap2);
        }
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap2, Allocation.MipmapControl.MIPMAP_NONE, 1);
            Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
            blurScript.setRadius(i);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(bitmap2);
            inputAllocation.destroy();
            outputAllocation.destroy();
            blurScript.destroy();
            return bitmap2;
        } catch (RSRuntimeException e) {
            return null;
        } finally {
            // Destroying the context also frees what is left of its allocations and script.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }
}
