package com.garvotro.easycontrol.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outside UI libraries' stand-ins as the plan dialog and the language list use them. */
@RunWith(RobolectricTestRunner.class)
public class UiStandInsTest {

    static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the plan dialog (blurred dialog fragment) and swipes its first row to the left. */
    @Test
    public void swipeOpensPlanRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlanDialogFragment dialog = new PlanDialogFragment();
        dialog.setPlanControlListener(new PlanDialogFragment.PlanFragmentCallback() {
            @Override
            public List<Plan> loadPlans() {
                return new ArrayList<>();
            }

            @Override
            public void onPlanSelected(Plan plan) {
            }

            @Override
            public void onRollingPlan(Plan plan) {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "planDialog");
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        SwipeLayout row = (SwipeLayout) dialog.planList.getChildAt(0);
        assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
        float y = row.getHeight() / 2f;
        touch(dialog.planList, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y);
        for (int x = row.getWidth() - 30; x > 0; x -= 20) {
            touch(dialog.planList, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(dialog.planList, MotionEvent.ACTION_UP, 1, y);

        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        View delete = row.findViewById(R.id.plan_list_item_delete);
        assertTrue(delete.getLeft() + row.getBottomView().getLeft() >= row.getSurfaceView().getRight());
    }

    /** The quick adapter binds two items through convert and reports a tap on the second. */
    @Test
    public void quickAdapterBindsItemsAndReportsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_language_selection) {
            @Override
            public void convert(BaseViewHolder holder, Integer label) {
                holder.setText(R.id.tv_language, label);
            }
        };
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        list.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(R.string.languages_type_1, R.string.languages_type_3));
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        TextView second = list.getChildAt(1).findViewById(R.id.tv_language);
        assertNotNull(second);
        assertEquals("English", second.getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }
}
