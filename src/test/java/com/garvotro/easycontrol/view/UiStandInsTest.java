package com.garvotro.easycontrol.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvotro.easycontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The quick adapter stand-in as the language list uses it (the swipe row is tested in PlanJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class UiStandInsTest {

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
