/*
 * Gives the home screen's pager its own type over the generic titled-fragment adapter, with
 * nothing added.
 */
package com.calmerel.adapter;

import android.support.v4.app.FragmentManager;

import com.calmerel.ui.fragment.HomeViewPageFragment;

import java.util.List;

/**
 * The home screen's 推荐/同校 pages.
 */
public class HomeViewPagerAdapter extends ViewPagerAdapter {

    public HomeViewPagerAdapter(FragmentManager fm, List<HomeViewPageFragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
