// Stand-in for refreshlibrary's ScrollableHelper: names the inner scrolling view (a list, or the
// page that holds one) of a ScrollableLayout and tells whether it is at its top.
package com.zh.refreshlibrary.refresh;

import android.view.View;

public class ScrollableHelper {

    /** A page that has an inner scrolling view, such as a fragment with a list. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;
    private View view;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
        this.view = null;
    }

    public void setCurrentScrollableContainer(View view) {
        this.view = view;
        this.container = null;
    }

    /** The current inner scrolling view, or null when none is named. */
    public View getScrollableView() {
        if (view != null) {
            return view;
        }
        return container != null ? container.getScrollableView() : null;
    }

    /** True when the inner view cannot scroll further up (or there is none). */
    public boolean isTop() {
        View v = getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
