/*
 * Shows up to four node video players per page, or a node list instead when AppConfig.redisplayOn
 * is off, and lets the user page through the players or drag a node out of them. updateNodeIns
 * copies the node list, then updatePageCount, bindPlayers and showCurrentPage work out the page
 * count and fill the four player slots from currentPage. Touches on a player pass through onTouch,
 * which records the player and feeds the GestureDetector. A vertical fling changes the page with a
 * fade. Enough horizontal scrolling starts a system drag that carries the player's NodeIn.
 */
package com.garvotro.easycontrol.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.common.MApplication;
import com.garvotro.easycontrol.fragment.adapters.NodeInListAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.DisplayUtil;
import unnamed.EmptyUtils;
import unnamed.LedBitmapUtils;
import unnamed.Gson2;
import unnamed.VideoController;
import unnamed.VideoRender;
import unnamed.VideoWindowManager;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Each player's render view reports render completion here, VideoWindowManager reports signal
 * changes here once nodes are set, and every player routes its touches to onTouch.
 */
public class VideoReplayView2 extends LinearLayout implements VideoRender.RenderFinishedListener, VideoController.SignalListener, View.OnTouchListener {

    public static final String TAG = "VideoReplayView2";
    /**
     * Counts onRenderFinished calls and is set back to 0 after the fourth, one per player slot.
     */
    public int renderFinishedCount = 0;
    public View rootView;
    public View replayLayout;
    public AlphaAnimation alphaAnimation;
    /**
     * Holds the four players in layout order, so list index i is slot i of the current page and
     * shows node currentPage * 4 + i.
     */
    public List<NodeInVideoPlayer>  players = new ArrayList<>();
    public int currentPage = 0;//当前页面下标
    /**
     * Stays -1 until updatePageCount runs. Because showCurrentPage, nextPage and previousPage all
     * need at least one page, they do nothing until then.
     */
    public int totalPages = -1;//总页数
    public List<NodeIn> nodeIns = new ArrayList<>();
    /**
     * Set in onTouch before the event reaches the gesture detector, so onScroll drags the player
     * the finger is on.
     */
    public NodeInVideoPlayer lastTouchedPlayer;            // 用于处理扩展屏选中拖拽的元素
    public GestureDetector gestureDetector;                // 使用手势检测器来精准控制拖动

    ////////////////////////////////// 屏响应列表相关
    public RecyclerView nodeInList;
    public NodeInListAdapter2 nodeInListAdapter;
    ////////////////////////////////// 拖动相关
    public int scrollThreshold;
    public DragListener dragListener;
    /**
     * Vertical travel of 40dp, in pixels, that a fling must exceed to change page.
     */
    public int flingDistance;
    public VideoDisplayChangedListener videoDisplayChangedListener;

    public VideoReplayView2(Context context) {
        this(context, null);
    }
    public VideoReplayView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }
    public VideoReplayView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to this view and returns this view
        // itself, so rootView is this.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_replay_layout_2, this);
        flingDistance = DisplayUtil.dpToPx(getContext(), 40);
        scrollThreshold = DisplayUtil.dpToPx(getContext(), 100);
        // findViews must run before initListeners, because initListeners loops over the players
        // that findViews adds.
        findViews();
        initListeners();
        initFadeAnimation();
    }

    public void setListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setVideoDisplayChangedListener(VideoDisplayChangedListener videoDisplayChangedListener) {
        this.videoDisplayChangedListener = videoDisplayChangedListener;
    }

    public final void findViews() {
        replayLayout = rootView.findViewById(R.id.llVideoReplay);
        players.add(rootView.findViewById(R.id.video_replay_player_1));
        players.add(rootView.findViewById(R.id.video_replay_player_2));
        players.add(rootView.findViewById(R.id.video_replay_player_3));
        players.add(rootView.findViewById(R.id.video_replay_player_4));
        nodeInList = rootView.findViewById(R.id.rvNodeInList);

        // Needs replayLayout and nodeInList, so it must stay after both lookups above.
        updateLayoutMode();
    }

    /**
     * 初始化点击、长按事件
     */
    public final void initListeners() {
        for (NodeInVideoPlayer player : players) {
            player.addPlayerView();
            player.setOnTouchListener(this);
            player.getPopVideoPlayerView().setRenderFinishedListener(this);
        }

        // getHeight and getWidth are 0 until the first layout pass, so building the list adapter
        // waits for it. The listener removes itself at once so that this runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 初始化节点
                final int itemMargin = DisplayUtil.dpToPx(getContext(), 20);
                // Four rows share the height with three gaps between them. For example, a 1000px
                // height with a 20dp margin of 40px at density 2 gives (1000 - 120) / 4 = 220px
                // per row.
                int itemHeight = (getHeight() - itemMargin * 3) / 4;
                nodeInListAdapter = new NodeInListAdapter2(getContext(), nodeIns, itemHeight, getWidth());
                nodeInList.setAdapter(nodeInListAdapter);


                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                nodeInList.setLayoutManager(manager);

                // 添加Item之间的边距
                nodeInList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(0, 0, 0, itemMargin);

                        // Only the last item loses its bottom margin, so the three gaps counted in
                        // itemHeight are the only ones.
                        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = 0;
                        }
                    }
                });

                nodeInListAdapter.fillPlaceholders();
            }
        });

        // 使用手势检测器来精准控制拖动
        gestureDetector = new GestureDetector(MApplication.getContext(), new GestureDetector.OnGestureListener() {

            // Per-gesture state, cleared in onDown at the start of every touch sequence.
            private float scrolledDistance = 0;
            private boolean isDragging = false;

            @Override
            public boolean onDown(MotionEvent e) {
                scrolledDistance = 0;
                isDragging = false;
                // Returning true from onDown makes onTouch claim the gesture, so the later scroll
                // and fling events arrive.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only horizontal movement counts toward the drag threshold. Vertical movement is
                // left for paging by fling.
                scrolledDistance += Math.abs(distanceX);
                if (scrolledDistance >= scrollThreshold) {
                    // isDragging makes sure a drag starts once per gesture, the first time the
                    // total passes scrollThreshold.
                    if (!isDragging) {
                        isDragging = true;
                        startDragPlayer(lastTouchedPlayer);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A gesture that has already become a drag cannot also turn the page.
                if (isDragging) return false;
                float beginX = e1.getX();
                float endX = e2.getX();
                float beginY = e1.getY();
                float endY = e2.getY();
                AppLog.logObjects(TAG, "onFling", "beginY", beginY);

                do {
                    // beginY - endY is positive when the finger moved up. For example, 500 - 400 =
                    // 100 is more than a 40dp threshold of 80px at density 2, so the view moves to
                    // the next page.
                    if (beginY - endY > flingDistance && Math.abs(velocityY) > 0) {
                        AppLog.logVerbose(TAG, "上划");
                        nextPage();
                        // nextPage and previousPage only move the index, so the players are
                        // refilled here for the new page.
                        showCurrentPage();
                        return true;
                    }

                    if (endY - beginY > flingDistance && Math.abs(velocityY) > 0) {
                        AppLog.logVerbose(TAG, "下划");
                        previousPage();
                        showCurrentPage();
                        return true;
                    }

                } while (false);

                return false;
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRenderFinished() {
        renderFinishedCount ++;

        // When the fourth render report arrives, the count is reset on the main thread rather than
        // on the thread that made the call.
        if (renderFinishedCount == 4) {
            Observable.just(0).observeOn(RxSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            renderFinishedCount = 0;
                            AppLog.logInfo(TAG, "隐藏回显列表");
                        }
                    });
        }
    }

    @Override
    public void onSignalChanged() {
        if (videoDisplayChangedListener != null) {
            // Forwards VideoWindowManager's current map of screen number to input to the listener,
            // if one is set.
            videoDisplayChangedListener.onDisplayChanged(VideoWindowManager.getInstance().getSignalMap());
        }
    }

    /**
     * 更新传入组件的参数
     *
     * @param nodeIns
     */
    public void updateNodeIns(List<NodeIn> nodeIns) {
        // Pages are rebuilt only when replay mode is on and the list is non-empty. Otherwise the
        // players keep their previous nodes.
        if (AppConfig.redisplayOn) {
            if (nodeIns != null && nodeIns.size() > 0) {
                this.nodeIns.clear();
                this.nodeIns.addAll(nodeIns);
                // Order matters: updatePageCount sets totalPages and resets currentPage to 0, and
                // bindPlayers and showCurrentPage both read those values.
                updatePageCount();
                bindPlayers();
                VideoWindowManager.getInstance().setSignalChangedListener(this);
                showCurrentPage();
            }
        }

        // The adapter exists only after the first layout pass. Before that, only the field list is
        // updated here.
        if (nodeInListAdapter != null) {
            nodeInListAdapter.setData(nodeIns);
        }
    }

    /**
     * 更新控件的页数
     */
    public final void updatePageCount() {
        if (nodeIns.size() > 0) {
            // 按每页默认四个窗口进行计算
            totalPages = nodeIns.size() % 4 == 0 ? nodeIns.size() / 4 : nodeIns.size() / 4 + 1;
        } else {
            totalPages = 0;
        }
        currentPage = 0;
    }

    /**
     * 绑定节点回显控件，默认取4个回显组件，未使用的窗口无需绑定播放器
     */
    public final void bindPlayers() {
        // Skips binding when totalPages is 0, and also when it is still -1, in which case the loop
        // bound from nodeIns limits the work.
        if (totalPages == 0) return;

        for (int i = 0; i < 4 && i < nodeIns.size(); i++) {
            players.get(i).getPopVideoPlayerView()
                    .setNodeParams(nodeIns.get(i).getNodeInId(), i, nodeIns.get(i).getNodeType());
        }
    }

    /**
     * 显示当前页控件
     */
    public final void showCurrentPage() {
        if (totalPages < 1) return;

        AppLog.logInfo(TAG, "current page is " +currentPage +" total page is "+totalPages);

        List<NodeIn> affectedNodes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // currentIndex is the absolute index into nodeIns. With 9 nodes on page 2, only index
            // 8 exists, so only slot 0 is refilled and slots 1 to 3 keep what they showed before.
            int currentIndex = currentPage * 4 + i;
            if (currentIndex < nodeIns.size()) {
                NodeIn node = nodeIns.get(currentIndex);
                NodeInVideoPlayer player = players.get(i);
                if (player == null) {
                    return;
                }
                player.getPopVideoPlayerView()
                        .setNodeParams(node.getNodeInId(), currentIndex, node.getNodeType());
                player.setNodeInfo(getContext().getString(R.string.node_in_title, node.getNodeDescribe()), node.getNodeType());

                affectedNodes.add(node);
            }
        }
        if (affectedNodes.size() > 0) {
            // Only the nodes now on screen are passed to VideoWindowManager, and only when at
            // least one slot was filled.
            VideoWindowManager.getInstance().updateNodes(affectedNodes);
        }
    }

    /**
     * 更新到下一页
     */
    public final void nextPage() {
        // With one page or none there is nowhere to move, so no fade runs either.
        if (totalPages <= 1) return;

        startFadeAnimation();

        currentPage++;
        // Wraps from the last page back to the first. For example, with 3 pages, page 2 plus one
        // gives 3, which becomes 0.
        if (currentPage > totalPages - 1) {
            currentPage = 0;
        }
    }

    /**
     * 更新到上一页
     */
    public final void previousPage() {
        if (totalPages <= 1) return;

        startFadeAnimation();

        currentPage--;
        // Wraps from the first page to the last. For example, with 3 pages, page 0 minus one
        // becomes 2.
        if (currentPage < 0) {
            currentPage = totalPages - 1;
        }
    }

    /**
     * 初始化回显组件的渐显动画
     */
    public final void initFadeAnimation() {
        // One animation object, from 20% to full opacity over 800ms, is shared by all four players
        // and started on each one for a page change.
        alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(800);
    }

    /**
     * 开始执行渐显动画
     */
    public final void startFadeAnimation() {
        for (NodeInVideoPlayer player : players) {
            player.startAnimation(alphaAnimation);
        }
    }

    public void startAllPlayers() {
        for (NodeInVideoPlayer player : players) {
            player.getPopVideoPlayerView().start();
        }
    }

    public void releaseAllPlayers() {
        for (NodeInVideoPlayer player : players) {
            player.getPopVideoPlayerView().release();
        }
    }

    /**
     * 拖动回显组件
     *
     * @param player
     */
    public final void startDragPlayer(NodeInVideoPlayer player) {
        // Does nothing when no player has been touched yet or there are no nodes.
        if (player != null && player.getPopVideoPlayerView() != null
                && !EmptyUtils.isCollectionEmpty(nodeIns)) {
            PopVideoPlayerView playerView = player.getPopVideoPlayerView();

            // In mode 8, players whose nodeInId is odd cannot be dragged.
            if (playerView.mode == 8 && playerView.nodeInId % 2 != 0) {
                return;
            }

            // The drag starts from the inner player view, using the position the player reports as
            // the index into nodeIns.
            startDragNode(playerView, playerView.getPosition());

            if (dragListener != null) {
                dragListener.onDragStarted();
            }
        }
    }

    public final void startDragNode(View v, int position) {
        AppLog.logObjects(TAG, "dragControl", "----------------------------");
        // position must be a valid index into nodeIns, such as the absolute index that
        // showCurrentPage gives to setNodeParams.
        NodeIn nodeIn = nodeIns.get(position);
        if (EmptyUtils.isEmpty(nodeIn)) return;

        Intent nodeIntent = new Intent();
        // The node travels two ways: as JSON in the "nodeIn" extra of the clip's Intent, and as
        // the drag's local state object.
        nodeIntent.putExtra("nodeIn", Gson2.toJson(nodeIn));

        final String clipDescription = "Intent";
        ClipData dragData = ClipData.newIntent(clipDescription, nodeIntent);

        TextView textView = new TextView(getContext());
        // The shadow label shows nodeInId plus one, so id 0 appears as "1".
        textView.setText(String.valueOf(nodeIn.getNodeInId() + 1));
        // This 200 by 150 size matches the shadow size and the centre touch point that
        // NodeDragShadowBuilder reports.
        textView.setWidth(200);
        textView.setHeight(150);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background5));

        NodeDragShadowBuilder shadow = new NodeDragShadowBuilder(textView);

        // startDragAndDrop is available from Android N onward. Older versions use startDrag with
        // the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.startDragAndDrop(dragData, shadow, nodeIn, 0);
        } else {
            v.startDrag(dragData, shadow, nodeIn, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof NodeInVideoPlayer) {
            lastTouchedPlayer = (NodeInVideoPlayer) v;
        }
        // The return value decides whether the player keeps receiving this gesture's events, which
        // follows onDown's true.
        return gestureDetector.onTouchEvent(event);
    }

    // 更新扩展单屏布局方式
    public void updateLayoutMode() {
        // Exactly one of the replay players or the node list is visible, chosen by
        // AppConfig.redisplayOn.
        if (AppConfig.redisplayOn) {
            replayLayout.setVisibility(VISIBLE);
            nodeInList.setVisibility(GONE);
        } else {
            nodeInList.setVisibility(VISIBLE);
            replayLayout.setVisibility(GONE);
        }
    }

    /**
     * Draws the drag shadow from a bitmap of the label view instead of drawing the view directly.
     */
    public class NodeDragShadowBuilder extends View.DragShadowBuilder {
        public Bitmap shadowBitmap;

        public NodeDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            // The size is fixed at 200 by 150 to match the label, and the touch point (100, 75) is
            // its centre.
            outShadowSize.set(200, 150);
            outShadowTouchPoint.set(100, 75);
            // The framework calls onProvideShadowMetrics before onDrawShadow, so shadowBitmap is
            // ready when it is drawn.
            shadowBitmap = LedBitmapUtils.viewToBitmap(getView());
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.drawBitmap(shadowBitmap, 0, 0, new Paint());
        }
    }

    public interface DragListener {
        void onDragStarted();
    }

    public interface VideoDisplayChangedListener {
        /*
        屏拥有的信号状态
        key: 屏号
        value: 输入
         */
        void onDisplayChanged(Map<Integer, Integer> signalMap);
    }
}
