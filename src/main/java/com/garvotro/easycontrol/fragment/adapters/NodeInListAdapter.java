/*
 * Lists input nodes, each row showing a title built from the node's description and an icon chosen
 * by node type, and lets the user long-press a row to drag it elsewhere. setData filters incoming
 * nodes with filterByCard before replacing the list, while the constructor copies its list
 * unfiltered. A long press starts a platform drag whose local state is the NodeIn itself, with a
 * shadow drawn from a bitmap of a small TextView showing the node id plus one.
 */
package com.garvotro.easycontrol.fragment.adapters;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeIn;

import java.util.ArrayList;
import java.util.List;

import unnamed.LedBitmapUtils;

public class NodeInListAdapter extends RecyclerView.Adapter<NodeInListAdapter.MyViewHolder> {
    public Context context;
    public List<NodeIn> nodeInList = new ArrayList<>();

    public NodeInListAdapter(Context context, List<NodeIn> nodeInList) {
        this.context = context;

        // A null or empty list leaves the adapter empty.
        if (null != nodeInList && nodeInList.size() > 0) {
            this.nodeInList.addAll(nodeInList);
        }
    }

    /**
     * 保留所有非 4K 节点，每个卡只保留第一个 4K 节点
     */
    public final List<NodeIn> filterByCard(List<NodeIn> originList) {
        List<NodeIn> validList = new ArrayList<>();
        List<Integer> recordList = new ArrayList<>();

        if (originList.size() > 0) {
            for (NodeIn nodeIn : originList) {
                // Order matters: a node of any other type records its card, so later type-6 nodes
                // on that card are dropped, but a type-6 node seen before any other node of its
                // card is kept. For example [card 1 type 1, card 1 type 6, card 2 type 6, card 2
                // type 6] keeps the first and third.
                if (nodeIn.getNodeType() != 6) {
                    validList.add(nodeIn);
                    /// 将所有的非 4k 节点所属卡的 cardid，加入到记录表中
                    recordList.add(nodeIn.getCardInId());
                }

                if (nodeIn.getNodeType() == 6) {
                    if (!recordList.contains(nodeIn.getCardInId())) {
                        /// 将该卡的第一个 4K 节点加入至有效列表中
                        validList.add(nodeIn);
                        /// 将所属卡的 id 加入至记录表中，防止将重复的 4K 节点加入到有效集合中
                        recordList.add(nodeIn.getCardInId());
                    }
                }
            }
        }

        return validList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.node_in_list_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        NodeIn nodeIn = nodeInList.get(position);
        String nodeInTitle = context.getString(R.string.node_in_title, nodeIn.getNodeDescribe());
        holder.descriptionView.setText(nodeInTitle);

        // Type 6 gets the 4K icon; every other type gets the HDMI one.
        if (nodeIn.getNodeType() == 6) {
            holder.imageView.setImageResource(R.drawable.bac_4k);
        } else {
            holder.imageView.setImageResource(R.drawable.bac_hdmi);
        }
    }

    @Override
    public int getItemCount() {
        return nodeInList.size();
    }

    /**
     * 传入数据
     */
    public void setData(List<NodeIn> nodeInList) {
        // A null or empty list is ignored and the old rows stay.
        if (null != nodeInList && nodeInList.size() > 0) {
            List<NodeIn> validList = filterByCard(nodeInList);
            this.nodeInList.clear();
            this.nodeInList.addAll(validList);

            notifyDataSetChanged();
        }
    }

    /**
     * 列表适配器项
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView descriptionView;
        public ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            findViews();
            initDragListener();
        }

        public final void initDragListener() {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the press happens, so the node dragged is the one
                    // the row shows at that moment.
                    int layoutPosition = getAdapterPosition();

                    ClipData.Item item = new ClipData.Item("callNodeIn");
                    // The clip holds an empty plain-text item followed by the "callNodeIn" item,
                    // so receivers find that marker at index 1.
                    ClipData data = ClipData.newPlainText("String", "");
                    data.addItem(item);

                    // The shadow source is a 200 by 150 text box showing the node id counted from
                    // one, so id 0 shows "1".
                    TextView floatText = new TextView(context);
                    floatText.setText(nodeInList.get(layoutPosition).getNodeInId() + 1 + "");
                    floatText.setWidth(200);
                    floatText.setHeight(150);
                    floatText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    floatText.setBackgroundColor(ContextCompat.getColor(context, R.color.background5));

                    NodeInDragShadowBuilder builder = new NodeInDragShadowBuilder(floatText);

                    // startDragAndDrop takes over from startDrag from API 24; both pass the NodeIn
                    // as local state, which drop listeners read from the drag event.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        v.startDragAndDrop(data, builder, nodeInList.get(layoutPosition), 0);
                    } else {
                        v.startDrag(data, builder, nodeInList.get(layoutPosition), 0);
                    }


                    // Consumes the long press.
                    return true;
                }
            });
        }

        public final void findViews() {
            descriptionView = view.findViewById(R.id.splice_node_in_list_description);
            imageView = view.findViewById(R.id.splice_node_image);
        }
    }

    public class NodeInDragShadowBuilder extends View.DragShadowBuilder {
        public Bitmap bitmap;

        public NodeInDragShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
            // The bitmap is painted at the top-left corner, over what the base class drew.
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            // The size matches the 200 by 150 text box, and the touch point 100, 75 puts the
            // finger at its centre.
            outShadowSize.set(200, 150);
            outShadowTouchPoint.set(100, 75);
            // The bitmap is made here because the framework asks for metrics before it calls
            // onDrawShadow, which draws it.
            bitmap = LedBitmapUtils.viewToBitmap(this.getView());
        }
    }
}
