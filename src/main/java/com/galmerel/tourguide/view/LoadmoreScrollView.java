/*
 * Scroll view with two optional listeners: one receives raw scroll offsets, the other receives, on
 * every scroll change, whether the view is at the top and whether it has reached the bottom of its
 * content.
 */
package com.galmerel.tourguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动位置和滑到底部的ScrollView
 */
public class LoadmoreScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;
    private OnScrollToBottomListener onScrollToBottomListener;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);

        // true while scrolled to the very top
        void onScrollChanged(boolean atTop);
    }

    public LoadmoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (onScrollToBottomListener != null) {
            // Both flags are reported on every change, not only when they flip, so the listener
            // sees repeated values.
            onScrollToBottomListener.onScrollChanged(getScrollY() == 0);
            View child = getChildAt(0);
            // Bottom means the visible bottom edge reaches the first child's measured height: with
            // a 2000 px child and an 800 px view, y = 1200 gives 2000 ≥ 2000, so true; no child
            // gives false.
            onScrollToBottomListener.onScrollToBottom(child != null && y + getHeight() >= child.getMeasuredHeight());
        }
    }
}
