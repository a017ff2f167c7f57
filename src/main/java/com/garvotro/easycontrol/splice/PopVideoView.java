/*
 * Hosts one video window on a splice wall and lets the user move, resize, pinch-scale or tap it by
 * touch. Touch events reach onTouch, which feeds a GestureDetector and a ScaleGestureDetector.
 * Their callbacks record a gesture state code and change the pixel bounds
 * viewLeft/viewTop/viewRight/viewBottom through resizeByRegion and the adjust and move helpers.
 * When the finger lifts after a drag, fling or pinch, commitPosition turns those bounds into
 * fractions of the wall size stored on popVideo, and applyPositionToLayout turns the fractions
 * back into layout margins. The view also creates, shows, pauses and removes a child player view
 * and draws a translucent mask with a border.
 */
package com.garvotro.easycontrol.splice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.view.PopVideoPlayerView;

import java.util.List;

import unnamed.AppLog;
import unnamed.VideoRender;
import unnamed.CardManager;
import unnamed.ViewPositionUtil;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 拼接墙实时显示控件，支持 双击、缩放、拖动、改变大小
 */
public class PopVideoView extends FrameLayout implements View.OnTouchListener, VideoRender.RenderFinishedListener {

    /**
     * Callback raised from onRenderFinished once the render has stopped, right after the player's
     * removal is queued on the main thread.
     */
    public interface RenderClosedListener {
        void onRenderClosed(PopVideoView popVideoView);
    }

    /**
     * Callback told about down, single tap, double tap and committed gestures; gestureState is
     * already set when it runs, so the receiver can read it to tell these apart.
     */
    public interface TouchListener {
        void onViewTouched(PopVideoView popVideoView, MotionEvent event);
    }

    /**
     * Turns detector callbacks into gestureState codes: 0 on down, 3 scroll, 4 long press, 5
     * fling, 6 single tap, 7 double tap; ScaleListener sets 8.
     */
    public class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The region is fixed at touch-down, so a drag that starts on an edge keeps resizing
            // that edge even after the finger leaves it.
            touchRegion = hitTestRegion(e.getX(), e.getY());
            recordTouchStart(e);
            setGesture_state(0);
            touchListener.onViewTouched(PopVideoView.this, e);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AppLog.logInfo("手指快速滑动速度", "x速度:" + velocityX + "  y速度:" + velocityY + "距离左边距离:" + e1.getRawX() + "  " + e2.getRawX());
            int dxRange = (int) Math.abs(e1.getRawX() - e2.getRawX());
            int dyRange = (int) Math.abs(e1.getRawY() - e2.getRawY());
            // A fling needs both speed above 1000 px/s on one axis and travel above 300 px on one
            // axis; e.g. 1200 px/s over 350 px sets state 5, while 1200 px/s over 200 px leaves
            // the state as it was. An active pinch (8) is never overwritten.
            if ((Math.abs(velocityX) > 1000 || Math.abs(velocityY) > 1000) && (dxRange > 300 || dyRange > 300)) {
                if (getGesture_state() != 8)
                    setGesture_state(5);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            setGesture_state(4);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a pinch (8) or fling (5) is recorded, further scroll events no longer move or
            // resize the view.
            if (getGesture_state() != 8 && getGesture_state() != 5) {
                setGesture_state(3);
                // Offsets are measured from touchRawX/Y, which resizeByRegion resets to the
                // current finger after each step, so every call applies only the movement since
                // the previous event.
                float dxRange = e2.getRawX() - touchRawX;
                float dyRange = e2.getRawY() - touchRawY;
                velocityX = 0;
                velocityY = 0;
                // X轴滑动速度
                velocityX = dxRange > 0 ? 1 : -1;
                // Y轴滑动速度
                velocityY = dyRange > 0 ? 1 : -1;
                resizeByRegion(PopVideoView.this, e2, dxRange, dyRange);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            setGesture_state(6);
            touchListener.onViewTouched(PopVideoView.this, e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppLog.logDebug("双击");
            setGesture_state(7);
            touchListener.onViewTouched(PopVideoView.this, e);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Grows or shrinks all four edges symmetrically while two fingers pinch.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        public float scaleBase;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentSpan = detector.getCurrentSpan();
            // scaleBase is fixed at onScaleBegin, so factor is relative to the starting span and
            // each callback adds another step. Example: width 400, factor 1.5 gives (600 - 400) /
            // 50 = 4 px added to each side per callback.
            float factor = currentSpan / scaleBase;
            int dxRange = (int) ((viewRight - viewLeft) * factor - (viewRight - viewLeft)) / 50;
            int dyRange = (int) ((viewBottom - viewTop) * factor - (viewBottom - viewTop)) / 50;
            // Spans of 10 px or less are ignored, but the layout below is still refreshed.
            if (currentSpan > 10) {
                adjustLeft(-dxRange);
                adjustTop(-dyRange);
                adjustRight(dxRange);
                adjustBottom(dyRange);
            }
            // touchRegion is SCALING_REGION here, which matches no case in resizeByRegion, so only
            // the re-layout of the current bounds runs.
            resizeByRegion(PopVideoView.this, null, dxRange, dyRange);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // 少于两指不缩放
            if (pointerCount < 2)
                return false;
            scaleBase = detector.getCurrentSpan();
            setGesture_state(8);
            touchRegion = SCALING_REGION;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    public PopVideo popVideo;

    public Paint borderPaint;
    public Paint textPaint;
    public Paint maskPaint;
    public Paint labelPaint;
    public TextView numberView;

    public FrameLayout.LayoutParams layoutParams;
    public int viewLeft;
    public int viewTop;
    public int viewRight;
    public int viewBottom;
    public float touchRawX;
    public float touchRawY;
    /**
     * Region code used while pinching; kept outside the 17..25 range so resizeByRegion's switch
     * skips it.
     */
    private static final int SCALING_REGION = 33;

    public GestureListener gestureListener = new GestureListener();
    public GestureDetector gestureDetector;
    public ScaleListener scaleListener = new ScaleListener();
    public ScaleGestureDetector scaleDetector;
    public int gestureState = 0;
    public int touchRegion = 0;

    /*  边缘区域尺寸*/
    public int edgeSize = 35;
    /**
     * Smallest width and height in pixels that the adjust helpers allow.
     */
    public int minSize = 80;
    /**
     * True only for the view that claimed the wall's controlling flag in onTouch; cleared on
     * finger up.
     */
    public boolean canControl = false;
    public boolean maxSizeState = false;

    /**
     * Both rects hold wall-relative fractions copied from popVideo, not pixels; restoreLayout uses
     * position only when its right and bottom are above zero.
     */
    public RectF oriPosition = new RectF(0, 0, 0, 0);
    public RectF position = new RectF(0, 0, 0, 0);
    public float velocityX = 0;
    public float velocityY = 0;
    public int pointerCount = 0;

    /**
     * Set to 1 when rendering ends, 2 when the player is shown or resumed, 3 when paused.
     */
    public int videoState = 1;
    public int offlineCmdAction = -1;
    public boolean enabled = true;
    public TouchListener touchListener;
    public RenderClosedListener renderClosedListener;
    public PopVideoPlayerView playerView;
    public SpliceWallView wallView;

    public Context context;

    public PopVideoView(Context context) {
        this(context, null);
    }

    public PopVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initGestureDetectors();
        initPaints();
    }

    // 17~20 为四角，21~24 为上、左、下、右边缘，25 为内容区域
    public int hitTestRegion(float x, float y) {
        if (y < edgeSize && x < edgeSize) {
            return 17;
        } else if (y < edgeSize && (getWidth() - x) < edgeSize) {
            return 18;
        } else if (x < edgeSize && (getHeight() - y) < edgeSize) {
            return 19;
        } else if ((getWidth() - x) < edgeSize && (getHeight() - y) < edgeSize) {
            return 20;
        } else if (y < edgeSize) {
            return 21;
        } else if (x > getWidth() - edgeSize) {
            return 24;
        } else if (y > getHeight() - edgeSize) {
            return 23;
        } else if (x < edgeSize) {
            return 22;
        } else
            return 25;
    }

    public final void initGestureDetectors() {
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        // FrameLayout skips onDraw by default; this turns it on so the mask and border are
        // painted.
        setWillNotDraw(false);
        // The view handles its own touches through onTouch instead of onTouchEvent.
        setOnTouchListener(this);
    }

    public final void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xff1195db);
        borderPaint.setStrokeWidth(4f);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(16f);
        textPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(0xff1195db);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(16f);
        labelPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // Half-transparent black fill drawn under the child views.
        maskPaint.setColor(0x7f000000);
        maskPaint.setStrokeWidth(1f);
    }

    public boolean isMaxSizeState() {
        return maxSizeState;
    }

    public final void adjustLeft(float dxRange) {
        // Clamped to the wall's left edge, then to the minimum width. Example: left 100, right
        // 200, dx +50 gives 150, width 50 < 80, so left becomes 120.
        viewLeft = (int) (viewLeft + dxRange);
        if (viewLeft < 0) {
            viewLeft = 0;
        }
        if (viewRight - viewLeft < minSize) {
            viewLeft = viewRight - minSize;
        }
    }

    /**
     * Takes the current bounds as the starting point for a new gesture; the adjust helpers change
     * these fields from here on.
     */
    public final void recordTouchStart(MotionEvent e) {
        viewLeft = this.getLeft();
        viewRight = this.getRight();
        viewTop = this.getTop();
        viewBottom = this.getBottom();
        touchRawX = e.getRawX();
        touchRawY = e.getRawY();
    }

    public final void commitPosition() {
        // In grid mode the wall's grid view sets the final place; otherwise the pixel bounds are
        // stored as fractions of the wall. Example: wall width 1000 and viewLeft 250 store 0.25.
        if (wallView.isGridControl()) {
            wallView.getGridView().alignToGrid(this);
        } else {
            float sw = wallView.getWidth();
            float sh = wallView.getHeight();
            popVideo.setLeft(viewLeft / sw);
            popVideo.setTop(viewTop / sh);
            popVideo.setRight(viewRight / sw);
            popVideo.setBottom(viewBottom / sh);
        }
        applyPositionToLayout();
        AppLog.logWarning(popVideo.toString());
    }

    public void applyPositionToLayout() {
        int wallW = wallView.getWidth();
        int wallH = wallView.getHeight();
        // Skipped until the wall has been measured, since a zero size would give a zero-sized
        // window.
        if (wallW > 0 && wallH > 0) {
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            int left = (int) (popVideo.getLeft() * wallW);
            int top = (int) (popVideo.getTop() * wallH);
            int right = (int) (popVideo.getRight() * wallW);
            int bottom = (int) (popVideo.getBottom() * wallH);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            // Width and height come from the rounded-down edges, so a 0.25..0.75 span on a 1000 px
            // wall gives margin 250 and width 500.
            layoutParams.width = right - left;
            layoutParams.height = bottom - top;
            setLayoutParams(layoutParams);
            invalidate();
        }
    }

    /**
     * Drops the number label as well, since it is a child view too.
     */
    public final void removePlayer() {
        removeAllViews();
        playerView = null;
    }

    /**
     * 刷新显示控件位置
     */
    public void restoreLayout() {
        if (position.right > 0 && position.bottom > 0) {
            // For action 12 the view is first moved to the stored left/top from popVideo, before
            // popVideo is replaced with position.
            if (offlineCmdAction == 12) {
                int wallW = wallView.getWidth();
                int wallH = wallView.getHeight();
                int left = (int) (popVideo.getLeft() * wallW);
                int top = (int) (popVideo.getTop() * wallH);
                ViewPositionUtil.setX(this, left);
                ViewPositionUtil.setY(this, top);
            }
            setCurPosition(position);
            applyPositionToLayout();
        }
    }

    /**
     * 调整窗口右位置
     */
    public final void adjustRight(float dxRange) {
        viewRight = (int) (viewRight + dxRange);
        // Clamped to the wall's right edge, then the minimum width is enforced by pushing the
        // right edge back out.
        if (viewRight > wallView.getWidth()) {
            viewRight = wallView.getWidth();
        }
        if (viewRight - viewLeft < minSize) {
            viewRight = viewLeft + minSize;
        }
    }

    /**
     * 更新popVideo 的当前位置
     */
    public void updateCurPosition() {
        // Copies popVideo's fractional bounds so restoreLayout can put them back later.
        position.set((float) popVideo.getLeft(), (float) popVideo.getTop(), (float) popVideo.getRight(), (float) popVideo.getBottom());
    }

    public void updateOriPosition() {
        oriPosition.set((float) popVideo.getLeft(), (float) popVideo.getTop(), (float) popVideo.getRight(), (float) popVideo.getBottom());
    }

    public void stopPlayer() {
        if (playerView != null) {
            playerView.release();
        }
    }

    public final void adjustTop(float dyRange) {
        // Same rule as adjustLeft on the vertical axis: not above the wall's top, and at least
        // minSize high.
        viewTop = (int) (viewTop + dyRange);
        if (viewTop < 0) {
            viewTop = 0;
        }
        if (viewBottom - viewTop < minSize) {
            viewTop = viewBottom - minSize;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRenderFinished() {
        videoState = 1;
        // Removal of the player is posted to the main thread, since Android view hierarchy changes
        // must happen there. The listener below runs right away and may fire before the removal
        // does.
        Observable.just(0)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        removePlayer();
                    }
                });
        if (renderClosedListener != null)
            renderClosedListener.onRenderClosed(this);
    }

    public void onPause() {
        // Only pauses an existing player; no player is created here.
        videoState = 3;
        if (playerView != null)
            playerView.pause();
    }

    public void onStart() {
        // Resumes the existing player, or builds one through showPlayer if there is none yet.
        videoState = 2;
        if (playerView != null)
            playerView.resume();
        else
            showPlayer();
    }

    public int getGesture_state() {
        return gestureState;
    }

    public int getOfflineCmdAction() {
        return offlineCmdAction;
    }

    public RectF getOriPosition() {
        return oriPosition;
    }

    public PopVideo getPopVideo() {
        return popVideo;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public int getVideoState() {
        return videoState;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills and outlines the whole clip area; with FrameLayout this is drawn before the
        // children, so the mask lies under the player.
        Rect rect = canvas.getClipBounds();
        canvas.drawRect(rect, maskPaint);
        canvas.drawRect(rect, borderPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first view to be touched while the wall is free claims control; other views then
        // return false until it lifts, so only one window reacts at a time.
        if (!wallView.isControlling()) {
            canControl = true;
            wallView.setControlling(true);
        }
        if (!canControl) {
            return false;
        }
        // A second finger resets the state so a scroll in progress does not block the pinch that
        // follows.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            setGesture_state(0);
        }
        pointerCount = event.getPointerCount();
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Only a drag (3), pinch (8) or fling (5) commits the new bounds and notifies the
        // listener; taps and long presses leave popVideo unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AppLog.logDebug("当前手势状态" + gestureState);
            canControl = false;
            wallView.setControlling(false);
            if (gestureState == 3 || gestureState == 8 || gestureState == 5) {
                commitPosition();
                touchListener.onViewTouched(PopVideoView.this, event);
            }
        }
        return true;
    }

    public void setCanControl(boolean state) {
        canControl = state;
    }

    /**
     * Writes the fractional rect straight into popVideo; applyPositionToLayout must run afterwards
     * for the view to move.
     */
    public void setCurPosition(RectF curPosition) {
        popVideo.setLeft(curPosition.left);
        popVideo.setRight(curPosition.right);
        popVideo.setTop(curPosition.top);
        popVideo.setBottom(curPosition.bottom);
    }

    public void setGesture_state(int gesture_state) {
        this.gestureState = gesture_state;
    }

    public void setMaxSizeState(boolean maxSizeState) {
        this.maxSizeState = maxSizeState;
    }

    public void setOfflineCmdAction(int offlineCmdAction) {
        this.offlineCmdAction = offlineCmdAction;
    }

    /**
     * Adds a fresh number label each time it is called.
     */
    public void setPopVideo(PopVideo popVideo) {
        this.popVideo = popVideo;
        String text = "SIG:" + popVideo.getNodeIn().getNodeDescribe() + "  WIN:" + popVideo.getVideoId();
        addNumberView();
    }

    public void setRenderClosedListener(RenderClosedListener renderClosedListener) {
        this.renderClosedListener = renderClosedListener;
    }

    public void setSpliceWallView(SpliceWallView spliceWallView) {
        wallView = spliceWallView;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public final void adjustBottom(float dyRange) {
        // Clamped to the wall's bottom edge, then extended down so the height is at least minSize.
        viewBottom = (int) (viewBottom + dyRange);
        if (viewBottom > wallView.getHeight()) {
            viewBottom = wallView.getHeight();
        }
        if (viewBottom - viewTop < minSize) {
            viewBottom = viewTop + minSize;
        }
    }

    /**
     * Right-aligned badge showing the window's video id, 5 px from the top and right.
     */
    public final void addNumberView() {
        numberView = new TextView(getContext());
        numberView.setText(String.valueOf(popVideo.getVideoId()));
        numberView.setTextSize(14);
        numberView.setBackgroundResource(R.drawable.bg_window_number);
        numberView.setPadding(5, 0, 5, 0);
        numberView.setTextColor(this.getResources().getColor(R.color.white));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 5;
        layoutParams.rightMargin = 5;
        layoutParams.gravity = Gravity.RIGHT;
        addView(numberView, layoutParams);
    }

    public final void moveView(View view, float dxRange, float dyRange) {
        // Moves the whole view while keeping its size. Example: wall 1000 wide, view 300 wide at
        // left 800, dx +50 would give right 1150, so right becomes 1000 and left 700.
        viewLeft = (int) (view.getLeft() + dxRange);
        viewTop = (int) (view.getTop() + dyRange);
        viewRight = (int) (view.getRight() + dxRange);
        viewBottom = (int) (view.getBottom() + dyRange);

        if (viewLeft < 0) {
            viewLeft = 0;
            viewRight = view.getWidth();
        }
        if (viewRight > wallView.getWidth()) {
            viewRight = wallView.getWidth();
            viewLeft = viewRight - view.getWidth();
        }
        if (viewTop < 0) {
            viewTop = 0;
            viewBottom = view.getHeight();
        }
        if (viewBottom > wallView.getHeight()) {
            viewBottom = wallView.getHeight();
            viewTop = viewBottom - view.getHeight();
        }
        // Lays the view out directly for live feedback; the layout params change only when
        // commitPosition runs.
        view.layout(viewLeft, viewTop, viewRight, viewBottom);
    }

    /**
     * 创建并显示播放器
     */
    public void showPlayer() {
        videoState = 2;
        if (playerView == null) {
            // If no input node matches, type and position stay 0.
            List<NodeIn> list = CardManager.nodeIns().findByNodeInId(String.valueOf(popVideo.getNodeInId()));
            int index = 0;
            int videType = 0;
            if (list.size() > 0) {
                videType = list.get(0).getNodeType();
                index = list.get(0).getPosition();
            }
            playerView = new PopVideoPlayerView(this.getContext());
            playerView.setPlaybackParams(popVideo.getNodeInId(), index, videType, false);
            playerView.setListener(new PlayerListener());
            playerView.setRenderFinishedListener(this);
        }
        // Clearing the children also removes the old number label, so it is added again after the
        // player to sit on top.
        removeAllViews();
        addView(playerView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        addNumberView();
    }

    /**
     * Maps the touch-down region to which edges move: corners move two edges, borders one, and the
     * content area (25) moves the whole view.
     */
    public final void resizeByRegion(View view, MotionEvent event, float dxRange, float dyRange) {
        switch (touchRegion) {
            case 17:
                adjustLeft(dxRange);
                adjustTop(dyRange);
                break;
            case 18:
                adjustRight(dxRange);
                adjustTop(dyRange);
                break;
            case 19:
                adjustLeft(dxRange);
                adjustBottom(dyRange);
                break;
            case 20:
                adjustRight(dxRange);
                adjustBottom(dyRange);
                break;
            case 22:
                adjustLeft(dxRange);
                break;
            case 24:
                adjustRight(dxRange);
                break;
            case 23:
                adjustBottom(dyRange);
                break;
            case 21:
                adjustTop(dyRange);
                break;
            case 25:
                moveView(view, dxRange, dyRange);
                break;
            default:
                break;
        }
        // Edge and pinch changes lay this view and its player out to the new bounds and clear the
        // maximized flag; moves were already laid out by moveView.
        if (touchRegion != 25) {
            layout(viewLeft, viewTop, viewRight, viewBottom);
            if (playerView != null)
                playerView.layout(0, 0, getWidth(), getHeight());
            maxSizeState = false;
        }
        // Scale events pass null, so touchRawX/Y are only advanced by scroll events.
        if (event != null) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
    }

    /**
     * Receives the player's surface events; every callback does nothing here.
     */
    public class PlayerListener implements PopVideoPlayerView.SurfaceListener {
        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public void onSurfaceUpdated() {
        }

        @Override
        public void onSurfaceDestroyed() {
        }

        @Override
        public void onSurfaceAvailable(int width, int height) {
        }
    }
}
