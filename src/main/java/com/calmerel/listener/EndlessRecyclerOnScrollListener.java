/*
 * On each scroll event, after the base handling, checks whether the last visible position has
 * reached the final item. Only LinearLayoutManager and its subclasses, such as GridLayoutManager,
 * are checked.
 */
package com.calmerel.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadMore with the list when a downward scroll shows its last row. Whether a page is
 * already loading, or none is left, is for the callee to decide.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;

    public EndlessRecyclerOnScrollListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward and zero scrolls are ignored, so reaching the end by scrolling up never triggers
        // a load.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int itemCount = manager.getItemCount();
        // With 20 items the last index is 19, so lastVisible 19 fires onLoadMore, and it fires
        // again on every further downward scroll event while row 19 is shown.
        if (itemCount > 0 && lastVisible >= itemCount - 1 && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(recyclerView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(View view);
    }
}
