package com.kg.v1.base;

import android.os.Message;
import android.support.v4.app.Fragment;

import com.mirovex.base.BackPressHandler;

/**
 * Base of the app's page fragments.
 */
public abstract class BaseFragment extends Fragment implements BackPressHandler {

    /** Not taken here: the activity handles the back press. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Handles a message of the page's own handler. */
    protected abstract void handleMessageImpl(Message msg);
}
