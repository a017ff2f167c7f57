/*
 * Draws a bordered preview of a plan layout, filling one rectangle for each PopVideo.
 * setPlanPreviewPosition turns each PopVideo's fractional left, top, right and bottom into pixel
 * rectangles in rectList, scaled by the view's current size, and then invalidates. onDraw strokes
 * the view's outline and fills every stored rectangle in the same color. The two paints are built
 * once in the constructor and shared by all draws.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.PopVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

/**
 * 预览view
 */

public class PlanPreview extends View {

    /**
     * Outline paint, 4 pixels wide; fillPaint below uses the same color resource but fills shapes
     * instead of stroking them.
     */
    public Paint             strokePaint; // 画笔
    public Paint             fillPaint; // 画笔
    /**
     * Pixel rectangles from the last setPlanPreviewPosition call. It starts empty, so a fresh view
     * draws only its border.
     */
    public List<Rect> rectList;

    public PlanPreview(Context context)
    {
        this(context, null);
    }

    public PlanPreview(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PlanPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so the list and both paints exist before the first
     * draw.
     */
    public PlanPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        rectList = new ArrayList<>();
        initPaints();
    }

    public final void initPaints()
    {
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.background11));
        strokePaint.setAntiAlias(true); // 设置抗锯齿
        strokePaint.setStrokeWidth(4); // 设置画笔粗细
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.background11));
        fillPaint.setAntiAlias(true); // 设置抗锯齿
        fillPaint.setStrokeWidth(1); // 设置画笔粗细
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Outlines the full view, whatever area is being redrawn.
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
        AppLog.logInfo("PlanPreview", "onDraw: rectList size is =" + rectList.size());
        if (rectList.size() > 0) {
            for (Rect r :
                    rectList) {
                canvas.drawRect(r, fillPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Positions scale with getWidth and getHeight at call time, so call this after layout; before
     * layout both are zero. Example: on a 1000 by 500 view, fractions 0.1, 0.2, 0.5 and 0.6 give
     * Rect(105, 105, 500, 300), since only the left and top edges get the extra 5 pixels.
     */
    public void setPlanPreviewPosition(List<PopVideo> popVideos)
    {
        // Earlier rectangles are dropped first, so an empty list leaves just the border on screen.
        rectList.clear();
        if (popVideos.size() > 0) {
            for (PopVideo popVideo :
                    popVideos) {
                int left = (int) (getWidth() * popVideo.getLeft());
                int top = (int) (getHeight() * popVideo.getTop());
                int right = (int) (getWidth() * popVideo.getRight());
                int bottom = (int) (getHeight() * popVideo.getBottom());
                Rect rect = new Rect(left + 5, top + 5, right, bottom);
                rectList.add(rect);
            }
        }
        // Requests a redraw so that onDraw shows the new rectangles.
        invalidate();
    }
}
