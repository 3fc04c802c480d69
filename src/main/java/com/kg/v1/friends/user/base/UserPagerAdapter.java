package com.kg.v1.friends.user.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kg.v1.friends.user.base.BaseUserFragment.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a user's page: one page per tab, titled by the tab. A pager given a new adapter
 * removes this one's pages, so a new adapter shows new fragments.
 */
public class UserPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TabItem> mItems = new ArrayList<>();

    public UserPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setItems(List<TabItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** Drops the tabs (the pager gets a new adapter next). */
    public void clear() {
        mItems.clear();
    }

    public Fragment getFragment(int position) {
        return mItems.get(position).fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).title;
    }
}
