/*
 * Robolectric tests of the follow and fan lists in UserBaseSwipeActivity. open starts the page the
 * way the app does, through UserBaseSwipeActivity.open from a plain activity, and returns the
 * controller so a test can drive the lifecycle. scrollToEndUntil loads the next page, and most
 * tests run against the follows.json data on the StandIn server. The tests cover paging for each
 * list, a refresh after a follow, a fan row's follow button through sign-in, the empty and
 * failed-load tips with retry, and closing the page.
 */
package com.kg.v1.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acos.player.R;
import com.acos.player.testing.Gestures;
import com.acos.player.testing.StandIn;
import com.google.gson.JsonObject;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.mirovex.v3.model.media.BbMediaUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import account.LoginLauncher;
import account.UserManager;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    private static ActivityController<UserBaseSwipeActivity> open(String userId, boolean fans) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BbMediaUser user = new BbMediaUser();
        user.setUserId(userId);
        UserBaseSwipeActivity.open(from, user, fans);
        // Returns the controller rather than the activity so pause and resume can be driven.
        return Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list_recycler_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the page's tip. */
    private static String tip(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.list_tips)).getChildAt(1)).getText().toString();
    }

    /** Scrolls to the end, which loads the next page, and waits for the list to have count rows. */
    private static void scrollToEndUntil(RecyclerView list, int count) {
        // Showing the last row makes the list load its next page; count is the total expected
        // after it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void followListPagesByTheServersTokenAndRefreshesAfterAFollowOnTheOwnPage() throws Exception {
        JsonObject me = new JsonObject();
        me.addProperty("userId", "u1");
        // Signed in as u1, so this is the viewer's own follow list.
        UserManager.getInstance().setAccount("token", me);
        try (StandIn server = StandIn.start("follows.json")) {
            ActivityController<UserBaseSwipeActivity> controller = open("u1", false);
            Activity activity = controller.get();
            RecyclerView list = list(activity);
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 20);
            assertEquals("Following", text(activity, R.id.title));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.title_more_tx).getVisibility());
            assertEquals("User 23", ((TextView) list.getChildAt(0).findViewById(R.id.user_card_name)).getText().toString());
            assertEquals("Follow", ((TextView) list.getChildAt(0).findViewById(R.id.user_card_follow)).getText().toString());
            // The second page adds 2 rows to the first 20.
            scrollToEndUntil(list, 22);

            EventBus.getDefault().post(new UpdateFollow(1, "u5"));
            // A follow posted on the bus, then a pause and resume, makes the page reload from its
            // first page, back to 20 rows.
            controller.pause().resume();
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        } finally {
            UserManager.getInstance().setAccount(null, null);
        }
    }

    /** Whether the stand-in has u1 following u32. */
    private static boolean u1FollowsU32(StandIn server) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "/user/follows?userId=u1").openStream()) {
            // Matches the raw response text, including the space after the colon, so this depends
            // on how the server formats its JSON.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"userId\": \"u32\"");
        }
    }

    @Test
    public void aFanRowsFollowButtonSignsInThenFollowsAndUnfollowsOnTheStandIn() throws Exception {
        try (StandIn server = StandIn.start("follows.json")) {
            Activity activity = open("u1", true).get();
            RecyclerView list = list(activity);
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 30);
            TextView follow = list.getChildAt(0).findViewById(R.id.user_card_follow);
            follow.performClick();
            // peek waits without taking the intent, so the next line can still take it to check
            // which page was opened.
            StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(FollowLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Signing in after the tap means the second tap on the same button follows at once.
            LoginLauncher.getInstance().launch(activity);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            follow.performClick();
            StandIn.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.user_card_follow)).getText().toString().equals("Followed"));
            assertTrue(u1FollowsU32(server));
            // The button is looked up again from row 0 rather than reusing follow.
            list.getChildAt(0).findViewById(R.id.user_card_follow).performClick();
            StandIn.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.user_card_follow)).getText().toString().equals("Follow"));
            assertFalse(u1FollowsU32(server));
        } finally {
            UserManager.getInstance().setAccount(null, null);
        }
    }

    @Test
    public void fanListPagesByPageNumberUnderItsOwnTitle() throws Exception {
        try (StandIn server = StandIn.start("follows.json")) {
            Activity activity = open("u1", true).get();
            RecyclerView list = list(activity);
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 30);
            assertEquals("Fans", text(activity, R.id.title));
            assertEquals(View.GONE, activity.findViewById(R.id.title_more_tx).getVisibility());
            // The fan list first holds 30 rows, and its next page adds 1.
            scrollToEndUntil(list, 31);
        }
    }

    @Test
    public void emptyListsShowTheirTipsAndAFailedLoadOffersRetry() throws Exception {
        // Points the API at an address with no server, so the first load fails and shows the retry
        // tip.
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        Activity failed = open("u1", false).get();
        StandIn.idleUntil(() -> tip(failed).equals("Could not load. Tap to retry"));
        try (StandIn server = StandIn.start("follows.json")) {
            // Tapping the tip retries; with the server now running, the first page arrives and the
            // tip hides.
            failed.findViewById(R.id.list_tips).performClick();
            StandIn.idleUntil(() -> list(failed).getAdapter().getItemCount() == 20);
            assertEquals(View.GONE, failed.findViewById(R.id.list_tips).getVisibility());

            // u33 has no follows and no fans, so each list shows its own empty tip.
            Activity follows = open("u33", false).get();
            StandIn.idleUntil(() -> tip(follows).equals("Not following anyone yet"));
            Activity fans = open("u33", true).get();
            StandIn.idleUntil(() -> tip(fans).equals("No fans yet"));
        }
    }

    @Test
    public void theBackButtonAndARightwardSwipeCloseThePage() throws Exception {
        try (StandIn server = StandIn.start("follows.json")) {
            Activity back = open("u1", false).get();
            back.findViewById(R.id.title_back_img).performClick();
            assertTrue(back.isFinishing());

            Activity swiped = open("u1", false).get();
            // A swipe to the right closes the page, the same as the back button.
            Gestures.swipeRight(swiped);
            assertTrue(swiped.isFinishing());
        }
    }
}
