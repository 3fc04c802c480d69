package com.innlab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The details page's list. Its footer tells when the list has nothing more to show; a pull down
 * on the list goes to the PullDownListener.
 */
public class RefreshListView extends ListView {

    /** Hears the list being pulled down at its top. */
    public interface PullDownListener {

        void onPullDown(int distance);
    }

    /** The list's footer: hidden, or a line of text. */
    public static class FooterRefreshView extends TextView {

        FooterRefreshView(Context context) {
            super(context);
            setPadding(0, 24, 0, 24);
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
            reset();
        }

        public void reset() {
            setVisibility(GONE);
        }

        public void showText(int text) {
            setText(text);
            setVisibility(VISIBLE);
        }
    }

    private final FooterRefreshView mFooterView;
    private PullDownListener mPullDownListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new FooterRefreshView(context);
        addFooterView(mFooterView, null, false);
    }

    public void setPullDownListener(PullDownListener listener) {
        mPullDownListener = listener;
    }

    public FooterRefreshView getFooterRefreshView() {
        return mFooterView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && mPullDownListener != null) {
            mPullDownListener.onPullDown(-deltaY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
