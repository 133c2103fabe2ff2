/*
 * ViewPager whose touch handlers catch the IllegalArgumentException the base class can throw and
 * report the event as unhandled instead of crashing.
 */
package com.galmerel.tourguide.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于缩放图片的ViewPager，忽略多指缩放时ViewPager抛出的pointerIndex异常
 */
public class CustomerViewPager extends ViewPager {

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // false means not intercepted, so the touch still goes on to the child views.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
