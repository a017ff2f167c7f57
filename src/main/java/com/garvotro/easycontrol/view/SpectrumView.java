/*
 * Draws a six-bar speech spectrum whose bars move as transY changes. onSizeChanged sets the usable
 * height, the bar width and each bar's starting top. setTransY stores a new offset and redraws,
 * and onDraw moves the first, third and fifth bars against the offset and the others with it,
 * folding values that leave the height back into range. While stopped, nothing visible is drawn.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.garvotro.easycontrol.R;

import unnamed.AppLog;

/**
 * 语音频谱控件
 */

public class SpectrumView extends View {
    public Paint paint;
    /**
     * Starting tops set in onSizeChanged. They stay fixed, and only transY moves the drawn tops.
     */
    public float bar1Top, bar2Top, bar3Top, bar4Top, bar5Top, bar6Top;
    public float transY, height, barWidth;
    /**
     * Starts true, so a new view draws nothing until setIsStop(false) is called.
     */
    public boolean stopped = true;

    public SpectrumView(Context context)
    {
        super(context);
        initPaint();
    }

    public SpectrumView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // moves the bar top against transY, folding back once it leaves the view height
    public final float offsetBarUp(float top)
    {
        // Example with height 100: top 20 and transY 30 give 10. With transY 150 the difference is
        // 130, which is over the height, so the result is 200 - 130 = 70.
        return Math.abs(top - transY) > height ? height * 2 - (transY - top) : Math.abs(top - transY);
    }

    // moves the bar top along transY, folding back once it passes the view height
    public final float offsetBarDown(float top)
    {
        // Example with height 100: top 60 and transY 30 give 90. With transY 50 the sum is 110,
        // which is over the height, so the result is |200 - 110| = 90.
        return top + transY > height ? Math.abs(height * 2 - (top + transY)) : top + transY;
    }

    public final void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.background11));
    }

    public float getTransY()
    {
        return transY;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (stopped) {
            // Draws nothing over the view, so the bars vanish while stopped.
            canvas.drawColor(Color.TRANSPARENT);
        }
        else {
            // Bars fill the even slots 0, 2, 4, 6, 8 and 10 of eleven, each running from its
            // shifted top down to height.
            canvas.drawRect(0, offsetBarUp(bar1Top), barWidth, height, paint);
            canvas.drawRect(barWidth * 2, offsetBarDown(bar2Top), barWidth * 3, height, paint);
            canvas.drawRect(barWidth * 4, offsetBarUp(bar3Top), barWidth * 5, height, paint);
            canvas.drawRect(barWidth * 6, offsetBarDown(bar4Top), barWidth * 7, height, paint);
            canvas.drawRect(barWidth * 8, offsetBarUp(bar5Top), barWidth * 9, height, paint);
            canvas.drawRect(barWidth * 10, offsetBarDown(bar6Top), barWidth * 11, height, paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        AppLog.logInfo("SpectrumView", "计算当前控件位置 mHeight = " + getMeasuredHeight() + "height = " + getHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.logInfo("SpectrumView", "当前控件大小发生改变");
        // Height and bar width leave out padding, but the drawing coordinates still start at 0.
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        bar1Top = height * .2f;
        bar2Top = height * .6f;
        bar3Top = height * .4f;
        bar4Top = height * .8f;
        bar5Top = height * .5f;
        bar6Top = height * .6f;
        // Six bars and the five gaps between them take eleven slots.
        barWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 11f;
    }

    public void setIsStop(boolean isStop)
    {
        // Does not invalidate, so the change shows only at the next redraw, such as the next
        // setTransY call.
        stopped = isStop;
    }

    @Keep
    public void setTransY(float transY)
    {
        this.transY = transY;
        invalidate();
    }
}
