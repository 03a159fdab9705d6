// Stand-in for net.lucode.hackware.magicindicator (the MagicIndicator library), which no registry
// serves: a small replacement with only what the app uses. The mark under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Implemented by a View drawn over the titles; it follows the pager's scroll. */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title, in the indicator's coordinates, after every layout. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
