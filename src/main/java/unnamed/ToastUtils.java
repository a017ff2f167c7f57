package unnamed;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.garvotro.easycontrol.common.MApplication;

/**
 * Short toasts, from a text or from a string resource. The callers use several names for the
 * same two actions. Callers on a command thread get their toast posted to the main thread.
 */
public final class ToastUtils {

    public static void show(Context context, CharSequence text) {
        onMainThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, int resId) {
        onMainThread(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    private static void onMainThread(Runnable toast) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MApplication.runOnMainThread(toast);
        }
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }
}
