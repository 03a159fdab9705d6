/*
 * Base fragment for pager pages that serve as ScrollableLayout containers; its default
 * getScrollableView returns null.
 */
package com.calmerel.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zh.refreshlibrary.refresh.ScrollableHelper;

public abstract class HomeViewPageFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    @Override
    public View getScrollableView() {
        return null;
    }
}
