/*
 * Draws a square hue-saturation wheel and turns touches into colors. onSizeChanged builds the two
 * shaders that onDraw layers: a sweep of hues around the center, with a white-to-transparent
 * radial fade on top. onTouchEvent maps each touch through colorAt, stores the color and the
 * marker position, redraws, and reports ARGB to the listener. The color and marker stay until the
 * next touch.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色盘：圆周方向为色相，半径方向为饱和度（圆心为白色）。触摸选中一个颜色后回调 ARGB 分量。
 */
public class ColorPickerView extends View {

    public interface OnColorBackListener {
        void onColorBack(int a, int r, int g, int b);
    }

    public OnColorBackListener onColorBackListener;
    /**
     * Starts as red, so getStrColor gives FF0000 before any touch.
     */
    public int selectedColor = Color.RED;
    public Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Negative means there has been no touch yet, and onDraw draws the marker only when markerX is
     * at least 0.
     */
    public float markerX = -1;
    public float markerY = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setColor(Color.BLACK);
    }

    public void setOnColorBackListener(OnColorBackListener listener) {
        this.onColorBackListener = listener;
    }

    /**
     * 当前颜色的 RRGGBB 十六进制文本（不含 '#' 和透明度）
     */
    public String getStrColor() {
        // Masking drops alpha: 0xFFFF0000 & 0xFFFFFF is 0xFF0000, printed as FF0000. %06X keeps
        // leading zeros, so blue prints 0000FF.
        return String.format("%06X", selectedColor & 0xFFFFFF);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 240dp in pixels. resolveSize lets an exact or at-most spec override it,
        // and taking the smaller side keeps the view square.
        int defaultSize = (int) (240 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // Thirteen stops at 0, 30 ... 360 degrees. The last is 360 % 360 = 0, which repeats red so
        // the sweep closes without a seam.
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
        // The radius is half the smaller side, floored at 1 so a zero-size view still gets a
        // positive radius.
        saturationPaint.setShader(new RadialGradient(cx, cy, Math.max(1f, Math.min(cx, cy)),
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        canvas.drawCircle(cx, cy, radius, saturationPaint);
        if (markerX >= 0) {
            canvas.drawCircle(markerX, markerY, 8, markerPaint);
        }
    }

    /**
     * 按触摸点在色盘上的位置换算颜色，圆外的点按圆周上的颜色算。
     */
    public int colorAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Same radius as onDraw, with the same floor of 1 so the division below never divides by
        // 0.
        float radius = Math.max(1f, Math.min(cx, cy));
        double dx = x - cx;
        double dy = y - cy;
        // atan2 gives -180..180 degrees, and adding 360 then taking the remainder maps it to
        // 0..360. Because y grows downward, a point straight above the center (dx 0, dy -r) gives
        // -90 and so hue 270, which matches the clockwise sweep.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Saturation is distance over radius: halfway out gives 0.5, and points outside the circle
        // clamp to 1. Value is always 1, so the color is never darkened.
        float saturation = (float) Math.min(1.0, Math.hypot(dx, dy) / radius);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only these three plain actions are handled; cancel and multi-pointer actions go to the
        // superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // HSVToColor results here are opaque, so the listener always receives alpha 255.
                selectedColor = colorAt(event.getX(), event.getY());
                markerX = event.getX();
                markerY = event.getY();
                invalidate();
                if (onColorBackListener != null) {
                    onColorBackListener.onColorBack(Color.alpha(selectedColor), Color.red(selectedColor),
                            Color.green(selectedColor), Color.blue(selectedColor));
                }
                // Returning true for DOWN keeps the move and up events coming to this view.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
