/*
 * Stand-in for LoadMoreView of the BaseRecyclerViewAdapterHelper library
 * (com.chad.library.adapter.base), which no registry serves. The project only subclasses it
 * (LoadMoreQuickViewAdapter) to name the load-more row layout and the views in it for the
 * loading, failed and end states.
 */
package com.chad.library.adapter.base.loadmore;

/**
 * Only the four abstract getters are here. The library's LoadMoreView also keeps the load-more
 * status and shows the matching view when the row is bound.
 */
public abstract class LoadMoreView {

    public abstract int getLoadMoreLayoutId();

    public abstract int getLoadingLayoutId();

    public abstract int getLoadFailLayoutId();

    public abstract int getLoadEndLayoutId();
}
