/*
 * A ViewPager whose swipe paging can be switched off, while setCurrentItem calls still change
 * pages.
 */
package com.caltario.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager
 */
public class CanScrollViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are never intercepted, so they reach the child pages.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves the gesture unhandled by the pager.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
