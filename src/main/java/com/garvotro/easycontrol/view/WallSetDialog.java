/*
 * Dialog that asks for the row count, column count and output resolution of a splice wall, and
 * returns a SpliceWall built from these choices, or null on cancel, through OnWallSetListener.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.SpliceWall;

import unnamed.AppConfig;

/**
 * 创建拼接信息对话框
 */

public class WallSetDialog extends AlertDialog implements View.OnClickListener {

    public EasySpinner rowSpinner;
    public EasySpinner rankSpinner;
    public EasySpinner resolutionSpinner;
    public TextView ensureButton;
    public TextView cancelButton;

    public OnWallSetListener listener;

    public WallSetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(OnWallSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The window size is set when the dialog is attached: 70% by 80% of the screen while
        // AppConfig.isConnected is false, and 60% by 60% once connected.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        if (!AppConfig.isConnected) {
            params.width = (int) (0.7 * metrics.widthPixels);
            params.height = (int) (0.8 * metrics.heightPixels);
        } else {
            params.width = (int) (0.6 * metrics.widthPixels);
            params.height = (int) (0.6 * metrics.heightPixels);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener is told, for both buttons.
        dismiss();

        switch (v.getId()) {
            case R.id.create_wall_ensure:
                if (listener != null) {
                    // The wall is built from the spinners at the moment of the click.
                    listener.onResult(v, true, buildWall());
                }
                break;
            case R.id.create_wall_cancel:
                if (listener != null) {
                    listener.onResult(v, false, null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findViews, or the lookups below would find no views.
        setContentView(R.layout.splice_wall_set);
        setCanceledOnTouchOutside(false);

        findViews();
        bindClicks();
        initSelections();
    }

    public final SpliceWall buildWall() {
        SpliceWall wall = new SpliceWall();
        // Spinner positions start at 0 and counts start at 1. For example, position 3 gives a wall
        // of 4 rows.
        wall.setRow(rowSpinner.getSelectedItemPosition() + 1);
        wall.setRank(rankSpinner.getSelectedItemPosition() + 1);
        // The resolution is stored as the spinner position itself, with no offset.
        wall.setNodeOutResolution(resolutionSpinner.getSelectedItemPosition());
        wall.setScreenLandScapeRes(1920);
        wall.setScreenVerticalRes(1080);
        wall.setWallId(0);

        // More than 15 columns gives type 1. For example, 16 gives 1 and 15 gives 0.
        if (wall.getRank() > 15) {
            wall.setType(1);
        } else {
            wall.setType(0);
        }
        return wall;
    }

    public final void initSelections() {
        // Turns the stored 1-based row and column counts back into 0-based spinner positions. The
        // resolution defaults to position 1.
        rowSpinner.setSelection(AppConfig.screenRow - 1);
        rankSpinner.setSelection(AppConfig.screenRank - 1);
        resolutionSpinner.setSelection(1);
    }

    public final void bindClicks() {
        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public final void findViews() {
        rowSpinner = findViewById(R.id.create_wall_row_select);
        rankSpinner = findViewById(R.id.create_wall_rank_select);
        resolutionSpinner = findViewById(R.id.create_wall_resolution_select);
        ensureButton = findViewById(R.id.create_wall_ensure);
        cancelButton = findViewById(R.id.create_wall_cancel);
    }

    public interface OnWallSetListener {
        void onResult(View v, boolean isEnsure, SpliceWall wall);
    }
}
