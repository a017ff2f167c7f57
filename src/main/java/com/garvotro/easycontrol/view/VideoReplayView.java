/*
 * Shows video nodes in pages of four thumbnail players, with left and right buttons that cycle
 * through the pages. setNodes replaces the node list, recomputes the page count, binds the first
 * page to the players and registers the view for signal changes with the VideoWindowManager
 * singleton. That singleton's signal map is then forwarded to the display listener. Paging updates
 * currentPage, rebinds the players to that page's nodes and hands those nodes to the window
 * manager. A long press on a player starts a drag carrying its node, and the view hides itself
 * after four render-finished callbacks.
 */
package com.garvotro.easycontrol.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppLog;
import unnamed.LedBitmapUtils;
import unnamed.VideoController;
import unnamed.VideoRender;
import unnamed.VideoWindowManager;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 视频回显控件
 */
@Deprecated
public class VideoReplayView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, VideoRender.RenderFinishedListener, VideoController.SignalListener {

    public View contentView;

    /* 视频播放器 */
    public List<PopVideoPlayerView> players = new ArrayList<>();

    /**
     * Zero-based index of the shown page; kept within 0 to totalPages - 1 whenever pages exist.
     */
    public int currentPage = 0;

    /**
     * -1 until a non-empty node list is set, then the number of four-node pages, rounded up.
     */
    public int totalPages = -1;

    public TextView leftButton, rightButton;

    public List<NodeIn> nodes = new ArrayList<>();

    public ReplayListener replayListener;

    public AlphaAnimation fadeAnimation;

    public DisplayChangeListener displayListener;

    /**
     * Counts render-finished callbacks; reset to 0 when the view hides.
     */
    public int hideCount = 0;

    public VideoReplayView(Context context) {
        this(context, null);
    }

    public VideoReplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout so findViews can look up the
        // players. bindListeners needs the filled player list, so these three calls must run in
        // this order.
        contentView = LayoutInflater.from(context).inflate(R.layout.video_replay_layout, this);

        findViews();

        bindListeners();

        createFadeAnimation();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRenderFinished() {
        // On the fourth callback since the last reset, the view hides. The hide is posted to the
        // main thread because visibility must change there, and the counter is reset inside that
        // task.
        hideCount++;
        if ( hideCount == 4 ) {
            Observable.just(0).observeOn(RxSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    VideoReplayView.this.setVisibility(GONE);
                    hideCount = 0;
                    AppLog.logInfo("VideoReplayView", "隐藏回显列表");
                }
            });
        }
    }

    @Override
    public void onSignalChanged() {
        if ( displayListener != null )
            displayListener.onDisplayChanged(VideoWindowManager.getInstance().getSignalMap());
    }


    /**
     * 按照回显列表更新总共的页数
     */
    public final void updatePageCount() {
        if ( nodes.size() > 0 ) {
            // Rounds up: 9 nodes gives 9 % 4 = 1, so 9 / 4 + 1 = 3 pages; 8 nodes gives exactly 2.
            totalPages = nodes.size() % 4 == 0 ? nodes.size() / 4 : nodes.size() / 4 + 1;
        } else {
            totalPages = 0;
        }
        currentPage = 0;
    }

    /**
     * 绑定点击时间
     */
    public final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        for (PopVideoPlayerView playerView : players) {
            playerView.setOnLongClickListener(this);
            playerView.setRenderFinishedListener(this);
        }
    }

    public final void bindPlayerNodes() {
        if ( totalPages != 0 ) {
            // Binds only the first page, giving each player its slot index 0 to 3, which equals
            // the node index on page zero.
            for (int i = 0; i < 4 && i < nodes.size(); i++) {
                players.get(i).setNodeParams(nodes.get(i).getNodeInId(), i, nodes.get(i).getNodeType());
            }
        }
    }


    /**
     * 找控件
     */
    public final void findViews() {
        players.add(contentView.findViewById(R.id.video_replay_player_1));
        players.add(contentView.findViewById(R.id.video_replay_player_2));
        players.add(contentView.findViewById(R.id.video_replay_player_3));
        players.add(contentView.findViewById(R.id.video_replay_player_4));

        leftButton = contentView.findViewById(R.id.video_replay_left_btn);
        rightButton = contentView.findViewById(R.id.video_replay_right_btn);
    }

    /**
     * 设置当前影响列表
     *
     * @param addNodes 回显列表
     */
    public void setNodes(List<NodeIn> addNodes) {
        // An empty list is ignored, leaving the previous nodes and pages in place.
        if ( addNodes.size() > 0 ) {
            nodes.clear();
            nodes.addAll(addNodes);
            updatePageCount();
            bindPlayerNodes();
            VideoWindowManager.getInstance().setSignalChangedListener(this);
        }
    }


    /**
     * 显示当前页
     */
    public final void showCurrentPage() {
        // With one page or none, the players already hold the right nodes, so paging does nothing.
        if ( totalPages <= 1 )
            return;

        AppLog.logInfo("VideoReplayView", "current page is " + currentPage + " total page is " + totalPages);

        List<NodeIn> showNodes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Global node index: on page 1 of six nodes, slots 0 and 1 get nodes 4 and 5, and only
            // those two are sent to updateNodes.
            int which = currentPage * 4 + i;
            if ( which < nodes.size() ) {
                NodeIn nodeIn = nodes.get(which);
                players.get(i).setNodeParams(nodeIn.getNodeInId(), which, nodeIn.getNodeType());
                showNodes.add(nodeIn);
            }
        }
        if ( showNodes.size() > 0 ) {
            VideoWindowManager.getInstance().updateNodes(showNodes);
        }
    }

    public final void nextPage() {
        if ( totalPages <= 1 )
            return;

        // Wraps around: with 3 pages, page 2 goes to 0; previousPage likewise takes 0 back to 2.
        currentPage++;
        if ( currentPage > totalPages - 1 )
            currentPage = 0;
    }

    public final void previousPage() {
        if ( totalPages <= 1 )
            return;
        currentPage--;
        if ( currentPage < 0 )
            currentPage = totalPages - 1;
    }

    public final void playFadeAnimation() {
        for (PopVideoPlayerView player : players) {
            ((View) player.getParent()).startAnimation(fadeAnimation);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_replay_left_btn:
                // The fade starts before the players are rebound, so the new page appears while
                // fading in.
                playFadeAnimation();
                previousPage();
                showCurrentPage();
                break;
            case R.id.video_replay_right_btn:
                playFadeAnimation();
                nextPage();
                showCurrentPage();
                break;
        }
    }

    /**
     * 登台可拖动缩略图
     */
    public final void startDragNode(View view, int nodeIndex) {
        // The clip holds an empty plain-text entry plus a marker item. The NodeIn itself travels
        // as the drag's local state.
        ClipData.Item nodeInItem = new ClipData.Item("callNodeIn");
        ClipData dragData = ClipData.newPlainText("String", "");
        dragData.addItem(nodeInItem);
        TextView shadowView = new TextView(getContext());
        // The shadow is labelled with the node id plus one.
        shadowView.setText(String.valueOf(nodes.get(nodeIndex).getNodeInId() + 1));
        shadowView.setWidth(200);
        shadowView.setHeight(150);
        shadowView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        shadowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background5));
        ThumbnailDragShadow shadow = new ThumbnailDragShadow(shadowView);

        // startDragAndDrop exists from API 24; older devices use the earlier startDrag call with
        // the same arguments.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(dragData, shadow, nodes.get(nodeIndex), 0);
        } else {
            view.startDrag(dragData, shadow, nodes.get(nodeIndex), 0);
        }
    }


    public final void createFadeAnimation() {
        fadeAnimation = new AlphaAnimation(0f, 1.0f);
        fadeAnimation.setDuration(200);
    }

    public void show() {
        setVisibility(VISIBLE);
        for (PopVideoPlayerView player : players) {
            player.start();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The player's position is used as an index into nodes, so it must be the global node
        // index that setNodeParams received.
        startDragNode(v, ((PopVideoPlayerView) v).getPosition());
        if ( replayListener != null )
            replayListener.onItemLongPress();
        return true;
    }


    public class ThumbnailDragShadow extends View.DragShadowBuilder {

        public Bitmap shadowBitmap;

        public ThumbnailDragShadow(View shadowView) {
            super(shadowView);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.drawBitmap(shadowBitmap, 0, 0, new Paint());
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            outShadowSize.set(200, 150);
            outShadowTouchPoint.set(100, 75);
            shadowBitmap = LedBitmapUtils.viewToBitmap(getView());
        }
    }

    public void stopAllPlayers() {
        // Releases each of the four players.
        for (PopVideoPlayerView player : players) {
            player.release();
        }
    }

    public interface ReplayListener {
        void onItemLongPress();
    }

    public void setListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    public interface DisplayChangeListener {
        void onDisplayChanged(Map<Integer, Integer> display);
    }

    public void setVideoDisplayChangedListener(DisplayChangeListener listener) {
        this.displayListener = listener;
    }
}
