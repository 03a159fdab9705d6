// Stand-in for com.youth.banner (the youth Banner library), which no registry serves: a small
// replacement with only what the app uses. The listener a Banner tells which image was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** @param position the tapped image's index in the list given to Banner.setImages */
    void OnBannerClick(int position);
}
