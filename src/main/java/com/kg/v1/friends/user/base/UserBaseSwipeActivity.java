package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.kg.v1.user.TTUserFanListFragment;
import com.kg.v1.user.TTUserFollowUserListFragment;
import com.mirovex.v3.model.media.BbMediaUser;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Host of a user's lists, closed by a swipe: the users the user follows, or with EXTRA_FANS the
 * user's fans. The user goes to the list as its "paramsForUser" argument.
 */
public class UserBaseSwipeActivity extends SwipeActivity {

    public static final String EXTRA_FANS = "showFans";

    /** Opens the users that user follows. */
    public static void open(Activity activity, BbMediaUser user) {
        open(activity, user, false);
    }

    /** Opens the user's fans (fans true) or the users they follow. */
    public static void open(Activity activity, BbMediaUser user, boolean fans) {
        Intent intent = new Intent(activity, UserBaseSwipeActivity.class);
        intent.putExtra("paramsForUser", user);
        intent.putExtra(EXTRA_FANS, fans);
        IntentUtils.safeStartActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getBooleanExtra(EXTRA_FANS, false)
                    ? new TTUserFanListFragment() : new TTUserFollowUserListFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("paramsForUser", getIntent().getSerializableExtra("paramsForUser"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
