package com.pelteno.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (the header) scrolls away before the list below scrolls up,
 * and comes back once the current list (the helper's) is back at its top. The children below the
 * header fill the layout's height, so that with the header gone they fill the page. The lists
 * scroll it through nested scrolling; the listener hears the header's scroll.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {

        /** currentY of maxY (the header's height) has scrolled away. */
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OnScrollListener mOnScrollListener;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private int getMaxY() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getMaxY(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(getMaxY(), y));
        super.scrollTo(x, y);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(y, getMaxY());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && getScrollY() < getMaxY() || dy < 0 && getScrollY() > 0 && mHelper.isTop()) {
            int before = getScrollY();
            scrollTo(0, before + dy);
            consumed[1] = getScrollY() - before;
        }
    }
}
