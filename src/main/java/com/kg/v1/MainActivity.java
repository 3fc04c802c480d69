package com.kg.v1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.acos.player.R;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.friends.user.base.BaseUserFragment;
import com.kg.v1.index.base.IndexPageStateManager;
import com.mirovex.base.BackPressHandler;
import com.mirovex.base.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The start: the main page with its tab bar (home, follow, mine). The tab shown is the "showTab"
 * extra's (a tab code; home by default) or a MainTabSwitchEvent's. A tab's page is made the first
 * time the tab is shown (createTab).
 */
public class MainActivity extends BaseFragmentActivity {

    public static final String EXTRA_SHOW_TAB = "showTab";

    /** Tab codes, of "showTab" and MainTabSwitchEvent. */
    public static final int TAB_HOME = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_MINE = 7;

    private static final int[] TAB_CODES = {TAB_HOME, TAB_FOLLOW, TAB_MINE};
    private static final int[] TAB_BUTTONS = {R.id.main_tab_home, R.id.main_tab_follow, R.id.main_tab_mine};

    private int mCurrentTab;

    /** The page of a tab; null while the tab has none. */
    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new IndexPager();
            case TAB_FOLLOW:
                return new TTFollowFeedFragment();
            case TAB_MINE:
                TTUserHomeFragment mine = new TTUserHomeFragment();
                TTUserHomeFragment.init(mine);
                return mine;
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        for (int i = 0; i < TAB_CODES.length; i++) {
            final int tab = TAB_CODES[i];
            findViewById(TAB_BUTTONS[i]).setOnClickListener(v -> selectTab(tab));
        }
        selectTab(savedInstanceState != null ? savedInstanceState.getInt(EXTRA_SHOW_TAB)
                : getIntent().getIntExtra(EXTRA_SHOW_TAB, TAB_HOME));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_SHOW_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_SHOW_TAB, TAB_HOME));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_SHOW_TAB, mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The shown tab's page takes the back press first (e.g. its float player). */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentByTag("tab" + mCurrentTab);
        if (!(page instanceof BackPressHandler) || !((BackPressHandler) page).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** After the poster's own work (it may be a page in the middle of its lifecycle). */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMainTabSwitch(MainTabSwitchEvent event) {
        selectTab(event.tab);
    }

    /** Shows the tab (an unknown code shows home) and hides the others. */
    private void selectTab(int tab) {
        mCurrentTab = tab == TAB_FOLLOW || tab == TAB_MINE ? tab : TAB_HOME;
        IndexPageStateManager.getInstance().setCurrentPage(mCurrentTab);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment shown = null;
        for (int i = 0; i < TAB_CODES.length; i++) {
            boolean selected = TAB_CODES[i] == mCurrentTab;
            findViewById(TAB_BUTTONS[i]).setSelected(selected);
            Fragment page = fm.findFragmentByTag("tab" + TAB_CODES[i]);
            if (page == null && selected) {
                page = createTab(TAB_CODES[i]);
                if (page != null) {
                    transaction.add(R.id.main_tab_content, page, "tab" + TAB_CODES[i]);
                }
            }
            if (page != null) {
                page.setUserVisibleHint(selected);
                if (selected) {
                    transaction.show(page);
                    shown = page;
                } else {
                    transaction.hide(page);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
        if (shown instanceof BaseUserFragment) {
            ((BaseUserFragment) shown).onShowUI();
        }
    }
}
