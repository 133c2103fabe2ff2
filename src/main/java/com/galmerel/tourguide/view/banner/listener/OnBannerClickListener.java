/*
 * Callback for banner taps, given the page number starting at 1.
 */
package com.galmerel.tourguide.view.banner.listener;

/**
 * 轮播图点击监听，position从1开始
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
