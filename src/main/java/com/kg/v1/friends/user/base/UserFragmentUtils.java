package com.kg.v1.friends.user.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaUser;

import java.io.Serializable;

import account.UserManager;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Helpers of the pages that show one user (the user is the "paramsForUser" argument).
 */
public class UserFragmentUtils {

    /** The user the page shows, or null when its arguments name none. */
    public static BbMediaUser getPageUser(Fragment fragment) {
        Serializable user = IntentUtils.getSerializableExtra(fragment.getArguments(), "paramsForUser");
        return user instanceof BbMediaUser ? (BbMediaUser) user : null;
    }

    /**
     * True when the page shows the signed-in user: its user is the signed-in one, or it names none
     * (the server then answers for the signed-in user).
     */
    public static boolean isCurrentUserPage(Fragment fragment) {
        BbMediaUser user = getPageUser(fragment);
        return UserManager.getInstance().isLoggedIn()
                && (user == null || TextUtils.equals(user.getUserId(), UserManager.getInstance().getUserId()));
    }

    /** True while the fragment is added to an activity that is not finishing (its events may act). */
    public static boolean isValid(Fragment fragment) {
        return fragment.isAdded() && !fragment.getActivity().isFinishing();
    }
}
