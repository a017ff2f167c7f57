/*
 * Implements an image button that the user can drag around inside a FrameLayout parent. Every
 * touch event goes to a GestureDetector. On down, its listener records the raw pointer position.
 * On each scroll, it passes the offset since the last recorded position to moveButton, which
 * shifts the view by that amount, clamps it to the parent's bounds and records the new position.
 * On release, the touch handler turns the final position into left and top margins, so the next
 * layout pass keeps the button where it was dropped.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garvotro.easycontrol.R;

import unnamed.AppLog;

public class SpeechFloatBtn extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the last handled pointer position. They are set on down and
     * refreshed after every move, so scroll offsets are incremental rather than measured from the
     * first touch.
     */
    public float downX;
    public float downY;
    public GestureDetector gestureDetector;
    public GestureListener gestureListener = new GestureListener();

    /**
     * Bounds from the latest moveButton call, in parent coordinates, after clamping.
     */
    public int top;
    public int left;
    public int bottom;
    public int right;
    public int initialLeft;
    public int initialRight;
    /**
     * Gives the button its background shape and tint, then routes touches through the gesture
     * detector. Runs from the three-argument constructor, which the other two delegate to, so
     * every instance is set up.
     */
    public final void initView() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.float_drag_btn_shape));
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(getResources().getColor(R.color.background11)));
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppLog.logInfo("SpeechFloatBtn", "onLayout : left = " + left + "  right = " + right);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public SpeechFloatBtn(Context context) {
        this(context, null);
    }

    public SpeechFloatBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SpeechFloatBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Feeds every event to the detector and always returns true, so the button consumes the whole
     * gesture, including the move events it needs for dragging.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);

        // Raising the view on release keeps it drawn above any siblings it was dragged over. The
        // dropped position goes into the layout params first, so the layout that raising asks for
        // keeps the button there.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // The cast requires FrameLayout params. Gravity is forced to left/top so the margins
            // are measured from the parent's top-left corner, matching getLeft and getTop.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = getLeft();
            params.topMargin = getTop();
            setLayoutParams(params);
            this.bringToFront();
        }

        return true;
    }

    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            AppLog.logInfo("SpeechFloatBtn", "onDown");
            AppLog.logInfo("SpeechFloatBtn", "Left = " + getLeft() + " Right = " + getRight());
            initialLeft = getLeft();
            initialRight = getRight();
            downX = e.getRawX();
            downY = e.getRawY();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AppLog.logInfo("SpeechFloatBtn", "onFling");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            AppLog.logInfo("SpeechFloatBtn", "onLongPress");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppLog.logInfo("SpeechFloatBtn", "onScroll");
            // Offset from the position recorded at the previous event, not from the original down;
            // for example, raw x 300 after 280 gives dx 20.
            float dx = e2.getRawX() - downX;
            float dy = e2.getRawY() - downY;
            moveButton(SpeechFloatBtn.this, e2, dx, dy);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            AppLog.logInfo("SpeechFloatBtn", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppLog.logInfo("SpeechFloatBtn", "onSingleTapUp");
            return false;
        }
    }


    // Moves the view by the drag offset and keeps it inside its parent
    public final void moveButton(View view, MotionEvent event, float dx, float dy) {
        FrameLayout parent = (FrameLayout) view.getParent();
        left = (int) (view.getLeft() + dx);
        top = (int) (view.getTop() + dy);
        right = (int) (view.getRight() + dx);
        bottom = (int) (view.getBottom() + dy);
        AppLog.logInfo("SpeechFloatBtn","dx = " + dx + " dy = " + dy);
        AppLog.logInfo("SpeechFloatBtn", "oriLeft = " + left + " oriTop = " + top + " oriRight = " +  right + "  oriBottom" + bottom);
        // Clamping keeps the size. With a 100-wide button at left 50 and dx -80, left becomes -30,
        // is set to 0, and right becomes 100. The right and bottom checks run after the left and
        // top ones, so in a parent smaller than the button the right or bottom edge wins.
        if (left < 0) {
            left = 0;
            right = left + view.getWidth();
        }
        if (right > parent.getWidth()) {
            right = parent.getWidth();
            left = right - view.getWidth();
        }
        if (top < 0) {
            top = 0;
            bottom = top + view.getHeight();
        }
        if (bottom > parent.getHeight()) {
            bottom = parent.getHeight();
            top = bottom - view.getHeight();
        }
        // layout moves the view directly without changing its layout params; onTouch copies the
        // result into margins on release.
        view.layout(left, top, right, bottom);
        // Recording the current position here makes the next scroll's offset relative to this
        // event.
        downX = event.getRawX();
        downY = event.getRawY();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
