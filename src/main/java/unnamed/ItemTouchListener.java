package unnamed;

import android.support.v7.widget.RecyclerView;

/*
    列表的拖动和排序的接口
 */
public interface ItemTouchListener {

    /**
     * 列表状态变化
     *
     * @param viewHolder 行对象
     * @param actionState 状态
     */
    void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * 完成移动
     *
     * @param fromViewHolder source
     * @param fromPosition position
     * @param toViewHolder target
     * @param toPosition position
     */
    void onItemMoved(RecyclerView.ViewHolder fromViewHolder, int fromPosition, RecyclerView.ViewHolder toViewHolder, int toPosition);

    /**
     * 清除移动
     *
     * @param viewHolder holder
     * @param actionState 状态
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder, int actionState);

}
