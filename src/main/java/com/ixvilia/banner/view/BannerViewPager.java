/*
 * ViewPager whose swiping can be switched off with setScrollable; while disabled, it neither
 * intercepts nor consumes touch events.
 */
package com.ixvilia.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until told otherwise.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When false, super is skipped and the pager never intercepts, so touches go to the
        // children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When false, the pager reports the event as not handled and does not page.
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * 设置viewpager滚动
     *
     * @param scrollable true is scroll
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
