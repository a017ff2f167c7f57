/*
 * Supplies the layout resource ids a load-more footer shows for its four states: load more, end of
 * data, failure and loading. The first id comes from QuickViewIds and the other three from
 * ViewIds.
 */
package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 *    Desc: 上滑加载更多的布局
 */
public final class LoadMoreQuickViewAdapter extends LoadMoreView {
    @Override
    public int getLoadMoreLayoutId() {
        return QuickViewIds.quick_view_load_more;
    }
    @Override
    public int getLoadEndLayoutId() {
        return ViewIds.load_more_load_end_view;
    }
    @Override
    public int getLoadFailLayoutId() {
        return ViewIds.load_more_load_fail_view;
    }
    @Override
    public int getLoadingLayoutId() {
        return ViewIds.load_more_loading_view;
    }
}
