/*
 * A ViewPager whose touch paging is on only while scroll is true. When it is false, both touch
 * methods return false without calling super, so no swipe starts and touches are left to its
 * children or parent.
 */
package com.dalbevex.djcore.ui.sliderfigure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch paging can be switched off (setScroll(false)).
 */
public class NoScrollViewPager extends ViewPager {
    public boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && skips super entirely when scroll is false, so the pager never starts tracking a
        // drag.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
