/*
 * Stand-in for SwipeLayout of the daimajia "swipe" library (com.daimajia.swipe), which no
 * registry serves. Written for this project from its callers, with only what they use.
 *
 * The last child is the surface; the first child is the bottom view, kept at the right edge under
 * the surface. A horizontal drag to the left moves the surface and reveals the bottom view; on
 * release the row snaps open (bottom view fully shown) or closed, whichever is nearer.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one bottom view, on the right and revealed by dragging left, is supported, unlike the
 * library, which allows drag edges on every side and several show modes.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    // Surface x offset: 0 closed, -bottom width open.
    private int offset;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int dragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    public Status getOpenStatus() {
        int range = dragRange();
        if (offset == 0 || range == 0) return Status.Close;
        return offset == -range ? Status.Open : Status.Middle;
    }

    public void close() {
        // The surface jumps to 0 at once. The library's close() slides it shut with an animation
        // by default.
        moveSurfaceTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        // A layout pass puts the surface back at 0; keep the current offset (clamped to the range).
        offset = Math.max(-dragRange(), offset);
        View surface = getSurfaceView();
        if (surface != null && bottomView != null) {
            surface.offsetLeftAndRight(offset);
        }
    }

    private void moveSurfaceTo(int newOffset) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) return;
        newOffset = Math.max(-dragRange(), Math.min(0, newOffset));
        if (newOffset == offset) return;
        Status before = getOpenStatus();
        surface.offsetLeftAndRight(newOffset - offset);
        offset = newOffset;
        Status after = getOpenStatus();
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (before == Status.Close && after != Status.Close) l.onStartOpen(this);
            if (before == Status.Open && after != Status.Open) l.onStartClose(this);
            l.onUpdate(this, offset, 0);
            if (after == Status.Open) l.onOpen(this);
            if (after == Status.Close) l.onClose(this);
        }
        invalidate();
    }

    // True once the finger has moved past the touch slop mostly sideways.
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkDragStart(ev);
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(ev)) {
                    moveSurfaceTo(downOffset + (int) (ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Both velocities are always 0 here, and the snap below looks only at the
                    // position and moves instantly. The library passes the real release velocity,
                    // lets a fling decide open or closed, and animates the settle.
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(this, 0, 0);
                    // Snap to the nearer end.
                    moveSurfaceTo(offset < -dragRange() / 2 ? -dragRange() : 0);
                }
                return true;
            default:
                return true;
        }
    }
}
