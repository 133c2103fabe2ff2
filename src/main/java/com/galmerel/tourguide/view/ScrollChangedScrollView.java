/*
 * Scroll view that reports each scroll change to one listener twice: first the raw offsets, then
 * whether the visible bottom has reached the end of the content.
 */
package com.galmerel.tourguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动和滑到底部的ScrollView
 */
public class ScrollChangedScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollToBottom(boolean isBottom);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            View child = getChildAt(0);
            // True when y plus the view height is at least the first child's measured height, e.g.
            // 1200 + 800 ≥ 2000; false if there is no child. The check runs only while a listener
            // is set.
            scrollViewListener.onScrollToBottom(child != null && y + getHeight() >= child.getMeasuredHeight());
        }
    }
}
