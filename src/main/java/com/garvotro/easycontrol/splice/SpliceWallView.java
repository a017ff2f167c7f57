/*
 * Shows one splice wall as a grid backdrop with a layer of movable pop video views above it, and
 * turns touches, drags and player events on those views into ControlListener calls. A
 * GestureHandler is shared by each pop view added through addPopVideo and routes gestures to
 * snapping, raising, maximizing or a fling animation. A DragHandler on the video layer turns a
 * dropped node's JSON into a grid position. The wall sizes itself to a whole number of grid cells
 * inside its parent. Clearing counts pending removals in popVideoCount and fires an
 * OnEmptyListener once that count reaches zero.
 */
package com.garvotro.easycontrol.splice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.RowRankInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.EmptyUtils;
import unnamed.Gson2;
import unnamed.ViewPositionUtil;

/**
 * Registered as each pop view's render-closed listener in addPopVideo.
 */
public class SpliceWallView extends FrameLayout implements PopVideoView.RenderClosedListener {
    public FrameLayout wallLayout;
    public GridView gridView;
    public SpliceWall spliceWall;
    public ControlListener controlListener;
    public ControllingListener controllingListener;
    /**
     * Reset to false, with the ControllingListener told, each time a pop view is added or a drag
     * event has an unrecognised action.
     */
    public boolean controlling = false;
    /**
     * When true, dispatchClick snaps a touched view to the grid; the constructor replaces this
     * default with AppConfig.gridControl.
     */
    public boolean gridControl = true;
    /**
     * One handler instance is shared by all pop views added here.
     */
    public GestureHandler touchListener = new GestureHandler();
    /**
     * Number of fling animations in flight, changed under the class lock; clearPopVideos sets it
     * back to zero whether or not animations are still running.
     */
    public long animatingCount = 0;
    /**
     * Held only between clearPopVideos and the first onEmpty call, then set to null so it fires
     * once.
     */
    public OnEmptyListener emptyListener;
    /**
     * Pop views still waiting to be removed after clearPopVideos; removeVideoView decrements it
     * and fires the empty listener at zero or below.
     */
    public long popVideoCount;
    /**
     * Order matters: initViews creates wallLayout before setupDragListener attaches to it, and
     * initGridControl then overrides the field default.
     */
    public SpliceWallView(@Nullable Context context, SpliceWall spliceWall) {
        super(context);
        this.spliceWall = spliceWall;
        this.initViews();
        this.setupDragListener();
        this.initGridControl();
    }


    public boolean isControlling() {
        return controlling;
    }

    public boolean isGridControl() {
        return gridControl;
    }
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }
    /**
     * Every call notifies the ControllingListener, even when the value does not change.
     */
    public void setControlling(boolean controlling) {
        this.controlling = controlling;
        if (this.controllingListener != null) {
            this.controllingListener.onControllingChanged(controlling);
        }
    }
    public void setGridControl(boolean gridControl) {
        this.gridControl = gridControl;
    }
    public void setIsControlListener(ControllingListener controllingListener) {
        this.controllingListener = controllingListener;
    }

    /**
     * A null list throws, and an empty list adds nothing. Each item goes through addPopVideo, so
     * each item also resets controlling to false.
     */
    public void setPopVideos(List<PopVideo> popVideos){
        if (popVideos.size() > 0) {
            for (PopVideo popVideo : popVideos) {
                addPopVideo(popVideo);
            }
        }
    }

    /**
     * The ID is written into the SpliceWall only when one is set; otherwise the call does nothing.
     */
    public void setWallID(int wallID) {
        if (!EmptyUtils.isEmpty(spliceWall)){
          spliceWall.setWallId(wallID);
        }
    }

    /**
     * No-op when already maximized. The current position is saved as the original before the unit
     * rectangle replaces it, so restoreOriginal can put it back; bringToFront keeps the enlarged
     * view above its siblings.
     */
    public void maximizeView(PopVideoView popVideoView) {
        if (!popVideoView.isMaxSizeState()) {
            AppLog.logDebug("放大");
            popVideoView.updateOriPosition();
            popVideoView.setCurPosition(new RectF(0, 0, 1, 1));
            popVideoView.setMaxSizeState(true);
            popVideoView.applyPositionToLayout();
            popVideoView.bringToFront();
            PopVideo popVideo = popVideoView.getPopVideo();
            if (null != controlListener) {
                controlListener.onViewChanged(spliceWall, popVideoView, popVideo, getWidth(),
                        getHeight());
            }
        }
    }


    /**
     * Snapping happens before the listener is told, so onViewChanged sees the grid-aligned
     * position together with the wall's current pixel width and height.
     */
    public final void dispatchClick(PopVideoView popVideoView) {
        if (gridControl) {
            gridView.alignToGrid(popVideoView);
        }
        PopVideo popVideo = popVideoView.getPopVideo();
        if (null != controlListener) {
            controlListener.onViewChanged(spliceWall, popVideoView, popVideo, getWidth(),
                    getHeight());
        }
    }

    /**
     * Does nothing before gridView exists. Going offline refreshes each pop view's current
     * position and sets its offline command action to -1; going online only changes the grid
     * background. Every child of wallLayout must be a PopVideoView or the cast fails.
     */
    public void setOffline(boolean offline) {
        if (gridView != null) {
            gridView.setOfflineBackground(offline);
            if (offline) {
                for (int i = 0; i < wallLayout.getChildCount(); i++) {
                    PopVideoView popVideoView = (PopVideoView) wallLayout.getChildAt(i);
                    popVideoView.updateCurPosition();
                    popVideoView.setOfflineCmdAction(-1);
                }
            }
        }
    }

    /**
     * The view is attached to wallLayout before it gets its PopVideo and listeners, and its
     * position is applied last, once the video, wall and touch handler are set. New views start
     * with control disabled.
     */
    public PopVideoView addPopVideo(PopVideo popVideo) {
        PopVideoView view = new PopVideoView(getContext());
        wallLayout.addView(view);
        view.setPopVideo(popVideo);
        view.setRenderClosedListener(this);
        if (AppConfig.playVideo){
            view.showPlayer();
        }
        view.setSpliceWallView(this);
        view.setTouchListener(touchListener);
        view.applyPositionToLayout();
        view.setCanControl(false);
        setControlling(false);
        return view;
    }

    /**
     * The map only supplies the size for the log; every child gets its player shown regardless of
     * the map's contents.
     */
    public void showAllPlayers(Map<Integer, Integer> map) {
        AppLog.logInfo("SpliceWallView",
                "current window map size is " + map.size() + "  current window View size is " + wallLayout.getChildCount());
        for (int i = 0; i < wallLayout.getChildCount(); i++) {
            PopVideoView view = (PopVideoView) wallLayout.getChildAt(i);
            AppLog.logInfo("SpliceWallView", "视频窗口控件添加视频播放控件 id = " + view.getPopVideo().getNodeInId());
            view.showPlayer();
        }
    }

    /**
     * Sizes the wall from the AppConfig splits and the SpliceWall's row and rank. The bounds are
     * set on the view directly, and the same width and height go into the centred layout params so
     * the next layout pass keeps that size.
     */
    public void refreshWall() {
        // Calculate wall position and size
        int[] wallBounds = computeGridBounds();
        // Update layout parameters
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = wallBounds[4];
        params.height = wallBounds[5];
        // Apply bounds
        setLeft(wallBounds[0]);
        setTop(wallBounds[1]);
        setRight(wallBounds[2]);
        setBottom(wallBounds[3]);

        // Apply layout parameters
        setLayoutParams(params);

        // Initialize grid view with updated configuration
        gridView.setGridLayout(AppConfig.horizontalSplit, AppConfig.verticalSplit, spliceWall.getRow(), spliceWall.getRank());


        // Log grid information
        AppLog.logInfo("SpliceWallView", "刷新幕墙");
    }
    /**
     * Same steps as refreshWall, but it uses the four counts passed in and computeWallBounds,
     * whose bounds start at 0,0. The grid is rebuilt from the same four values.
     */
    public void relayoutWall(int rank, int level, int row, int col) {
        // Calculate wall position and size
        int[] wallBounds = computeWallBounds(rank, level, row, col);
        // Update layout parameters
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = wallBounds[4];
        params.height = wallBounds[5];
        // Apply bounds
        setLeft(wallBounds[0]);
        setTop(wallBounds[1]);
        setRight(wallBounds[2]);
        setBottom(wallBounds[3]);

        // Apply layout parameters
        setLayoutParams(params);

        // Initialize grid view with updated configuration
        gridView.setGridLayout(rank, level, row, col);


        // Log grid information
        AppLog.logInfo("SpliceWallView", "refreshSpliceWallPosition");
    }
    /**
     * With video playback on, popVideoCount is set to the child count and each view's enabled flag
     * to closed. Views in state 1 or 3 are queued for removal through removeVideoView, while the
     * rest only have their player stopped and stay counted. With no children, or with playback off
     * (all children removed at once), onEmpty fires before this returns. Example: three children,
     * two in state 1 and one in state 2: the count is 3, the two posted removals bring it to 1,
     * and onEmpty waits until the third view goes through removeVideoView.
     */
    public void clearPopVideos(OnEmptyListener emptyListener, boolean closed){
        this.emptyListener = emptyListener;
        if (AppConfig.playVideo){
            int childCount = wallLayout.getChildCount();
            List<PopVideoView> videoViewList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                videoViewList.add((PopVideoView) wallLayout.getChildAt(i));
            }
             this.popVideoCount = videoViewList.size();
            if (videoViewList.size()>0) {
                for (PopVideoView videoView : videoViewList) {
                    videoView.enabled = closed;
                    int videoState = videoView.getVideoState();
                    if (videoState == 1 || videoState == 3) {
                        removeVideoView(videoView);
                    }else{
                        videoView.stopPlayer();
                    }
                }
            }else{
                // popVideoCount was just set to zero here, so the listener fires whenever one was
                // given.
                if (emptyListener != null && popVideoCount <= 0){
                    emptyListener.onEmpty();
                    this.emptyListener = null;
                    this.popVideoCount = 0;
                }
            }

        }else{
            int childCount = wallLayout.getChildCount();
            if (childCount > 0) {
                wallLayout.removeAllViews();
                popVideoCount = 0;
                if (emptyListener != null && popVideoCount <= 0){
                    emptyListener.onEmpty();
                    this.emptyListener = null;
                }

            }else {
                popVideoCount = 0;
                if (emptyListener != null && popVideoCount <= 0){
                    emptyListener.onEmpty();
                    this.emptyListener = null;
                }
            }
        }
        animatingCount = 0;
    }

    /**
     * Removal runs later on the UI thread via post. The index check makes a second request for the
     * same view a no-op, so each view decrements the count once; the count is clamped to zero when
     * the empty listener fires.
     */
    public void removeVideoView(PopVideoView videoView){
        this.post(() -> {
            synchronized (SpliceWallView.class){
                if (wallLayout.indexOfChild(videoView) < 0)return;
                wallLayout.removeView(videoView);
                popVideoCount -= 1;
                if (emptyListener != null && popVideoCount <= 0){
                    emptyListener.onEmpty();
                    this.emptyListener = null;
                    popVideoCount = 0;
                }
            }
        });
    }
    /**
     * Inverse of maximizeView: acts only on a maximized view and restores the position saved by
     * updateOriPosition.
     */
    public void restoreOriginal(PopVideoView popVideoView) {
        if (popVideoView.isMaxSizeState()) {
            popVideoView.setCurPosition(popVideoView.getOriPosition());
            popVideoView.setMaxSizeState(false);
            popVideoView.applyPositionToLayout();
            PopVideo popVideo = popVideoView.getPopVideo();
            if (null != controlListener) {
                controlListener.onViewChanged(spliceWall, popVideoView, popVideo, getWidth(),
                        getHeight());
            }
        }
    }
    /**
     * Stops every player but leaves the views attached and popVideoCount unchanged.
     */
    public void stopAll(){
        int childCount = wallLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PopVideoView videoView = (PopVideoView) wallLayout.getChildAt(i);
            videoView.stopPlayer();
        }
    }
    /**
     * Switches between the saved original position and the unit rectangle (0,0)-(1,1) and always
     * reports the change, whereas maximizeView and restoreOriginal do nothing when the view is
     * already in their target state. Unlike maximizeView, it does not bring the view to the front.
     */
    public void toggleMaximize(PopVideoView popVideoView) {
        if (!popVideoView.isMaxSizeState()) {
            AppLog.logDebug("放大");
            popVideoView.updateOriPosition();
            popVideoView.setCurPosition(new RectF(0, 0, 1, 1));
            popVideoView.setMaxSizeState(true);
        } else {
            AppLog.logDebug("缩小");
            popVideoView.setCurPosition(popVideoView.getOriPosition());
            popVideoView.setMaxSizeState(false);
        }
        popVideoView.applyPositionToLayout();
        PopVideo popVideo = popVideoView.getPopVideo();
        if (null != controlListener) {
            controlListener.onViewChanged(spliceWall, popVideoView, popVideo, getWidth(),
                    getHeight());
        }
    }

    public GridView getGridView() {
        return gridView;
    }
    public SpliceWall getSpliceWall() {
        return spliceWall;
    }
    /**
     * Unlike setWallID, this does not check for a missing spliceWall.
     */
    public int getWallID(){
        return spliceWall.getWallId();
    }

    /**
     * The last child draws on top, so bringToFront is called only when the view is not already
     * last, which avoids a needless re-order. wallLayout must hold at least one child.
     */
    public final void raiseIfNotTop(PopVideoView popVideoView) {
        if (!wallLayout.getChildAt(wallLayout.getChildCount() - 1).equals(popVideoView)) {
            popVideoView.bringToFront();
        }
    }

    /**
     * Moves the view along its velocity for 550 ms with linear timing. On each frame the evaluator
     * ignores the animator's start and end values and takes the view's current left and top plus
     * velocity × 1000 × fraction. For example, velocityX 0.4 at fraction 0.5 gives an offset of
     * 200 px from the current left. At the end the view is either hidden with its player stopped
     * or passed to notifyViewRemoved, and animatingCount is decremented.
     */
    public final void animateFling(PopVideoView popVideoView) {
        synchronized (SpliceWallView.class){
            animatingCount++;
        }

        int width = popVideoView.getWidth();
        int height = popVideoView.getHeight();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(550);
        // The single object value only gives the animator something to run over; the evaluator
        // below does not read it.
        valueAnimator.setObjectValues(new PointF(width, height));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF point = new PointF();
                point.x = (popVideoView.getLeft() + (popVideoView.getVelocityX() * fraction * 1000));
                point.y = popVideoView.getTop() + (fraction * popVideoView.getVelocityY() * 1000);
                return point;
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                ViewPositionUtil.setX(popVideoView, p.x);
                ViewPositionUtil.setY(popVideoView, p.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When videos play and removeDirectly is off, the view is hidden and its player
                // stopped, but it stays in wallLayout.
                if (AppConfig.playVideo && !AppConfig.removeDirectly) {
                    popVideoView.setVisibility(INVISIBLE);
                    popVideoView.stopPlayer();
                } else {
                    notifyViewRemoved(popVideoView);
                }
                synchronized (SpliceWallView.class) {
                    animatingCount--;
                }

            }
        });
    }



    /**
     * Lets the control listener handle the removal when the view is flagged for it,
     * otherwise stops or removes the view directly.
     *
     * @param popVideoView
     */
    public void notifyViewRemoved(PopVideoView popVideoView) {
        // enabled is set by clearPopVideos from its closed argument and cleared by stopOrRemove,
        // so once stopOrRemove has run, later notifications for the view skip the listener.
        if (controlListener != null && popVideoView.enabled) {
            controlListener.onViewRemoved(spliceWall, popVideoView);
        } else {
            stopOrRemove(popVideoView);
        }
    }

    /**
     * Clearing enabled first means any later notifyViewRemoved for this view comes back here
     * rather than to the listener. Views in video state 1 or 3, and every view when playback is
     * off, are removed; the others only have their player stopped.
     */
    public void stopOrRemove(PopVideoView popVideoView) {
        popVideoView.enabled = false;
        if (AppConfig.playVideo) {
            int videoState = popVideoView.getVideoState();
            if (videoState == 1 || videoState == 3) {
                removeVideoView(popVideoView);
            }else{
                popVideoView.stopPlayer();
            }
        }else{
            removeVideoView(popVideoView);
        }
    }

    /**
     * Divides the parent's size into whole cells, drops the remainder and centres the wall,
     * returning left, top, right, bottom, width and height. Example: a 1000×700 parent with
     * verticalSplit 1, rank 3, horizontalSplit 2 and row 3 gives 333×116 cells, a 999×696 wall and
     * bounds (0, 2, 999, 698). The parent must be a ViewGroup that has been laid out, and a zero
     * split, row or rank throws ArithmeticException.
     */
    public int[] computeGridBounds() {
        ViewGroup grandParent = (ViewGroup) getParent();
        // Calculate each cell's dimensions for this wall

        int cellWidth =grandParent.getWidth()/(AppConfig.verticalSplit * spliceWall.getRank());
        int cellHeight = grandParent.getHeight()/ (AppConfig.horizontalSplit * spliceWall.getRow());
        int wallWidth = cellWidth * AppConfig.verticalSplit * spliceWall.getRank();
        int wallHeight = cellHeight * AppConfig.horizontalSplit * spliceWall.getRow();
        // Center the wall inside the parent
        return new int[]{
                ( grandParent.getWidth()-wallWidth)/2,
                (grandParent.getHeight()-wallHeight)/2,
                ( grandParent.getWidth()-wallWidth)/2+wallWidth,
                (grandParent.getHeight()-wallHeight)/2+wallHeight,
                wallWidth,
                wallHeight
        };
    }
    /**
     * Trims like computeGridBounds but uses the counts passed in: width is divided by level × col
     * and height by rank × row. The bounds start at the parent's origin, so the trimmed remainder
     * falls on the right and bottom. Example: a 1000×700 parent with level 2, col 3, rank 2 and
     * row 3 gives 166×116 cells and bounds (0, 0, 996, 696).
     */
    public int[] computeWallBounds(int rank, int level, int row, int col) {
        ViewGroup grandParent = (ViewGroup) getParent();
        // Calculate each cell's dimensions for this wall
        int cellWidth =grandParent.getWidth()/(level * col);
        int cellHeight = grandParent.getHeight()/ (rank * row);
        int wallWidth = cellWidth * level * col;
        int wallHeight = cellHeight * rank * row;
        // Wall starts at the parent's origin
        return new int[]{
                0,
                0,
                wallWidth,
                wallHeight,
                wallWidth,
                wallHeight
        };
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each pop view's position is re-applied only when this view's bounds changed, so their layout
     * follows a resized wall.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int cnt = wallLayout.getChildCount();
            for (int i = 0; i < cnt; i++) {
                PopVideoView view = ((PopVideoView) wallLayout.getChildAt(i));
                view.applyPositionToLayout();
            }
        }
    }

    /**
     * Linear scan that returns the first child whose PopVideo has the given video ID, or null when
     * none matches.
     */
    public PopVideoView findByVideoId(int videoId ){
        PopVideoView videoView;
        for (int i = 0; i < wallLayout.getChildCount(); i++) {
            videoView = (PopVideoView) wallLayout.getChildAt(i);
            if (videoView.getPopVideo().getVideoId()==videoId){
                return videoView;
            }
        }
        return  null;
    }
    /**
     * 初始化各个控件
     */
    public final void initViews() {
        //设置背景颜色
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        gridView = new GridView(getContext(), spliceWall, AppConfig.horizontalSplit, AppConfig.verticalSplit, spliceWall.getRow(), spliceWall.getRank());
        wallLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams gridLayout = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams wallLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The grid is added first and the video layer second, so pop views draw above the grid.
        // Both fill this view, which lets the drop handler use the grid's screen position for
        // coordinates measured on the video layer.
        addView(gridView,gridLayout);
        addView(wallLayout,wallLayoutParams);
    }

    /**
     * Replaces the field's default of true with the configured value; setGridControl can change it
     * later.
     */
    public final void initGridControl() {
        gridControl = AppConfig.gridControl;
    }

    /**
     * Depends on initViews having created wallLayout; before that it does nothing.
     */
    public final void setupDragListener() {
        if (null != wallLayout) {
            wallLayout.setOnDragListener(new DragHandler());
        }
    }

    /**
     * Ignored when video playback is off.
     */
    @Override
    public void onRenderClosed(PopVideoView popVideoView) {
        if (AppConfig.playVideo){
            AppLog.logInfo("SpliceWallView","渲染线程结束，移除视频窗口控件");
            notifyViewRemoved(popVideoView);
        }
    }

    /**
     * onViewChanged follows a snap, maximize or restore, onViewRemoved is used for an enabled view
     * leaving the wall, and onNodeDropped carries a drop on the video layer.
     */
    public interface ControlListener {
        public void onViewRemoved(SpliceWall wall, PopVideoView popVideo);

        public void onViewChanged(SpliceWall wall, PopVideoView view,
                                  PopVideo popVideo, int wallWidth,
                                  int wallHeight);

        public void onNodeDropped(SpliceWall wall, NodeIn nodeIn, RowRankInfo rowRankInfo, boolean majorVideo);
    }

    public interface ControllingListener {
        public void onControllingChanged(boolean isControlling);
    }


    /**
     * Routes each touch by the view's gesture state. State 0 raises the view; 3, 6 and 8 snap and
     * report it through dispatchClick; 5 starts a fling; 7 toggles maximize. Any other state is
     * ignored.
     */
    public class GestureHandler implements PopVideoView.TouchListener {
        @Override
        public void onViewTouched(PopVideoView popVideoView, MotionEvent event) {
            switch (popVideoView.getGesture_state()) {
                case 8:
                    AppLog.logWarning("缩放");
                    dispatchClick(popVideoView);
                    break;
                case 0:
                    raiseIfNotTop(popVideoView);
                    break;
                case 3:
                    AppLog.logWarning("滑动");
                    dispatchClick(popVideoView);
                    break;
                case 5:
                    AppLog.logWarning("快速滑动");
                    animateFling(popVideoView);
                    break;
                case 6:
                    AppLog.logWarning("单击");
                    dispatchClick(popVideoView);
                    break;
                case 7:
                    AppLog.logWarning("双击");
                    toggleMaximize(popVideoView);
                    break;
            }
        }
    }


    /**
     * Every action returns true, which keeps the video layer receiving the rest of the drag after
     * ACTION_DRAG_STARTED. Only a drop does any work, and an unrecognised action resets
     * controlling.
     */
    public class DragHandler implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            ClipData clipData = event.getClipData();
            Object localState = event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DRAG_STARTED");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DRAG_ENTERED");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    break;
                case DragEvent.ACTION_DROP:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DROP");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    NodeIn nodeIn = null;
                    try {
                        // Reads a JSON NodeIn from the "nodeIn" extra of the first clip item's
                        // intent. Any exception while reading or parsing leaves nodeIn null, and
                        // the drop is then only logged.
                        nodeIn = Gson2.fromJson(clipData.getItemAt(0).getIntent().getStringExtra("nodeIn"), NodeIn.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (EmptyUtils.isEmpty(nodeIn)) {
                        AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DROP", "isEmpty(nodeIn)");

                    } else {
                        AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DROP", nodeIn);
                        int nodeType = nodeIn.getNodeType();
                        // Node types 6, 7 and 9 are passed to the listener as major video.
                        boolean majorVideo = nodeType == 6 || nodeType == 7 || nodeType == 9;
                        int[] gridPosition = new int[2];
                        gridView.getLocationOnScreen(gridPosition);
                        // Event coordinates are relative to the video layer, which shares the
                        // grid's bounds, so adding the grid's screen origin gives screen
                        // coordinates. The int compound assignment truncates: an origin of 100
                        // plus 37.8 gives 137.
                        gridPosition[0] += event.getX();
                        gridPosition[1] += event.getY();
                        RowRankInfo positionInfo = gridView.getPositionInfo(gridPosition[0], gridPosition[1], true);
                        if (null != controlListener) {
                            controlListener.onNodeDropped(spliceWall, nodeIn, positionInfo, majorVideo);
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DRAG_ENDED");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "ACTION_DRAG_EXITED");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    break;
                default:
                    AppLog.logObjects("SpliceWallView", "onDrag", "Action", "Error");
                    AppLog.logObjects("SpliceWallView", "onDrag", "dragEvent.getX()", event.getX(), "dragEvent.getY()", event.getY());
                    setControlling(false);
            }
            return true;
        }
    }

    /**
     * Map values are compared against each view's node-in ID, and keys are not used. Views whose
     * source is among the values are started, and all others are paused.
     */
    public void resumeMatching(Map<Integer, Integer> map){
        Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, Integer> next = iterator.next();
            AppLog.logInfo("SpliceWallView", "当前正在显示的信号源"+next.getValue());
        }
        for (int i = 0; i < wallLayout.getChildCount(); i++) {
            PopVideoView view = (PopVideoView) wallLayout.getChildAt(i);
            int id = view.getPopVideo().getNodeInId();
            if (map.containsValue(id)){
                view.onStart();
                AppLog.logInfo("SpliceWallView","当前窗口恢复播放 ID= " +id);
            }else{
                view.onPause();
                AppLog.logInfo("SpliceWallView","当前窗口暂停播放 ID= " +id);
            }
        }
    }

    /**
     * Called once when clearPopVideos has emptied the wall, after which it is dropped.
     */
    public interface OnEmptyListener{
        void onEmpty();
    }
}
