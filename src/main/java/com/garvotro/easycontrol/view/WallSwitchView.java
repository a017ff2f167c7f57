/*
 * Floating bar of up to three wall buttons along its bottom edge, at the start, the centre and the
 * end. A click on a button that is not already selected, while AppConfig.wallSwitchLocked is
 * false, marks that button selected and reports its index to OnWallSwitchListener. setWallCount
 * decides how many buttons show. The view starts hidden, with wall 0 selected.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

import unnamed.AppConfig;
import unnamed.EmptyUtils;

/**
 * 切换 Wall 的悬浮控件控件
 */

public class WallSwitchView extends FrameLayout {

    public TextView wall1Button;
    public TextView wall2Button;
    public TextView wall3Button;

    public OnWallSwitchListener wallSwitchListener;
    /**
     * Index of the selected button, from 0 to 2. It starts at -1 until initButtons calls
     * selectWall(0), and the click guards compare against it.
     */
    public int selectedIndex = -1;

    public WallSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public WallSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three buttons are built in code here, so no layout file is involved.
        initButtons();
    }

    public final void initButtons() {
        wall1Button = new TextView(getContext());
        wall1Button.setGravity(Gravity.CENTER);
        wall1Button.setBackgroundResource(R.drawable.btn_wall_switch_selector);
        wall1Button.setText("幕墙1");
        wall1Button.setTextColor(getResources().getColor(R.color.white));
        wall1Button.setTextSize(10);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The three buttons share one frame and differ only in gravity, which places them at the
        // bottom start, centre and end.
        params.gravity = Gravity.BOTTOM | Gravity.START;
        addView(wall1Button, params);
        wall1Button.setOnClickListener(v -> {
            // While the lock is on, clicks are ignored completely: the selection does not change
            // and the listener is not called.
            if (AppConfig.wallSwitchLocked) return;

            // Clicking the button that is already selected does not notify the listener again.
            if (selectedIndex == 0) return;

            selectWall(0);
            // The selection changes before the listener is told, so a listener that reads
            // selectedIndex sees the new value.
            if (!EmptyUtils.isEmpty(wallSwitchListener)) {
                wallSwitchListener.onWallSelected(0);
            }
        });

        wall2Button = new TextView(getContext());
        wall2Button.setGravity(Gravity.CENTER);
        wall2Button.setBackgroundResource(R.drawable.btn_wall_switch_selector);
        wall2Button.setText("幕墙2");
        wall2Button.setTextColor(getResources().getColor(R.color.white));
        wall2Button.setTextSize(10);
        LayoutParams centerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(wall2Button, centerParams);
        wall2Button.setOnClickListener(v -> {
            if (AppConfig.wallSwitchLocked) return;

            if (selectedIndex == 1) return;

            selectWall(1);
            if (!EmptyUtils.isEmpty(wallSwitchListener)) {
                wallSwitchListener.onWallSelected(1);
            }
        });

        wall3Button = new TextView(getContext());
        wall3Button.setGravity(Gravity.CENTER);
        wall3Button.setBackgroundResource(R.drawable.btn_wall_switch_selector);
        wall3Button.setText("幕墙3");
        wall3Button.setTextColor(getResources().getColor(R.color.white));
        wall3Button.setTextSize(10);
        LayoutParams endParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        endParams.gravity = Gravity.BOTTOM | Gravity.END;
        addView(wall3Button, endParams);
        wall3Button.setOnClickListener(v -> {
            if (AppConfig.wallSwitchLocked) return;

            if (selectedIndex == 2) return;

            selectWall(2);
            if (!EmptyUtils.isEmpty(wallSwitchListener)) {
                wallSwitchListener.onWallSelected(2);
            }
        });

        // The view starts with wall 0 selected but hidden. It stays hidden until setWallCount gets
        // a positive count.
        selectWall(0);
        setVisibility(INVISIBLE);
    }

    /**
     * When called directly, it is not blocked by wallSwitchLocked and does not notify the
     * listener. Only the button clicks do that.
     */
    public void selectWall(int i) {
        // Each case raises the two unselected buttons first and the selected one last, so the
        // selected button draws above the others, and records the index for the click guards.
        // Any other index changes nothing.
        switch (i) {
            case 0:
                wall3Button.setSelected(false);
                wall3Button.bringToFront();
                wall2Button.setSelected(false);
                wall2Button.bringToFront();
                wall1Button.setSelected(true);
                wall1Button.bringToFront();
                selectedIndex = i;
                break;
            case 1:
                wall1Button.setSelected(false);
                wall1Button.bringToFront();
                wall3Button.setSelected(false);
                wall3Button.bringToFront();
                wall2Button.setSelected(true);
                wall2Button.bringToFront();
                selectedIndex = i;
                break;
            case 2:
                wall1Button.setSelected(false);
                wall1Button.bringToFront();
                wall2Button.setSelected(false);
                wall2Button.bringToFront();
                wall3Button.setSelected(true);
                wall3Button.bringToFront();
                selectedIndex = i;
                break;
        }
    }

    public void setOnWallSwitchListener(OnWallSwitchListener wallSwitchListener) {
        this.wallSwitchListener = wallSwitchListener;
    }

    public interface OnWallSwitchListener {
        void onWallSelected(int i);
    }

    /**
     * The container and the buttons are controlled separately: a count of 1 shows the container
     * with no buttons, while 0 or less hides everything.
     */
    public void setWallCount(int wallCount) {
        if (wallCount > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }

        // A single wall has nothing to switch to, so all three buttons are hidden.
        if (wallCount <= 1) {
            wall1Button.setVisibility(INVISIBLE);
            wall2Button.setVisibility(INVISIBLE);
            wall3Button.setVisibility(INVISIBLE);
        } else if (wallCount == 2 ){
            wall1Button.setVisibility(VISIBLE);
            wall2Button.setVisibility(VISIBLE);
            wall3Button.setVisibility(INVISIBLE);
        } else {
            wall1Button.setVisibility(VISIBLE);
            wall2Button.setVisibility(VISIBLE);
            wall3Button.setVisibility(VISIBLE);
        }
    }
}
