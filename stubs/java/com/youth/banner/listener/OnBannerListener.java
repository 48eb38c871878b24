package com.youth.banner.listener;

/**
 * Stand-in for the youth banner library (1.4.9+ API): a tap on the image at position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
