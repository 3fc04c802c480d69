package com.kg.v1.base;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Base of the app's page fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** Handles a message of the page's own handler. */
    protected abstract void handleMessageImpl(Message msg);
}
