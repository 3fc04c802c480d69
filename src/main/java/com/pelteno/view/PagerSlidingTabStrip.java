/*
 * Builds one centred TextView tab per page of a ViewPager inside a horizontally scrolling row and
 * keeps the tabs' look in step with the pager. setViewPager must come before
 * setOnPageChangeListener, since that forwards to the pager. Every style setter and every page
 * change goes through updateTabs, which restyles all tabs at once, so styles set before or after
 * setViewPager both take effect.
 */
package com.pelteno.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager: one title per page (the adapter's page titles); tapping one shows its
 * page and the current page's title is selected (the text colour's selected state).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private int mTextSize;
    private Typeface mTypeface;
    private int mTypefaceStyle;
    private ColorStateList mTextColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width, so a few short tabs
        // don't leave the row narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    /** In pixels. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        updateTabs();
    }

    public void setTabStyle(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabs();
    }

    /** A colour state list; its selected state colours the current page's title. */
    public void setTextColorResource(int resId) {
        mTextColor = getResources().getColorStateList(resId);
        updateTabs();
    }

    /** The pager's page change listener (the strip follows the pages by its own). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Needs setViewPager first, or mPager is null. The strip's own listener was added with
        // addOnPageChangeListener, so setting this one does not remove it.
        mPager.setOnPageChangeListener(listener);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Tabs from an earlier pager are dropped, so calling this again rebuilds the row instead
        // of adding to it.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 16dp side padding converted to pixels: at density 2.0 this is 32px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            // position is a final copy of i, so each click listener keeps its own page index.
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Only the tab whose index equals the pager's current item is selected; with no pager,
            // none is.
            tab.setSelected(mPager != null && mPager.getCurrentItem() == i);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            // A size of 0 or less, the default, leaves the TextView's own size.
            if (mTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mTextColor != null) {
                tab.setTextColor(mTextColor);
            }
        }
    }
}
