package scratchui;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.garvotro.easycontrol.view.PlanDialogFragment;
import com.garvotro.easycontrol.beans.Plan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.util.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchUiTest {
    @Test public void blur() {
        ShadowLog.stream = System.out;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        System.out.println("decor " + decor.getWidth() + "x" + decor.getHeight() + " children " + decor.getChildCount());
        PlanDialogFragment dialog = new PlanDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "planDialog");
        shadowOf(getMainLooper()).idle();
        System.out.println("children after " + decor.getChildCount() + " last " + decor.getChildAt(decor.getChildCount()-1));
        System.out.println("list " + dialog.planList.getWidth() + "x" + dialog.planList.getHeight() + " rows " + dialog.planList.getChildCount());
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        System.out.println("children after dismiss " + decor.getChildCount());
        // time picker
    }
}
