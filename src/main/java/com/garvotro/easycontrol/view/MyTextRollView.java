/*
 * Scrolls one line of text from right to left across a TextureView on its own thread. startRolling
 * starts a thread running run(). On each tick run() draws the text at x = surfaceWidth -
 * scrollOffset through drawTextAt, advances the offset by scrollStep and sleeps 1000 / frameRate
 * ms. setDrawText stores the text and calls measureText, which sets frameRate and the vertical
 * baseline. onSurfaceTextureAvailable records the width and paints the background. pauseRolling
 * keeps the thread alive but skips drawing, stopRolling ends the loop, and the UI thread and the
 * drawing thread share these fields.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.garvotro.easycontrol.R;

import unnamed.AppLog;

/**
 * 滚动文字的View
 */
public class MyTextRollView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

    /**
     * Read by the drawing loop on each pass; set by stopRolling and cleared by startRolling.
     */
    public volatile boolean stopped = false;
    public volatile boolean paused = false;

    public int scrollStep = 1;
    public int frameRate = 1 * 60;
    public int scrollOffset = 0;
    /**
     * Set only in onSurfaceTextureAvailable, so it stays 0 before that and a later size change is
     * not recorded.
     */
    public int surfaceWidth;
    public String text = "";

    public int textBaseline;

    public int drawState;
    public Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;
    public Canvas canvas;
    public Paint textPaint;
    public volatile Thread thread;
    public PaintFlagsDrawFilter drawFilter;
    public Paint backgroundPaint;

    public MyTextRollView(Context context) {
        this(context, null);

    }

    public final void drawTextAt(int pos) {
        canvas = lockCanvas();
        if (canvas != null) {
            //加快textview画布绘制速率与提高画布清晰度;
            canvas.setDrawFilter(drawFilter);
            // Filling the whole clip area with the black background wipes the previous frame
            // before the text is drawn at its new position.
            canvas.drawRect(canvas.getClipBounds(), backgroundPaint);
            // The y argument is the baseline, so textBaseline from measureText sets the text's
            // vertical place.
            canvas.drawText(text, pos, textBaseline, textPaint);
        }
        unlockCanvasAndPost(canvas);

    }

    public final void drawBackground() {
        canvas = lockCanvas();
        if (canvas != null) {
            //加快textview画布绘制速率与提高画布清晰度;
            canvas.setDrawFilter(drawFilter);
            canvas.drawRect(canvas.getClipBounds(), backgroundPaint);
        }
        unlockCanvasAndPost(canvas);
    }

    public final void measureText() {

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The rate grows with the distance to cover, so a full pass takes about five seconds:
        // surface 800 plus text 200 gives 200 fps, a 5 ms sleep, and 1000 one-pixel steps. It is at
        // least 1, so a distance under 5 still gives a sleep.
        frameRate = Math.max(1, (surfaceWidth + textBounds.width()) / 1 / 5);

        fontMetrics = textPaint.getFontMetricsInt();

        int freeHeight = getMeasuredHeight();
        freeHeight = freeHeight - fontMetrics.bottom;
        freeHeight = freeHeight + fontMetrics.top;
        // Centres the span from fontMetrics.top to fontMetrics.bottom: for height 60, top -32 and
        // bottom 8, freeHeight is 60 - 8 - 32 = 20 and the baseline is 10 + 32 = 42, so the text
        // runs from 10 to 50.
        textBaseline = freeHeight / 2 - fontMetrics.top;
    }

    public final void initPaints() {
        //加快textview画布绘制速率与提高画布清晰度
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(30);
        textPaint.setColor(getResources().getColor(R.color.grass_green));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFilterBitmap(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStrokeWidth(1);
    }


    public void pauseRolling() {
        paused = true;
    }

    public void startRolling() {
        // stopRolling clears thread, so a later start creates a new one. The flags are cleared
        // first, so a new thread does not see the stop meant for the one before it.
        if (paused)
            paused = false;
        if (stopped)
            stopped = false;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }

    }

    public void stopRolling() {
        stopped = true;
        thread = null;
    }

    public int getDrawState() {
        return drawState;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLog.logInfo("MyTextRollView", "onSurfaceTextureAvailable width = " + width + "height = " + height);
        surfaceWidth = width;
        drawBackground();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLog.logInfo("MyTextRollView", "onSurfaceTextureDestroyed");
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        AppLog.logInfo("MyTextRollView", "onSurfaceTextureSizeChanged width = " + width + "height = " + height);

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void run() {
        // A loop whose thread a later start has replaced ends too, so only one thread draws.
        while (!stopped && thread == Thread.currentThread()) {
            if (!paused) {
                // With surfaceWidth 800 and text 200 wide, offset 0 puts the text just past the
                // right edge; once the offset passes 1000 the text is clamped at -200, fully off
                // the left edge, and the offset restarts at 0.
                int pos = surfaceWidth - scrollOffset;
                if (pos < -textBounds.width()) {
                    pos = -textBounds.width();
                    scrollOffset = 0;
                }
                drawTextAt(pos);
                scrollOffset += scrollStep;
            }
            try {
                // Integer division: a frameRate above 1000 gives a 0 ms sleep, the starting 60
                // gives 16 ms, and measureText keeps it at least 1, so this never divides by zero.
                Thread.sleep(1 * 1000 / frameRate);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDrawText(String text) {
        this.text = text;
        // The scroll offset is left as it is, so new text continues from the current position.
        measureText();
    }

    public MyTextRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MyTextRollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(this);
        initPaints();
    }
}
