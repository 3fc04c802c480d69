package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.kg.v1.eventbus.UpdateFollow;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.recyclerview.view.ScrollableHelper.ScrollableContainer;
import com.pelteno.recyclerview.view.ScrollableLayout;
import com.pelteno.view.PagerSlidingTabStrip;
import com.pelteno.view.Tips;

/**
 * A user's page: the top bar (onCreateTopNavView), then a header (onCreateHeadView) that scrolls
 * away above the tab strip and the tabs' pager, and the tip over them. Its user is the
 * "paramsForUser" argument (or saved state). The subclass fills the tabs (mSimplePageAdapter) and
 * answers the tip's retry.
 */
public abstract class BaseUserFragment extends Fragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, ScrollableLayout.OnScrollListener, Tips.TipCallback {

    private static final String KEY_USER = "paramsForUser";

    protected BbMediaUser mBbMediaUser;
    protected BaseTopNavView mTopNavView;
    protected Tips mTips;
    protected ViewPager mViewPager;
    protected UserPagerAdapter mSimplePageAdapter;
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected ScrollableLayout mScrollableLayout;

    protected abstract int getLayoutResId();

    protected abstract View onCreateHeadView();

    protected abstract BaseTopNavView onCreateTopNavView(Activity activity);

    /** The host shows the page (e.g. its tab was chosen). */
    public abstract void onShowUI();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBbMediaUser = savedInstanceState != null
                ? (BbMediaUser) savedInstanceState.getSerializable(KEY_USER) : UserFragmentUtils.getPageUser(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(KEY_USER, mBbMediaUser);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        mScrollableLayout = view.findViewById(R.id.user_home_scrollable_layout);
        mPagerSlidingTabStrip = view.findViewById(R.id.user_home_tabs);
        mViewPager = view.findViewById(R.id.user_home_pager);
        mTips = view.findViewById(R.id.user_home_tips);
        mTips.setTipCallback(this);
        // The head may outlive an earlier view of the page.
        View head = onCreateHeadView();
        if (head.getParent() != null) {
            ((ViewGroup) head.getParent()).removeView(head);
        }
        ((ViewGroup) view.findViewById(R.id.user_home_head)).addView(head);
        mTopNavView = onCreateTopNavView(getActivity());
        ((ViewGroup) view.findViewById(R.id.user_home_top_nav)).addView(mTopNavView.rootView);
    }

    @Override
    public void onClick(View v) {
        // The base's own views take no clicks; the subclass handles its views.
    }

    @Override
    public void onPageSelected(int position) {
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) mSimplePageAdapter.getFragment(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Nothing on the page changes with the header's scroll.
    }

    /** The tab: its page and title. */
    public static class TabItem {

        final Fragment fragment;
        final String title;

        public TabItem(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    /**
     * The page's top bar: made from getLayoutResId with initViews run in the constructor. A click
     * that handleClick leaves alone on the back button closes the page.
     */
    public abstract static class BaseTopNavView implements View.OnClickListener {

        protected View rootView;
        protected Activity activity;
        /** What updateTitleInfo last showed. */
        protected Object userInfo;

        public BaseTopNavView(Activity activity) {
            this.activity = activity;
            rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
            initViews();
        }

        protected abstract int getLayoutResId();

        protected abstract void initViews();

        /** true when the click was handled */
        protected abstract boolean handleClick(View view);

        public abstract void bindUserInfo(Object userInfo);

        /** Before the page's user info has come. */
        public abstract void bindMediaUser(BbMediaUser mediaUser);

        public void updateTitleInfo(Object userInfo) {
            this.userInfo = userInfo;
        }

        /** The bar shows no follow state. */
        public void updateFollow(UpdateFollow updateFollow) {
        }

        @Override
        public void onClick(View v) {
            if (!handleClick(v) && v.getId() == R.id.title_back_img) {
                activity.finish();
            }
        }
    }
}
