// Stand-in for net.lucode.hackware.magicindicator's ScaleTransitionPagerTitleView (a title class
// the app names in this package; no registry serves it): a small replacement with only what the
// app uses. A title that grows as its page comes in.
package net.lucode.hackware.magicindicator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A SimplePagerTitleView drawn at full size on its page and at 80% away from it, scaling in between. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setScale(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
