// Stand-in for net.lucode.hackware.magicindicator (the MagicIndicator library), which no registry
// serves: a small replacement with only what the app uses. One title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Implemented by a View; the navigator tells it when its page is selected and how far it is shown. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title's page: 0 while fully on it, 1 once fully away. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title's page: 0 while fully away, 1 once fully on it. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
