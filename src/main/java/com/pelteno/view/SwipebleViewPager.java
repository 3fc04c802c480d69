/*
 * Lets a child stop the pager from taking a swipe: the last value passed to
 * requestDisallowInterceptTouchEvent is kept, and while it is true onInterceptTouchEvent declines
 * every event.
 */
package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelteno.viewpager.FixedViewPager;

/**
 * 一个可以由子view控制是否拦截滑动的viewpager
 */
public class SwipebleViewPager extends FixedViewPager {

    public SwipebleViewPager(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipebleViewPager(Context context) {
        this(context, null);
    }

    private boolean disallowIntercept = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        // Passing the call on to super lets ViewGroup tell the ancestors above the pager too.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
