/*
 * Draws one filled shape that fills the view bounds, and changeShape steps it to the next shape
 * and redraws. The shape is the only state, and onDraw picks the color and geometry from it on
 * every pass.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * LoadingView 中上下跳动的图形，每次落地后换成下一种形状：三角形、矩形、圆形依次循环。
 */
public class ShapeLoadingView extends View {

    public enum Shape {
        SHAPE_TRIANGLE, SHAPE_RECT, SHAPE_CIRCLE
    }

    /**
     * Starts as a circle, so the first changeShape gives a triangle.
     */
    public Shape shape = Shape.SHAPE_CIRCLE;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public ShapeLoadingView(Context context) {
        this(context, null);
    }

    public ShapeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Shape getShape() {
        return shape;
    }

    public void changeShape() {
        switch (shape) {
            case SHAPE_TRIANGLE:
                shape = Shape.SHAPE_RECT;
                break;
            case SHAPE_RECT:
                shape = Shape.SHAPE_CIRCLE;
                break;
            case SHAPE_CIRCLE:
                shape = Shape.SHAPE_TRIANGLE;
                break;
        }
        // Requests a redraw so the new shape shows at once.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        switch (shape) {
            case SHAPE_TRIANGLE:
                paint.setColor(Color.rgb(0xAA, 0x72, 0xD8));
                // The path is a reused field, so it is cleared first; otherwise each draw would
                // add another triangle to it.
                path.reset();
                // The apex is at the top center and the base runs along the bottom edge.
                path.moveTo(w / 2, 0);
                path.lineTo(0, h);
                path.lineTo(w, h);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case SHAPE_RECT:
                paint.setColor(Color.rgb(0x5A, 0xA8, 0xF0));
                canvas.drawRect(0, 0, w, h, paint);
                break;
            case SHAPE_CIRCLE:
                paint.setColor(Color.rgb(0xE8, 0x4E, 0x40));
                // The radius is half the smaller side, so the circle fits a non-square view; a
                // 40×30 view gives 15.
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
                break;
        }
    }
}
