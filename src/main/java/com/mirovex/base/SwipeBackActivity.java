/*
 * Wraps each page's layout in a swipe-to-close container layered over a half-black shadow view,
 * dims that shadow as the page slides, and finishes the activity without an exit animation once
 * the swipe completes. setContentView(int) builds the whole view tree, so swipeBackLayout and the
 * keyboard helper exist only after it runs; until then setSwipeEnabled does nothing. Opened
 * soft-keyboard heights are stored through SystemProperty.
 */
package com.mirovex.base;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelteno.view.SwipeBackLayout;

import video.perfection.com.commonbusiness.R;
import video.yixia.tv.lab.device.SoftKeyboardStateHelper;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * Activity继承自SwipeBackActivity实现手势滑动关闭页面
 */

public abstract class SwipeBackActivity extends BaseBusinessActivity
        implements SwipeBackLayout.OnSwipeBackListener,SoftKeyboardStateHelper.SoftKeyboardStateListener{
    /**
     * Full-screen backdrop behind the sliding page; its alpha tracks swipe progress.
     */
    private ImageView ivShadow;

    protected SwipeBackLayout swipeBackLayout;

    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;

    @Override
    public void setContentView(int layoutResID) {
        // getContainer must run first: it creates swipeBackLayout, which the next lines add the
        // inflated page to.
        super.setContentView(getContainer());
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(view);
        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(this);
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    /**
     * 设置是否支持滑动关闭页面
     */
    public void setSwipeEnabled(boolean enabled) {
        if(swipeBackLayout != null) {
            swipeBackLayout.setEnabled(enabled);
        }
    }

    private View getContainer() {
        RelativeLayout layout = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);

        ivShadow = new ImageView(this);
        // With a transparent back the shadow gets no color, so later alpha changes on it show
        // nothing.
        if(!enableBackTransparent()) {
            ivShadow.setBackgroundColor(getResources().getColor(R.color.black_p50));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(ivShadow, params);
        // Added after the shadow, so the page is drawn above it.
        layout.addView(swipeBackLayout);
        return layout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor,
            float fractionScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The shadow fades as the page leaves, e.g. fractionScreen 0.25 gives alpha 0.75 and a
            // full swipe gives 0; setAlpha needs API 11, hence the check.
            ivShadow.setAlpha(1 - fractionScreen);
        }
    }

    @Override
    public void swipeBackFinish() {
        finish();
        // No exit animation, since the page has already slid off screen.
        overridePendingTransition(0, 0);
    }
    
    /**
     * 判断此时是否有其它特殊状态影响手势滑动 默认无特殊状态，子类重写此方法，以判断自身状态
     */
    @Override
    public boolean forbiddenSwipeInSpecialStatus() {
        return false;
    }

    /**
     * 子类可重写此方法，设置背景是否需要透明
     */
    protected boolean enableBackTransparent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setContentView(int) was never called.
        if(mSoftKeyboardStateHelper != null){
            mSoftKeyboardStateHelper.removeSoftKeyboardStateListener(this);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        SystemProperty.setKeyboardHeight(this,keyboardHeightInPx);
    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
