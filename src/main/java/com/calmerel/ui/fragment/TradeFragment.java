/*
 * Builds a screen with two pages: a scrollable tab strip is bound to a pager that holds two child
 * fragments. Each tab is then replaced with a custom view that shows a text label over that tab's
 * own background drawable. initTab needs mTablayout and mViewPager, which initView looks up, so
 * initView has to run before initData.
 */
package com.calmerel.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmerel.adapter.ViewPagerAdapter;
import com.calmerel.grwd.R;
import com.calmerel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeFragment extends BaseFragment {

    private TabLayout mTablayout;
    public ViewPager mViewPager;
    /**
     * Holds one background drawable id per tab, in tab order; it is filled in initTab and read by
     * index while the custom tab views are built.
     */
    private List<Integer> tabImage;

    public static TradeFragment newInstance() {
        return new TradeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_fragment;
    }

    @Override
    protected void initView(View contentView) {
        steepStatusBar(contentView);
        mTablayout = (TabLayout) contentView.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
    }

    private void steepStatusBar(View view) {
        final View vStatueBar = view.findViewById(R.id.status_bar);
        // Sizes the status_bar placeholder to full width and to the height UiUtils reports for the
        // host activity.
        vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(getActivity())));
    }

    @Override
    protected void initData() {
        initTab();
    }

    private void initTab() {
        tabImage = new ArrayList<>();
        tabImage.add(R.drawable.tab_left);
        tabImage.add(R.drawable.tab_right);

        // The three lists built here are parallel: index i of item, tabFragments and tabImage all
        // describe the same tab.
        List<String> item = new ArrayList<>();
        item.add("最新");
        item.add("品牌");

        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(NewTradeFragment.newInstance());
        tabFragments.add(BrandTradeFragment.newInstance());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new ViewPagerAdapter(
                getChildFragmentManager(), tabFragments, item));

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the custom views are
        // applied only after this call.
        mTablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < item.size(); i++) {
            TabLayout.Tab itemTab = mTablayout.getTabAt(i);
            // getTabAt returns null for an index with no tab, so such indices are skipped.
            if (itemTab != null) {
                itemTab.setCustomView(R.layout.item_tablayout_custom);
                TextView itemTv = (TextView) itemTab.getCustomView().findViewById(R.id.tv_menu_item);
                itemTv.setText(item.get(i));
                itemTv.setBackgroundResource(tabImage.get(i));
            }

        }
    }
}
