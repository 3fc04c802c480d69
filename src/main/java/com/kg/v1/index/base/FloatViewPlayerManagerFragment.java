package com.kg.v1.index.base;

import android.support.v4.app.Fragment;

/**
 * Stands in for the feeds' float video renderer: it draws no frames and plays
 * nothing in place, since a feed's video card opens the player page (BaseCardAdapter.playVideo).
 * It keeps the page (0 home, 1 follow) and the tab it serves; having no video, it has none to
 * stop and takes no back press.
 */
public class FloatViewPlayerManagerFragment extends Fragment implements OuterSquarePlayCooperation {

    private int mUseInWhichPage;
    private int mCurrentTab;

    public void setUseInWhichPage(int page) {
        mUseInWhichPage = page;
    }

    public void setCurrentTab(int tab) {
        mCurrentTab = tab;
    }

    /** @return true when the player took the back press (never: it plays nothing) */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void stopPlay(int stopType) {
    }
}
