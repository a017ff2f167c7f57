/*
 * Blurs a bitmap with RenderScript's intrinsic blur and returns the blurred bitmap, or null when
 * RenderScript fails. An RGB_565 bitmap is first copied to ARGB_8888 because the script is created
 * for four-byte U8_4 pixels. The pixels go from an input allocation through the script into a
 * second allocation, and are then copied back into the output bitmap.
 */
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
     * With inPlace true the bitmap is blurred in place, otherwise a mutable copy is; returns null if
     * RenderScript throws.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean inPlace, Context context) {
        Bitmap output;
        if (inPlace) {
            output = bitmap;
        } else {
            output = bitmap.copy(bitmap.getConfig(), true);
        }
        // An RGB_565 bitmap is replaced by a new ARGB_8888 copy, so even with inPlace true the
        // returned bitmap is then a different object from the argument.
        if (output.getConfig() == Bitmap.Config.RGB_565) {
            output = copyToArgb8888(output);
        }
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, output, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The blur writes into a separate allocation of the same type and size, and that
            // allocation is then copied back into output.
            Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // A radius outside the range the intrinsic accepts (above 0, up to 25) raises an
            // RSRuntimeException subtype, so the method returns null.
            blurScript.setRadius(radius);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(output);
            inputAllocation.destroy();
            outputAllocation.destroy();
            blurScript.destroy();
            return output;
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
