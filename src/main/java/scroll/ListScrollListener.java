/*
 * Hides the soft keyboard when the user starts dragging a list, using the window token of the
 * activity's focused view. The scroll position itself is ignored.
 */
package scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scroll listener of the app's lists: when the user starts to drag a list, the soft keyboard goes
 * away.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final Activity mActivity;

    public ListScrollListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no activity or no focused view there is no window to hide the keyboard from, so
        // nothing happens.
        View focus = mActivity == null ? null : mActivity.getCurrentFocus();
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
