package com.mirovex.base;

import android.support.v4.app.Fragment;

public class FragmentUtils {

    /** The fragment with this tag among host's own (child) fragments, or null. */
    public static Fragment findFragmentByTag(Fragment host, String tag) {
        return host.getChildFragmentManager().findFragmentByTag(tag);
    }
}
