package com.pelteno.swip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One activity's swipe-to-close: a horizontal drag to the right that starts within the left
 * edge part of the screen moves the page along; released past a third of the width, the page
 * slides out and the activity finishes, else it slides back. With "relate" on, the page under it
 * moves along from a third of the width to the left. The activity's theme must be translucent
 * for the page under it to show.
 */
public class SwipeBackPage {

    private static final float CLOSE_FRACTION = 0.3f;
    private static final float RELATE_OFFSET = 0.3f;

    private final Activity mActivity;
    private final DragLayout mLayout;
    private boolean mEnable = true;
    private float mEdgePercent = 0.1f;
    private boolean mRelate;
    private int mDuration = 300;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
        mLayout = new DragLayout(activity);
    }

    Activity getActivity() {
        return mActivity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /** The part of the width, from the left, in which a drag may start. */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        mEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean relate) {
        mRelate = relate;
        return this;
    }

    public SwipeBackPage setAnimationDuration(int duration) {
        mDuration = duration;
        return this;
    }

    /** Puts the drag layout between the window and the activity's content. */
    void onPostCreate() {
        if (mLayout.getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        Drawable background = decor.getBackground();
        decor.removeView(content);
        mLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content.getBackground() == null) {
            content.setBackground(background);
        }
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    void onDestroy() {
        relate(1f);
    }

    private View content() {
        return mLayout.getChildAt(0);
    }

    /** Moves the page under this one for a drag at this fraction of the width. */
    private void relate(float fraction) {
        SwipeBackPage previous = SwipeBackHelper.getPreviousPage(this);
        if (previous != null && previous.content() != null) {
            previous.content().setTranslationX(mRelate && fraction < 1f ? -RELATE_OFFSET * mLayout.getWidth() * (1f - fraction) : 0f);
        }
    }

    private void moveTo(float x) {
        content().setTranslationX(x);
        relate(x / mLayout.getWidth());
    }

    private void release() {
        final boolean close = content().getTranslationX() > CLOSE_FRACTION * mLayout.getWidth();
        final float target = close ? mLayout.getWidth() : 0f;
        content().animate().translationX(target).setDuration(mDuration).setUpdateListener(
                animation -> relate(content().getTranslationX() / mLayout.getWidth())).withEndAction(() -> {
            if (close) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            } else {
                relate(1f);
            }
        }).start();
    }

    private class DragLayout extends FrameLayout {

        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private boolean mCanDrag;
        private boolean mDragging;

        DragLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Follows the touch; true once it is a drag of the page. */
        private boolean track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mDragging = false;
                    mCanDrag = mEnable && getChildCount() > 0 && mDownX <= mEdgePercent * getWidth();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - mDownX;
                    if (!mDragging && mCanDrag && dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        moveTo(Math.max(0f, dx));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        release();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return mDragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return track(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A touch that no child took: keep receiving it while it may become a drag.
            return track(event) || (event.getActionMasked() == MotionEvent.ACTION_DOWN && mCanDrag) || mDragging;
        }
    }
}
