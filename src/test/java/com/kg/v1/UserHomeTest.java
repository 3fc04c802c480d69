/*
 * Robolectric tests that drive the user home page through real activities and fragments, against a
 * StandIn server started inside each test. They cover the signed-in user's own page in
 * MainActivity's mine tab, another user's page opened through BBFeedPlayerManager, and a page
 * whose first profile load fails. Helpers sign in through LoginLauncher, wait with
 * StandIn.idleUntil, read texts by view id and collect the video ids held by a tab's CardAdapter.
 * Account state lives in the UserManager singleton, so signOut clears it after every test.
 */
package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.mine.MineBaseActivity;
import com.kg.v1.search.SearchActivity;
import com.kg.v1.user.UserHomeActivity;
import com.kg.v1.user.UserLikedListFragment;
import com.kg.v1.user.UserVideoListFragment;
import com.mirovex.v3.model.media.BbMediaUser;
import com.smart.video.mine.share.CommonShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    @After
    public void signOut() {
        // Runs after each test, failing ones included, so an account set by one test never carries
        // into the next.
        UserManager.getInstance().setAccount(null, null);
    }

    /** Signs in login.account (u1, Alice, who follows u2). */
    private static void signIn() {
        // LoginLauncher needs an activity to launch from, so a plain Activity is built and set up
        // just for that.
        LoginLauncher.getInstance().launch(Robolectric.buildActivity(Activity.class).setup().get());
        // Sign-in finishes asynchronously, so this polls until UserManager reports it instead of
        // checking once.
        StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
    }

    private static String text(View root, int id) {
        // A missing view gives a NullPointerException on getText, and a view that is not a
        // TextView gives a ClassCastException, so a wrong id fails at the caller.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The ids of the videos the page's tab (its fragment class) lists. */
    private static List<String> videos(Fragment page, Class<?> tab) {
        List<String> ids = new ArrayList<>();
        // Matching fragments from every child of the page are appended in turn, so two live tabs
        // of the same class would merge their ids into one list.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // The class must match exactly, so subclasses are not counted. A tab whose view is not
            // created yet is skipped, which leaves the list empty until layout; callers therefore
            // poll this rather than assert it once.
            if (f.getClass() == tab && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.list_recycler_view);
                // The tab's list is assumed to use a CardAdapter. Ids come in adapter order, so
                // comparing with a list also checks the order.
                for (CardDataItemForMain item : ((CardAdapter) list.getAdapter()).getDataList()) {
                    ids.add(item.getMediaItem().getMediaId());
                }
            }
        }
        return ids;
    }

    private static Activity openUserHome(String userId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id is set on the user; the name and counts the page shows must come from the
        // server's answer.
        BbMediaUser user = new BbMediaUser();
        user.setUserId(userId);
        BBFeedPlayerManager.getInstance().openUserHome(from, user);
        // openUserHome only starts an intent from the given activity. That intent is read back
        // from the shadow and used to build UserHomeActivity, so the page gets exactly the extras
        // openUserHome put in.
        return Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Fragment page(Activity activity) {
        // Returns null when the activity hosts no fragment in android.R.id.content.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void mainStartsOnHomeAndShowsTheSignedInUsersPageFromTheAccountUntilSignOut() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            // setup() runs create, start and resume, so the tab state is checked on a fully shown
            // activity.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
            // Before sign-in nothing is registered under tab7, the tag under which the mine tab's
            // page is found later.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("tab7"));

            signIn();
            // newIntent hands the extra to the running activity, so the tab switches without the
            // activity being recreated.
            controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.EXTRA_SHOW_TAB, MainActivity.TAB_MINE));
            assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag("tab7");
            View view = mine.getView();
            // From the account at once: no loading tip, no request.
            assertEquals(View.GONE, view.findViewById(R.id.user_home_tips).getVisibility());
            // The header name and the title bar name are both filled from the same account.
            assertEquals("Alice", text(view, R.id.user_head_name));
            assertEquals("Alice", text(view, R.id.user_name));
            // The four counts are compared as one list, so a failure shows them all together.
            assertEquals(Arrays.asList("1 Following", "1 Fans", "3 Liked", "2 Videos"), Arrays.asList(text(view, R.id.user_head_follows),
                    text(view, R.id.user_head_fans), text(view, R.id.user_head_likes), text(view, R.id.user_head_videos)));
            // The follow button is hidden on the user's own page.
            assertEquals(View.GONE, view.findViewById(R.id.user_head_follow).getVisibility());
            // The uploaded and liked lists load separately, so both are polled together. The ids
            // must appear in the order the server returns them.
            StandIn.idleUntil(() -> videos(mine, UserVideoListFragment.class).equals(Arrays.asList("v6", "v4"))
                    && videos(mine, UserLikedListFragment.class).equals(Arrays.asList("v5", "v3", "v1")));

            view.findViewById(R.id.title_user_home_add_friend).performClick();
            // getNextStartedActivity removes the intent it returns, so the settings click below is
            // read from a fresh queue.
            assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Settings, sign out: the main page comes back on the mine tab, which hands over to home.
            view.findViewById(R.id.title_user_setting_img).performClick();
            // The settings screen is built from the intent the click started, in the way the
            // system would launch it.
            Activity settings = Robolectric.buildActivity(MineBaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.mine_sign_out).performClick();
            assertFalse(UserManager.getInstance().isLoggedIn());
            // The intent back to the main page is started on the application, not on main, so it
            // is read from the application's shadow.
            Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Sign-out returns to the mine tab by its extra. The -1 default makes a missing extra
            // fail.
            assertEquals(MainActivity.TAB_MINE, back.getIntExtra(MainActivity.EXTRA_SHOW_TAB, -1));
            // pause, newIntent, resume is the order in which a running activity receives an
            // intent. The switch to home happens after that, hence the polling on the next line.
            controller.pause().newIntent(back).resume();
            StandIn.idleUntil(() -> main.findViewById(R.id.main_tab_home).isSelected());
            assertFalse(main.findViewById(R.id.main_tab_mine).isSelected());
            controller.destroy(); // its tabs leave EventBus
        }
    }

    @Test
    public void anotherUsersPageLoadsTheProfileFollowsThroughTheServerAndOpensTheLists() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            signIn();
            Activity activity = openUserHome("u2");
            // The header fills only after the profile request returns, so everything else is read
            // once the name has appeared.
            StandIn.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.user_head_name).equals("Bob"));
            View view = activity.getWindow().getDecorView();
            assertEquals("Bob", text(view, R.id.user_name));
            assertEquals("Cooking at home", text(view, R.id.user_head_signature));
            assertEquals("1 Fans", text(view, R.id.user_head_fans));
            assertEquals("1 Liked", text(view, R.id.user_head_likes));
            assertEquals("Followed", text(view, R.id.user_head_follow));
            // Settings and add-friend are own-page actions and stay hidden on another user's page.
            assertEquals(View.GONE, view.findViewById(R.id.title_user_setting_img).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.title_user_home_add_friend).getVisibility());
            StandIn.idleUntil(() -> videos(page(activity), UserVideoListFragment.class).equals(Arrays.asList("v2", "v1")));

            // Tapping Followed unfollows through the server. The button text and the fans count, 1
            // Fans becoming 0 Fans, change only after the reply.
            view.findViewById(R.id.user_head_follow).performClick();
            StandIn.idleUntil(() -> text(view, R.id.user_head_follow).equals("Follow"));
            assertEquals("0 Fans", text(view, R.id.user_head_fans));

            view.findViewById(R.id.user_head_fans).performClick();
            // The fans list and the following list share UserBaseSwipeActivity, and EXTRA_FANS
            // chooses between them.
            Intent fans = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserBaseSwipeActivity.class.getName(), fans.getComponent().getClassName());
            // The default given to getBooleanExtra is the opposite of the expected value, so a
            // missing extra fails here and again two lines below.
            assertTrue(fans.getBooleanExtra(UserBaseSwipeActivity.EXTRA_FANS, false));
            // The list is told whose fans to show through the serialized user under paramsForUser,
            // which must carry u2.
            assertEquals("u2", ((BbMediaUser) fans.getSerializableExtra("paramsForUser")).getUserId());
            view.findViewById(R.id.user_head_follows).performClick();
            assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra(UserBaseSwipeActivity.EXTRA_FANS, true));

            view.findViewById(R.id.title_user_share_img).performClick();
            // The share tap shows CommonShareDialog, found as the latest dialog Robolectric saw.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
            view.findViewById(R.id.title_back_img).performClick();
            // Back finishes the activity instead of starting another one.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aFailedProfileLoadOffersRetryWhichReloads() throws Exception {
        // Set before any StandIn runs, so the first profile request cannot reach a server and the
        // page shows its retry tip.
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        // No sign-in here: the page for u3 is opened while signed out.
        Activity activity = openUserHome("u3");
        View tips = activity.findViewById(R.id.user_home_tips);
        // The tips view is a group whose second child holds the message. The failure arrives
        // asynchronously, so the text is polled.
        StandIn.idleUntil(() -> ((TextView) ((ViewGroup) tips).getChildAt(1)).getText().toString().equals("Could not load. Tap to retry"));
        try (StandIn server = StandIn.start(null)) {
            // A click on the tips view itself starts the reload, now while a server is running.
            tips.performClick();
            StandIn.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.user_head_name).equals("Carol"));
            // A successful reload hides the whole tips view, not just its message.
            assertEquals(View.GONE, tips.getVisibility());
            assertEquals("1 Following", text(activity.getWindow().getDecorView(), R.id.user_head_follows));
        }
    }
}
