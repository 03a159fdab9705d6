package com.calmerel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calmerel.ui.fragment.HomeViewPageFragment;

import java.util.List;

/**
 * The home screen's 推荐/同校 pages; page i shows fragments.get(i) under titles.get(i).
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private List<HomeViewPageFragment> fragments;
    private List<String> titles;

    public HomeViewPagerAdapter(FragmentManager fm, List<HomeViewPageFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
