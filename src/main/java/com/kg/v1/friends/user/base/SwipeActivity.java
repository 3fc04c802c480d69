/*
 * Base activity that attaches SwipeBackHelper to the activity lifecycle and offers back presses to
 * the last non-null fragment before the default handling.
 */
package com.kg.v1.friends.user.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirovex.base.BackPressHandler;
import com.mirovex.base.BaseFragmentActivity;
import com.pelteno.swip.SwipeBackHelper;

import java.util.List;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 右滑关闭activity
 */
public class SwipeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // Enables swipe-back with an edge percent of 0.5, relate mode on and a 300 ms animation.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.5f).setSwipeRelateEnable(true).setAnimationDuration(300);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }


    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy. finish() releases it as well, so one
        // activity can release it more than once.
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        SwipeBackHelper.onDestroy(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (!CollectionUtil.empty(fragments)) {
            Fragment fragment = null;
            // After the loop, fragment holds the last non-null entry in the list. If that fragment
            // handles the back press by returning true, the activity does nothing more.
            for (Fragment f : fragments) {
                if(f != null){
                    fragment = f;
                }
            }
            if (fragment instanceof BackPressHandler) {
                if (((BackPressHandler) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        // The helper is released before the default back handling closes the activity; a back
        // press that only pops a fragment keeps it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            SwipeBackHelper.onDestroy(this);
        }
        super.onBackPressed();
    }
}
