/*
 * Lists input nodes as preview tiles and starts a drag when a finger moves across a tile at a
 * shallow angle, carrying the node as JSON inside an Intent clip. setData runs
 * removeDuplicateCards over incoming nodes and clears the placeholder flag; fillPlaceholders puts
 * in four numbered dummy nodes and sets the flag, so touches then start no drag. Each bound holder
 * stores its position, which the touch listener uses to pick the node. Rows take a fixed height
 * when one is given, and the drag shadow is a bitmap of a 200 by 150 text box.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.view.NodeInVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.EmptyUtils;
import unnamed.LedBitmapUtils;
import unnamed.Gson2;

public class NodeInListAdapter2 extends RecyclerView.Adapter<NodeInListAdapter2.MyViewHolder> {
    /// 是否是占位列表
    public boolean placeholder;
    public Context context;
    public List<NodeIn> nodeInList = new ArrayList<>();
    /**
     * Derived from the constructor sizes: a 400 by 120 item gives 50 and 20.
     */
    public final int dragDistanceX;
    public final int dragDistanceY;
    /**
     * Applied to each new row when above zero; zero or less keeps the layout's own height.
     */
    public int itemHeight;

    public NodeInListAdapter2(Context context, List<NodeIn> nodeInList, int itemHeight, int itemWidth) {
        this.context = context;

        if (null != nodeInList && nodeInList.size() > 0) {
            this.nodeInList.addAll(nodeInList);
        }

        this.itemHeight = itemHeight;
        dragDistanceX = itemWidth / 8;
        dragDistanceY = itemHeight / 6;
        AppLog.logObjects("NodeInListAdapter2", "mDragDistance", dragDistanceX);
        AppLog.logObjects("NodeInListAdapter2", "mDragDistanceY", dragDistanceY);
    }

    /**
     * 移除同一卡中紧随其后的重复输入端信息
     */
    public final List<NodeIn> removeDuplicateCards(List<NodeIn> validNodeIns) {
        List<NodeIn> fullList = new ArrayList<>();
        // Works on a copy, so the caller's list keeps its nodes.
        fullList.addAll(validNodeIns);
        // Card of the node being examined; nodes right after it with the same card may be removed.
        int lastCardsId = -1;

        for (int index = 0; index < fullList.size(); index++) {
            NodeIn nodeIn = fullList.get(index);

            if (lastCardsId != nodeIn.getCardInId()) {
                lastCardsId = nodeIn.getCardInId();
            }

            // Types 6 and 9 drop up to three following nodes of the same card, types 7 and 8 up to
            // one, other types none; removed nodes are never examined themselves.
            switch (nodeIn.getNodeType()) {
                case 6:
                case 9:
                    /// 最多移除其后 3 个同卡节点
                    for (int count = 1; count < 4; count++) {
                        int nextIndex = index + 1;

                        /// 防越界
                        if (nextIndex < fullList.size()) {
                            /// 下一个节点与当前节点属于同一卡时将其移除
                            if (lastCardsId == fullList.get(nextIndex).getCardInId()) {
                                // Removal always targets index + 1, so the next node slides into
                                // that slot for the following pass, and nothing more is removed
                                // once a node from another card sits there. Five card-0 nodes led
                                // by a type-6 node leave the first and the fifth.
                                fullList.remove(nextIndex);
                            }
                        }
                    }

                    break;

                case 7:
                case 8:
                    /// 最多移除其后 1 个同卡节点
                    for (int count = 1; count < 2; count++) {
                        int nextIndex = index + 1;

                        /// 防越界
                        if (nextIndex < fullList.size()) {
                            /// 下一个节点与当前节点属于同一卡时将其移除
                            if (lastCardsId == fullList.get(nextIndex).getCardInId()) {
                                fullList.remove(nextIndex);
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        return fullList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.node_in_list_item_layout_2, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        if (itemHeight > 0) {
            view.getLayoutParams().height = itemHeight;
        }

        // Asks the RecyclerView's parent and its ancestors not to intercept the touch stream, so
        // finger moves reach the row's touch listener.
        parent.getParent().requestDisallowInterceptTouchEvent(true);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NodeIn nodeIn = nodeInList.get(position);
        String nodeInTitle = context.getString(R.string.node_in_title, nodeIn.getNodeDescribe());
        /// 给输入端预览视图传入相关信息
        holder.player.setNodeInfo(nodeInTitle, nodeIn.getNodeType());
        // The touch listener picks its node by this stored position, which stays right only while
        // rows are rebound after each list change, as setData and fillPlaceholders do through
        // their full refresh.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return nodeInList.size();
    }

    /**
     * 传入数据
     */
    public void setData(List<NodeIn> nodeInList) {
        // A null or empty list changes nothing, the placeholder flag included.
        if (null != nodeInList && nodeInList.size() > 0) {
            /// 传入的是实际数据，不是占位数据
            this.placeholder = false;

            List<NodeIn> validList = removeDuplicateCards(nodeInList);
            this.nodeInList.clear();
            this.nodeInList.addAll(validList);

            notifyDataSetChanged();
        }
    }

    /**
     * 为列表填充占位数据
     */
    public void fillPlaceholders() {
        /// 将输入端列表对象的状态置为占位
        this.placeholder = true;

        List<NodeIn> placeholders = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            NodeIn nodeIn = new NodeIn();
            // Placeholders carry only the descriptions 1 to 4.
            nodeIn.setNodeDescribe(String.valueOf(i + 1));
            placeholders.add(nodeIn);
        }

        nodeInList.clear();
        nodeInList.addAll(placeholders);

        notifyDataSetChanged();
    }

    /**
     * 列表适配器项
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public NodeInVideoPlayer player;
        public int position;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            findViews();
            initTouchListener();
        }

        public final void initTouchListener() {
            view.setOnTouchListener(new View.OnTouchListener() {
                // Set once a drag starts, so one gesture starts at most one drag; cleared on down
                // and up.
                boolean move = false;
                float downX;
                float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            /// 按下时记录手指位置，并标记为未移动
                            downX = event.getRawX();
                            downY = event.getRawY();
                            move = false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            /// 计算移动方向与水平方向的夹角
                            float moveX = event.getRawX() - downX;
                            float moveY = event.getRawY() - downY;

                            // The angle of the move from horizontal: 100 px across and 30 px down
                            // gives atan(0.3), about 16.7 degrees, which starts a drag. A purely
                            // horizontal move gives 0, which the angle != 0 test rejects; no
                            // movement gives 0/0, NaN, which fails angle < 30; a purely vertical
                            // move gives 90.
                            float radians = (float) Math.atan(Math.abs(moveY / moveX));
                            float angle = (float) Math.toDegrees(radians);

                            if (angle != 0 && angle < 30 && !move) {
                                move = true;

                                // Placeholder rows take the gesture without dragging; move stays
                                // true, so nothing is tried again until the next down.
                                if (placeholder) {
                                    /// 占位数据不响应
                                    return true;
                                }

                                int layoutPosition = position;
                                AppLog.logObjects("NodeInListAdapter2", "mPosition", layoutPosition);
                                NodeIn nodeIn = nodeInList.get(layoutPosition);

                                if (EmptyUtils.isEmpty(nodeIn)) {
                                    return true;
                                }

                                Intent intent = new Intent();
                                // Drop targets can read the node back as JSON from the "nodeIn"
                                // extra, while the local state passes the object itself.
                                intent.putExtra("nodeIn", Gson2.toJson(nodeIn));
                                ClipData clipData = ClipData.newIntent("Intent", intent);

                                TextView floatText = new TextView(context);
                                floatText.setText(nodeInList.get(layoutPosition).getNodeInId() + 1 + "");
                                floatText.setWidth(200);
                                floatText.setHeight(150);
                                floatText.setTextColor(ContextCompat.getColor(context, R.color.white));
                                floatText.setBackgroundColor(ContextCompat.getColor(context, R.color.background5));

                                NodeInDragShadowBuilder builder = new NodeInDragShadowBuilder(floatText);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    AppLog.logObjects("NodeInListAdapter2",
                                            "startDragAndDrop");
                                    v.startDragAndDrop(clipData, builder, nodeInList.get(layoutPosition), 0);
                                } else {
                                    AppLog.logObjects("NodeInListAdapter2",
                                            "startDrag");
                                    v.startDrag(clipData, builder, nodeInList.get(layoutPosition), 0);
                                }

                                return true;
                            }

                            break;

                        case MotionEvent.ACTION_UP:
                            /// 抬起时标记未移动
                            move = false;
                            break;

                        default:
                            break;
                    }


                    // Returning true for every action, ACTION_DOWN included, keeps the rest of the
                    // gesture coming to this listener.
                    return true;
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public final void findViews() {
            player = view.findViewById(R.id.node_in_view);
        }
    }

    public class NodeInDragShadowBuilder extends View.DragShadowBuilder {
        public Bitmap bitmap;

        public NodeInDragShadowBuilder(View view) {
            super(view);
        }

        //向阴影画布画上提前生成的图片
        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
        }

        ///设置阴影尺寸与触点位置，并生成视图的位图
        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            // The size matches the 200 by 150 text box, with the touch point at its centre.
            outShadowSize.set(200, 150);
            outShadowTouchPoint.set(100, 75);
            // Made here because the framework asks for metrics before it calls onDrawShadow, which
            // draws this bitmap.
            bitmap = LedBitmapUtils.viewToBitmap(this.getView());
        }
    }
}
