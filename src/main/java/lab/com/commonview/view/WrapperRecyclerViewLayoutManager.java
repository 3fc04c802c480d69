package lab.com.commonview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout manager for lists that wrap their content, such as the rows of a dialog.
 */
public class WrapperRecyclerViewLayoutManager extends LinearLayoutManager {

    public WrapperRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
