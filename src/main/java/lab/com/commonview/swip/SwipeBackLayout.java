/*
 * Slides a content view off the bottom under a downward drag. Touches reach a ViewDragHelper only
 * while top-edge tracking is on, a content view is set and the optional callback allows it.
 * DragCallback clamps the content between 0 and the layout height and tells the registered
 * listeners of start, progress and finish. setContentView and setEdgeTrackingEnabled must both be
 * called before any swipe can start.
 */
package lab.com.commonview.swip;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the content view be swiped away. With the top edge tracked (4, ViewDragHelper.EDGE_TOP) a
 * downward drag moves the content down; let go past a third of the height (or flung down) it
 * leaves and the listeners hear onSwipeFinish, else it settles back. The callback decides whether
 * a swipe may start (e.g. only while the list is at its top).
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private View mContentView;
    private SwipeViewPager.Callback mSwipeCallback;
    private int mEdges;
    /**
     * Y of the last ACTION_DOWN, compared with later moves to tell a downward drag from an upward
     * one.
     */
    private float mDownY;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setEdgeTrackingEnabled(int edges) {
        mEdges = edges;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setSwipeViewPager(SwipeViewPager.Callback callback) {
        mSwipeCallback = callback;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Without the top-edge bit or a content view, touches go straight to the children.
     */
    private boolean canSwipe() {
        return (mEdges & ViewDragHelper.EDGE_TOP) != 0 && mContentView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        // Only a downward move may start the swipe; an upward one scrolls the list.
        if (!canSwipe() || (mSwipeCallback != null && !mSwipeCallback.canSwipeOnIntercept(ev))
                || (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() <= mDownY)) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe() || (mSwipeCallback != null && !mSwipeCallback.canSwipeOnTouch(ev))) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the whole
        // drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs the settle that onViewReleased started, frame by frame, until the helper stops.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the content between its rest position and just below the layout, so it can
            // never move above the top.
            return Math.max(0, Math.min(top, getHeight()));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // onSwipeFinish fires only when the settle ends with the content's top at or past the
            // layout height, that is, after a release that chose to leave.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                for (SwipeListener listener : mListeners) {
                    listener.onSwipeStart();
                }
            } else if (state == ViewDragHelper.STATE_IDLE && mContentView.getTop() >= getHeight()) {
                for (SwipeListener listener : mListeners) {
                    listener.onSwipeFinish();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            for (SwipeListener listener : mListeners) {
                // The percent is top over height: a top of 300 in a 1200-px layout gives 0.25.
                listener.onSwipeProgress(top / (float) getHeight(), mDragHelper.getViewDragState());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The content leaves on a downward fling faster than the helper's minimum, or when
            // dropped past a third. In a 1200-px layout a top over 400 leaves, and 400 or less
            // returns to 0.
            boolean away = yvel > mDragHelper.getMinVelocity() || releasedChild.getTop() > getHeight() / 3;
            mDragHelper.settleCapturedViewAt(0, away ? getHeight() : 0);
            // The invalidation brings on computeScroll, which carries out the settle.
            invalidate();
        }
    }
}
