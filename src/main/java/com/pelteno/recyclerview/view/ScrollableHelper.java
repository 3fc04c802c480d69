package com.pelteno.recyclerview.view;

import android.view.View;

/**
 * Knows the scrollable view a ScrollableLayout's content scrolls now (the current page's list).
 */
public class ScrollableHelper {

    /** A page whose scrollable view scrolls under a ScrollableLayout's header. */
    public interface ScrollableContainer {

        /** null while the page has no view */
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /** True when the current scrollable view (if any) is scrolled to its top. */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
