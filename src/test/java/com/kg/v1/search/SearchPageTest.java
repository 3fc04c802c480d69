/*
 * Robolectric tests of the search page. open reaches it the way the app does, through
 * BBFeedPlayerManager.startSearch, and builds SearchActivity from the intent that call started.
 * search types a keyword, taps search and waits for the results or the tip; post asks the StandIn
 * server for its state without going through the app. The tests cover results and paging, follow
 * and unfollow with their UpdateFollow events, a follow that first needs sign-in, and swipe-back.
 */
package com.kg.v1.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.index.follow.FollowLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    /** The UpdateFollow events posted. */
    public static class Events {
        /**
         * Every UpdateFollow posted while an instance is registered on the bus, in order.
         */
        final List<UpdateFollow> got = new ArrayList<>();

        @Subscribe
        public void on(UpdateFollow event) {
            got.add(event);
        }
    }

    @After
    public void signOut() {
        // Some tests sign in; this keeps that from carrying into the next test.
        UserManager.getInstance().setAccount(null, null);
    }

    /** The search page as the follow list's search icon opens it. */
    private static Activity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The call only records the started intent on the shadow, so the next line builds the page
        // from that intent with whatever extras startSearch set.
        BBFeedPlayerManager.getInstance().startSearch(from, "69");
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Types the keyword and searches; waits for count cards (or, for 0, the search tip). */
    private static RecyclerView search(Activity activity, String keyword, int count) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        // list is null until the page has its list view; with 0 the wait also needs the tip to
        // read No results, otherwise it needs the tip hidden.
        StandIn.idleUntil(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == count
                && (count == 0 ? tipText(activity).equals("No results") : activity.findViewById(R.id.list_tips).getVisibility() == View.GONE));
        return list(activity);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list_recycler_view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the page's tip. */
    private static String tipText(Activity activity) {
        // Child 1 of list_tips is taken as the TextView holding the tip, so this depends on the
        // layout's child order.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.list_tips)).getChildAt(1)).getText().toString();
    }

    /** A POST to the stand-in, outside the app. */
    private static String post(StandIn server, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // With output enabled and the body written, HttpURLConnection sends the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aKeywordShowsTheMatchingUsersThenVideosPageByPageAndNoMatchShowsTheSearchTip() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            Activity activity = open();
            // Both a user and videos match CA (Carol, Cat...), and the user card comes first.
            RecyclerView list = search(activity, "CA", 3);
            assertEquals("Carol", text(list.getChildAt(0), R.id.user_card_name));
            assertEquals("Follow", text(list.getChildAt(0), R.id.user_card_follow));
            View video = list.getChildAt(1);
            assertEquals("Cat meets cucumber", text(video, R.id.news_name_tx));
            assertEquals("Alice", text(video, R.id.news_user_name_three_line_tx));
            // The duration is shown as minutes:seconds.
            assertEquals("1:15", text(video, R.id.news_ui_video_duration));
            assertEquals("Cat naps, ranked", text(list.getChildAt(2), R.id.news_name_tx));

            // Dislike takes the card out of the list.
            video.findViewById(R.id.news_dislike_three_line_img).performClick();
            // Dislike removes the card, so 3 rows become 2.
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);

            search(activity, "zzz", 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.list_tips).getVisibility());
        }
        try (StandIn server = StandIn.start("follows.json")) {
            Activity activity = open();
            // With follows.json the first page holds 10 matches; scrolling to index 9, the last
            // row, loads a second page for 20.
            RecyclerView list = search(activity, "user", 10);
            list.scrollToPosition(9);
            StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        }
    }

    @Test
    public void theFollowButtonFollowsAndUnfollowsOnTheServerRedrawsTheCardAndTellsOtherPages() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try (StandIn server = StandIn.start(null)) {
            Activity activity = open();
            // Signing in first lets the follow button go straight to the server instead of opening
            // sign-in.
            LoginLauncher.getInstance().launch(activity);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            View card = search(activity, "carol", 1).getChildAt(0);

            card.findViewById(R.id.user_card_follow).performClick();
            StandIn.idleUntil(() -> events.got.size() == 1);
            // follow is 1 for a follow and 2 for an unfollow (see below), and source 7 marks where
            // it came from.
            assertEquals(1, events.got.get(0).follow);
            assertEquals("u3", events.got.get(0).uid);
            assertEquals(7, events.got.get(0).source);
            assertEquals("Followed", text(card, R.id.user_card_follow));
            assertEquals("Following Carol", ShadowToast.getTextOfLatestToast());
            // The server's list of u1's follows holds u3 only after the follow.
            assertTrue(post(server, "/user/follows", "userId=u1").contains("\"u3\""));

            card.findViewById(R.id.user_card_follow).performClick();
            StandIn.idleUntil(() -> events.got.size() == 2);
            assertEquals(2, events.got.get(1).follow);
            assertEquals("Follow", text(card, R.id.user_card_follow));
            assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
            assertFalse(post(server, "/user/follows", "userId=u1").contains("\"u3\""));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aFollowWithoutSignInOpensTheSignInAndAFollowFromElsewhereRedrawsTheCard() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            Activity activity = open();
            View card = search(activity, "carol", 1).getChildAt(0);
            card.findViewById(R.id.user_card_follow).performClick();
            Intent[] started = new Intent[1];
            // getNextStartedActivity takes the intent off the queue, so it is kept in started[0]
            // for the checks below.
            StandIn.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(FollowLoginActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals("Follow", text(card, R.id.user_card_follow));
            // The tap without sign-in changed neither the button nor the server.
            assertFalse(post(server, "/user/follows", "userId=u1").contains("\"u3\""));

            Activity login = Robolectric.buildActivity(FollowLoginActivity.class, started[0]).setup().get();
            // The sign-in page finishes as soon as it is built, and sign-in finishes on its own
            // after that.
            assertTrue(login.isFinishing());
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());

            // A follow posted from elsewhere redraws the card during post, with no server call
            // from this test.
            EventBus.getDefault().post(new UpdateFollow(1, "u3"));
            assertEquals("Followed", text(card, R.id.user_card_follow));
        }
    }

    /** Drags from x 10 by dx to the right and lets the page settle. */
    private static void swipe(View layout, int dx) {
        // Ten moves 16 ms apart step x by i*dx/10 in integer math: for dx 30 that is 13, 16, ...
        // 40, and for dx 240 it is 34, 58, ... 250; the two-second idle lets the settle animation
        // finish.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + i * dx / 10, 300, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aShortSwipeLeavesTheSearchPageAndALongOneClosesIt() {
        // Built without an intent: only the swipe-back layout matters here, and 30 pixels stays
        // open while 240 closes it.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        swipe(activity.getSwipeBackLayout(), 30);
        assertFalse(activity.isFinishing());
        swipe(activity.getSwipeBackLayout(), 240);
        assertTrue(activity.isFinishing());
    }
}
