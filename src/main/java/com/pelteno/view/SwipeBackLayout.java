package com.pelteno.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close: a rightward drag of the page (its one child) moves it along; released past a
 * third of the width, or flung right, it slides out and the listener finishes the page, else it
 * slides back. No drag starts while disabled or while the listener forbids it.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {

        /** The page moved: fractionAnchor of the distance that closes it, fractionScreen of the width. */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);

        void swipeBackFinish();

        /** True while the page's own state forbids a swipe. */
        boolean forbiddenSwipeInSpecialStatus();
    }

    private static final float CLOSE_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private OnSwipeBackListener mListener;

    public SwipeBackLayout(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        mListener = listener;
    }

    private boolean canSwipe() {
        return isEnabled() && getChildCount() > 0 && (mListener == null || !mListener.forbiddenSwipeInSpecialStatus());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    /** Moves the released page on, a step a frame, until it has settled. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            float fractionScreen = getWidth() == 0 ? 0f : (float) left / getWidth();
            if (mListener != null) {
                mListener.onViewPositionChanged(Math.min(1f, fractionScreen / CLOSE_FRACTION), fractionScreen);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Settled off the screen: the page is closed.
            if (state == ViewDragHelper.STATE_IDLE && getChildCount() > 0 && getWidth() > 0
                    && getChildAt(0).getLeft() >= getWidth() && mListener != null) {
                mListener.swipeBackFinish();
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            boolean close = child.getLeft() > CLOSE_FRACTION * getWidth() || xvel > mDragHelper.getMinVelocity() * 8;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }
    }
}
