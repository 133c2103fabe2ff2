/*
 * Horizontal bar of equal-width tabs. Each added tab is numbered by its order of addition, and a
 * tap first tells the listener, then marks that tab selected and clears the selected state of all
 * the others.
 */
package com.galmerel.tourguide.view.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部Tab栏，每个Tab等宽
 */
public class TabChange extends LinearLayout {

    private int currentTab = -1;
    private OnTabChangedListener onTabChangedListener;

    public interface OnTabChangedListener {
        void onTabChanged(int position);
    }

    public TabChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.onTabChangedListener = listener;
    }

    public void addTab(View tab) {
        // The child count before adding becomes this tab's number: the first tab is 0, the second
        // 1.
        final int position = getChildCount();
        // Zero width with weight 1 splits the bar evenly among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, so it still sees the previous tab as current.
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(position);
                }
                setCurrentTab(position);
            }
        });
    }

    public void removeAllTabs() {
        removeAllViews();
        // -1 means no tab is current.
        currentTab = -1;
    }

    public View getTabAt(int position) {
        return getChildAt(position);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Calling this directly does not notify the listener; a position with no child leaves every
     * tab unselected but is still stored.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
