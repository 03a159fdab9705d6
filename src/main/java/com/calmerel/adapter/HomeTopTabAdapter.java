/*
 * Supplies the MagicIndicator common navigator with one scaling title for each string in the list
 * and a line indicator under the selected tab. The type flag sets the style: type 1 gives
 * gray-to-white titles and a short rounded white line, and any other value gives the green scheme
 * with a thin line. Tapping a title moves the bound ViewPager to that title's index, so the list
 * order must match the pager's page order.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.calmerel.grwd.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.titles.ScaleTransitionPagerTitleView;

public class HomeTopTabAdapter extends CommonNavigatorAdapter {

    private ViewPager mViewPager;
    private List<String> mDataList;
    /**
     * Only the value 1 selects the gray/white style. Every other value, including 0, falls through
     * to the green style in both methods.
     */
    private int type;

    public HomeTopTabAdapter(ViewPager viewPager, int type, List<String> list) {
        this.mViewPager = viewPager;
        this.mDataList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list reports zero tabs instead of throwing, so a null list is valid until real
        // titles are supplied.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // index is final so the click listener below keeps the tab position this title was built
        // for.
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setText(mDataList.get(index));
        if (type == 1) {
            simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.gray));
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
        } else {
            simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.noSelect));
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.mainGreen));
        }
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page N of the pager is assumed to belong to title N. A list shorter or longer
                // than the pager's page count makes taps land on the wrong page.
                mViewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        if (type == 1) {
            // MODE_EXACTLY draws the line at the fixed 16dp width set below rather than sizing it
            // to the title. The 1.5dp radius is half of the 3dp height, which gives fully rounded
            // ends.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 3));
            indicator.setLineWidth(UIUtil.dip2px(context, 16));
            indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(context.getResources().getColor(R.color.white));
        } else {
            // No mode is set here, so this style keeps the indicator's default mode and changes
            // only the easing, the 1.5dp height and the colour.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
            indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
            indicator.setColors(context.getResources().getColor(R.color.mainGreen));
        }
        return indicator;
    }
}
