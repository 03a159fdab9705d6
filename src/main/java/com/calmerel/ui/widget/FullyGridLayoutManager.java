/*
 * GridLayoutManager that passes its constructor arguments straight through and overrides only
 * canScrollVertically, so every vertical drag is left to an enclosing scrolling parent.
 */
package com.calmerel.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid for lists placed inside a scrolling form: the list takes the height of all its rows and
 * leaves vertical scrolling to the form.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
