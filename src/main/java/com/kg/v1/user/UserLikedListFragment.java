package com.kg.v1.user;

import com.thirdlib.v1.net.NetConfig;

/**
 * The videos a user liked, as video cards, in a tab of the user's page.
 */
public class UserLikedListFragment extends UserVideoListFragment {

    @Override
    public String getRequestUri() {
        return NetConfig.ApiUrls.USER_LIKED;
    }
}
