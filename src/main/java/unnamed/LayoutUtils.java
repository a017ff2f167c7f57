/*
 * Static Android layout helpers that work from the application context held by MApplication.
 */
package unnamed;

import com.garvotro.easycontrol.common.MApplication;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutUtils {

    /**
     * 布局是否为从右向左排版
     *
     * @return true代表rtl
     */
    public static boolean isRtl() {
        // Below API 17 this is always false. From API 24 the first locale of the configuration's
        // list decides; earlier the single locale field is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                TextUtils.getLayoutDirectionFromLocale(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        MApplication.getContext().getResources().getConfiguration().getLocales().get(0) :
                        MApplication.getContext().getResources().getConfiguration().locale)
                        == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 获取布局
     * @param resource 布局资源
     * @return 布局
     */
    public static View inflate(@LayoutRes int resource) {
        LayoutInflater inflater = (LayoutInflater) MApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the view is not attached and gets no parent layout params.
        return inflater.inflate(resource, null);
    }
}
