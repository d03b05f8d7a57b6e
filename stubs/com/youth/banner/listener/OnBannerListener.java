// Stand-in for com.youth.banner:banner 1.4.x (not served): a click on the banner page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
