/*
 * Watches each global layout of an activity's window and turns the height hidden below the visible
 * frame into keyboard open and close events. The constructor registers the helper with the decor
 * view's tree observer. onGlobalLayout fires each transition only once, using mOpened to remember
 * the last state.
 */
package video.yixia.tv.lab.device;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from the activity's visible height: a part of
 * the window of more than a quarter hidden at the bottom is the keyboard.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View mRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private boolean mOpened;

    public SoftKeyboardStateHelper(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        // Example: a 2000 px window whose visible frame ends at 1200 hides 800 px, above the 500
        // px quarter, so listeners get onSoftKeyboardOpened(800); a 100 px bar stays under the
        // threshold.
        int hidden = mRootView.getRootView().getHeight() - visible.bottom;
        if (!mOpened && hidden > mRootView.getRootView().getHeight() / 4) {
            mOpened = true;
            // Iterates a copy, so a listener can remove itself during the callback.
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (mOpened && hidden <= mRootView.getRootView().getHeight() / 4) {
            mOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
