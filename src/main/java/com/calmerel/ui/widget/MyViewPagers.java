/*
 * ViewPager that refuses all touch. Returning false from onInterceptTouchEvent lets touches reach
 * the page's children. Returning false from onTouchEvent means the pager itself never drags.
 */
package com.calmerel.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's tab pager. It does not follow swipes: pages change only through
 * setCurrentItem, so the tab bar decides, and the 我的 tab cannot be reached past its login check.
 */
public class MyViewPagers extends ViewPager {

    public MyViewPagers(Context context) {
        super(context);
    }

    public MyViewPagers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Tab taps jump straight to the page, without sliding across the pages in between.
     */
    @Override
    public void setCurrentItem(int item) {
        // The one-argument form is routed to the variant without smooth scrolling, so every caller
        // gets an instant switch.
        super.setCurrentItem(item, false);
    }
}
