/*
 * Robolectric tests that open PlayerActivityV2 the way a feed card does, passing a video id, media
 * item and source through BBFeedPlayerManager.openPlayer, and check the KgPlayerDetailsFragment it
 * hosts against a StandIn server. They cover the header and recommendation rows, retry after a
 * failed load, like and dislike, follows and recommended users, ad landing pages, the comment
 * page, the sign-in tip and header formatting. The controller of the opened player is kept so
 * tearDown can end it, and the account is cleared after each test. Some checks read the server's
 * stored counts directly over HTTP.
 */
package com.kg.v1.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.innlab.simpleplayer.PlayerActivityV2;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.player.model.PlayerAdWebViewFragment;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.smart.video.mine.share.CommonShareDialog;
import com.smart.video.player.comment.CommentFragment;
import com.smart.video.player.comment.CommentInputDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import account.LoginLauncher;
import account.UserManager;
import statistics.Analytics;
import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

/** The player and its details page, opened as a video card opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    /**
     * Set by open. JUnit builds a new instance for each test, so this stays null when a test opens
     * no player, which tearDown checks.
     */
    private ActivityController<PlayerActivityV2> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the player through pause, stop and destroy in lifecycle order before the next
            // test.
            controller.pause().stop().destroy();
        }
        UserManager.getInstance().setAccount(null, null);
    }

    private static BbMediaItem item(String json) {
        // Single quotes become double quotes so JSON can be written inside Java strings. This also
        // turns any apostrophe inside a value into a quote.
        return new Gson().fromJson(json.replace('\'', '"'), BbMediaItem.class);
    }

    /** v1 as a feed's card holds it (its title as given). */
    private static BbMediaItem card(String title) {
        // The card's own data: 1000 plays, 10 likes and no dislikes. The header shows these until
        // the server's info replaces them.
        return item("{videoId:'v1',title:'" + title + "',duration:30,playCount:'1000',upCount:'10',downCount:'0',user:{userId:'u2',nickName:'Bob'}}");
    }

    private PlayerActivityV2 open(BbMediaItem item, int source) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(BBFeedPlayerManager.EXTRA_VIDEO_ID, item.getMediaId());
        args.putSerializable(BBFeedPlayerManager.EXTRA_MEDIA_ITEM, item);
        // As the tests show, source 9 makes the page load the video's info from the server, while
        // source 0 shows the card's data as given.
        args.putInt(BBFeedPlayerManager.EXTRA_SOURCE, source);
        BBFeedPlayerManager.getInstance().openPlayer(from, args);
        // The player is built from the intent openPlayer started, so it sees exactly the extras
        // set above.
        controller = Robolectric.buildActivity(PlayerActivityV2.class, shadowOf(from).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static KgPlayerDetailsFragment details(PlayerActivityV2 a) {
        // Gives null when player_details_container holds no fragment, and a ClassCastException
        // when it holds another kind.
        return (KgPlayerDetailsFragment) a.getSupportFragmentManager().findFragmentById(R.id.player_details_container);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String tipText(Activity a, int id) {
        // Tip views are groups whose second child holds the message.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static HeaderViewListAdapter rows(Activity a) {
        // The list has header views, so its adapter is a HeaderViewListAdapter. getWrappedAdapter
        // counts only the recommendation rows.
        return (HeaderViewListAdapter) ((ListView) a.findViewById(R.id.details_list_view)).getAdapter();
    }

    private static String rowVideo(Activity a, int row) {
        // Recommendation 0 is adapter position 1, because one header row comes before it.
        return ((CardDataItemForMain) rows(a).getItem(row + 1)).getMediaItem().getMediaId();
    }

    private static JsonObject serverVideo(String videoId) throws Exception {
        // Posts videoIds to /video/info at the current api.base.url, apart from the app, so the
        // counts come straight from the server.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base.url") + "/video/info").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("videoIds=" + videoId).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // Returns the first entry of data.videos, and throws if the server sent none.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("videos").get(0).getAsJsonObject();
        }
    }

    @Test
    public void showsTheVideoInfoAndRecommendationsAndPlaysTheTappedOrNextVideo() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            // Source 9 always loads the video's info, so the server's title replaces the card's.
            PlayerActivityV2 a = open(card("A stale title"), 9);
            // The server's title and the five recommendation rows arrive asynchronously, so both
            // are polled together.
            StandIn.idleUntil(() -> text(a, R.id.movie_name_tx).equals("Dumplings in ten minutes") && rows(a).getWrappedAdapter().getCount() == 5);
            assertEquals("1000 plays", text(a, R.id.movie_name_watch_count_tx));
            assertEquals("Bob", text(a, R.id.subscribe_name_tx));
            assertEquals("v2", rowVideo(a, 0));

            // A tap on a recommended video plays it and loads the page for it.
            ListView list = a.findViewById(R.id.details_list_view);
            // Rows exist only after layout. Child 1 is the first recommendation and child 0 the
            // header.
            StandIn.idleUntil(() -> list.getChildCount() > 1);
            ((CardItemView) list.getChildAt(1)).performClick();
            // After the tapped video starts, the rows are reloaded for it and now begin with v1.
            StandIn.idleUntil(() -> rows(a).getWrappedAdapter().getCount() == 5 && rowVideo(a, 0).equals("v1"));
            assertEquals("Sunday noodle soup", text(a, R.id.movie_name_tx));
            // The renderer view's text names the video now playing.
            assertEquals("Playing: Sunday noodle soup", text(a, R.id.player_renderer));

            // When it ends, the first recommended video plays by itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
            // Advancing the main looper's clock lets playback run out. The first row, v2, then
            // plays, and the page reloads for it.
            StandIn.idleUntil(() -> text(a, R.id.movie_name_tx).equals("Dumplings in ten minutes")
                    && rows(a).getWrappedAdapter().getCount() == 5 && rowVideo(a, 0).equals("v2"));
            assertEquals("Playing: Dumplings in ten minutes", text(a, R.id.player_renderer));
        }
    }

    @Test
    public void aFailedLoadShowsRetryWhichReloadsAll() throws Exception {
        // No server runs yet, so every load fails. The retry inside the StandIn block below is the
        // first load that can succeed.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        PlayerActivityV2 a = open(card("Dumplings in ten minutes"), 9);
        View tips = a.findViewById(R.id.details_tips);
        StandIn.idleUntil(() -> tips.isShown() && tipText(a, R.id.details_tips).equals(a.getString(R.string.tips_retry)));
        // The header shows its own no-info tip alongside the list's retry tip.
        assertEquals(a.getString(R.string.tips_no_video_info), tipText(a, R.id.head_view_tips));
        try (StandIn s = StandIn.start(null)) {
            tips.performClick();
            // One click reloads both the list and the header: the tips hide, the rows return and
            // the author's name appears.
            StandIn.idleUntil(() -> !tips.isShown() && rows(a).getWrappedAdapter().getCount() == 5 && text(a, R.id.subscribe_name_tx).equals("Bob"));
            assertFalse(a.findViewById(R.id.head_view_tips).isShown());
        }
    }

    @Test
    public void likeAndDislikeChangeTheCountsOnTheStandIn() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            PlayerActivityV2 a = open(card("Dumplings in ten minutes"), 0);
            // Signed out, the like count comes from the card.
            assertEquals("Like 10", text(a, R.id.details_up_tx));
            // Signed out, a tap starts sign-in (and the page reloads for the user).
            a.findViewById(R.id.details_up_tx).performClick();
            // The first tap only signs in and does not like, as the server's unchanged 10 shows.
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            assertEquals(10, serverVideo("v1").get("upCount").getAsInt());

            a.findViewById(R.id.details_up_tx).performClick();
            StandIn.idleUntil(() -> text(a, R.id.details_up_tx).equals("Like 11"));
            assertTrue(a.findViewById(R.id.details_up_tx).isSelected());
            // A like marks the button selected and is stored by the server: 10 becomes 11.
            assertEquals(11, serverVideo("v1").get("upCount").getAsInt());

            a.findViewById(R.id.details_down_tx).performClick();
            StandIn.idleUntil(() -> text(a, R.id.details_down_tx).equals("Dislike 1"));
            // A dislike after a like also removes the like, so up goes back to 10 and down becomes
            // 1, both on screen and on the server.
            assertEquals("Like 10", text(a, R.id.details_up_tx));
            JsonObject video = serverVideo("v1");
            assertEquals(10, video.get("upCount").getAsInt());
            assertEquals(1, video.get("downCount").getAsInt());
        }
    }

    @Test
    public void followingTheAuthorFillsTheRecommendedUsersFromTheStandIn() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // Signing in before the player opens makes the follow state come from the account.
            LoginLauncher.getInstance().launch(from);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            PlayerActivityV2 a = open(card("Dumplings in ten minutes"), 9);
            // Source 9 loads the info, which shows the author as already followed.
            StandIn.idleUntil(() -> text(a, R.id.subscribe_follow_tx).equals("Followed"));
            RecyclerView users = a.findViewById(R.id.user_info_recommend_list_view);

            // Alice follows Bob in data.json: an unfollow recommends nobody, a follow Carol.
            a.findViewById(R.id.subscribe_follow_tx).performClick();
            StandIn.idleUntil(() -> text(a, R.id.subscribe_follow_tx).equals("Follow"));
            // After an unfollow the recommended-users list is hidden.
            assertEquals(View.GONE, users.getVisibility());
            a.findViewById(R.id.subscribe_follow_tx).performClick();
            // Following again fills and shows the list, after the server answers.
            StandIn.idleUntil(() -> users.getVisibility() == View.VISIBLE);
            assertEquals(1, users.getAdapter().getItemCount());
            assertEquals("Carol", ((CardAdapter) users.getAdapter()).getDataList().get(0).getMediaUser().getNickName());
        }
    }

    @Test
    public void anAdVideoShowsItsLandingPageWhichHidesAndTakesTheNextAd() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            // %1$s is filled with the ad number, which gives each ad its own view id, landing page
            // and title.
            String ad = "{videoId:'v1',title:'Ad',user:{userId:'u2'},ad:{view_id:'a%1$s',landing_url:'" + s.getBaseUrl() + "/files/ad%1$s.html',creative_title:'Try app %1$s',sponsor_name:'Acme'}}";
            PlayerActivityV2 a = open(item(String.format(ad, 1)), 0);
            KgPlayerDetailsFragment d = details(a);
            // The landing page is added as a child fragment asynchronously. It is awaited by tag,
            // then until resumed, before its WebView is read.
            StandIn.idleUntil(() -> d.getChildFragmentManager().findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT) != null);
            PlayerAdWebViewFragment page = (PlayerAdWebViewFragment) d.getChildFragmentManager().findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT);
            StandIn.idleUntil(() -> page.isResumed());
            WebView web = page.getView().findViewById(R.id.webview);
            assertEquals(s.getBaseUrl() + "/files/ad1.html", shadowOf(web).getLastLoadedUrl());
            // Showing the page records an ad_event whose text includes type=4.
            assertTrue(Analytics.getEvents().stream().anyMatch(e -> e.startsWith("ad_event") && e.contains("type=4")));
            // The header check runs only after 600 ms of looper time have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("Try app 1", text(a, R.id.detail_ad_title));
            assertTrue(a.findViewById(R.id.ad_detail_layout).isShown());

            // The more button hides the page fragment instead of removing it, which lets the next
            // ad reuse it.
            page.getView().findViewById(R.id.title_more_tx).performClick();
            StandIn.idleUntil(page::isHidden);

            // The next ad reuses the page: shown again with the new landing URL.
            d.overrideExecutePlay(new CardDataItemForMain(CardType.Video, item(String.format(ad, 2))));
            // Playing the second ad shows the same fragment again and loads the new landing URL
            // into the same WebView.
            StandIn.idleUntil(() -> !page.isHidden());
            assertSame(page, d.getChildFragmentManager().findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT));
            assertEquals(s.getBaseUrl() + "/files/ad2.html", shadowOf(web).getLastLoadedUrl());

            // A video chosen before the ad's header is bound keeps its own header.
            d.overrideExecutePlay(new CardDataItemForMain(CardType.Video, card("Dumplings in ten minutes")));
            // After the same 600 ms the normal video's title must still show, so a header bind
            // left over from the ad must not replace it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("Dumplings in ten minutes", text(a, R.id.movie_name_tx));
            assertFalse(a.findViewById(R.id.head_view_tips).isShown());
        }
    }

    @Test
    public void theCommentBoxOpensTheCommentPageWhichGivesAutoPlayBackWhenClosed() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            PlayerActivityV2 a = open(card("Dumplings in ten minutes"), 0);
            KgPlayerDetailsFragment d = details(a);
            // Autoplay of the next video is allowed before the comment page opens.
            assertTrue(d.allowAutoPlayNextVideo());
            a.findViewById(R.id.comment_input_area).performClick();
            // The click puts the comment page into player_detail_comment_container at once,
            // already resumed, and also opens the input dialog.
            CommentFragment page = (CommentFragment) d.getChildFragmentManager().findFragmentById(R.id.player_detail_comment_container);
            assertTrue(page.isResumed());
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommentInputDialog && ShadowDialog.getLatestDialog().isShowing());
            // While the comment page is open, autoplay is off.
            assertFalse(d.allowAutoPlayNextVideo());

            ShadowDialog.getLatestDialog().dismiss();
            // The dialog is dismissed and the looper drained before the page's close button is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            page.getView().findViewById(R.id.kk_comment_close).performClick();
            // 300 ms of looper time lets the page's removal finish before its absence is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNull(d.getChildFragmentManager().findFragmentById(R.id.player_detail_comment_container));
            // Closing the page turns autoplay back on.
            assertTrue(d.allowAutoPlayNextVideo());
        }
    }

    @Test
    public void aPushGoldVideoOffersSignInWhileSignedOut() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            PlayerActivityV2 a = open(card("Dumplings in ten minutes"), BBFeedPlayerManager.SOURCE_PUSH_GOLD);
            View signIn = a.findViewById(R.id.editor_buttom_tip_open_tx);
            // A push gold video opened while signed out shows a sign-in tip in the bottom area.
            assertTrue(signIn.isShown());
            signIn.performClick();
            // The tip hides once sign-in completes.
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn() && !signIn.isShown());
            // Once signed in, v1 from this source is no longer counted as a push gold video.
            assertFalse(BBFeedPlayerManager.getInstance().isPushGoldVideo("v1", BBFeedPlayerManager.SOURCE_PUSH_GOLD));
        }
    }

    /** isNeedRequest (a card's video is shown as it is), simpleCommand (7 reloads, 8 shares) and the play count's form. */
    @Test
    public void rulesOfTheDetailsPage() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            PlayerActivityV2 a = open(card("A stale title"), 0);
            KgPlayerDetailsFragment d = details(a);
            StandIn.idleUntil(() -> rows(a).getWrappedAdapter().getCount() == 5);
            // Source 0 keeps the card's stale title, because no info request replaces it.
            assertEquals("A stale title", text(a, R.id.movie_name_tx));

            // Command 7 returns 0 and reloads, after which the server's title appears.
            assertEquals(0, d.simpleCommand(7));
            StandIn.idleUntil(() -> text(a, R.id.movie_name_tx).equals("Dumplings in ten minutes"));
            // Command 8 returns 0 and opens the share dialog.
            assertEquals(0, d.simpleCommand(8));
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonShareDialog && ShadowDialog.getLatestDialog().isShowing());
            // An unknown command returns 0 as well.
            assertEquals(0, d.simpleCommand(99));

            // A separate header is inflated so its binding can be tested directly, apart from the
            // page.
            KgUIPlayerDetailsHeaderView header = (KgUIPlayerDetailsHeaderView) LayoutInflater.from(a).inflate(R.layout.kg_v1_player_details_header_view, null);
            // Up to 9999 the count shows as given. 14999 becomes 10K and 15000 becomes 20K, so
            // larger counts are rounded to the nearest ten thousand, halves upward, and written in
            // K. An already-formatted 1.2K passes through as it is.
            String[][] counts = {{"9999", "9999 plays"}, {"14999", "10K plays"}, {"15000", "20K plays"}, {"1.2K", "1.2K plays"}};
            for (String[] count : counts) {
                header.bindMediaItem(item("{videoId:'v1',playCount:'" + count[0] + "',user:{userId:'u2'}}"), new VideoModel("v1"));
                assertEquals(count[1], ((TextView) header.findViewById(R.id.movie_name_watch_count_tx)).getText().toString());
            }

            // An open description closes for the next video, which opens with one tap; an ad bound next shows none.
            View describe = header.findViewById(R.id.movie_describe_tx);
            // v1 with a description, the same v1 bound in the loop above.
            header.bindMediaItem(item("{videoId:'v1',description:'Notes',user:{userId:'u2'}}"), new VideoModel("v1"));
            header.findViewById(R.id.movie_info_expand_img).performClick();
            assertEquals(View.VISIBLE, describe.getVisibility());
            // Binding a different video, v2, closes the description that was open.
            header.bindMediaItem(item("{videoId:'v2',description:'More notes',user:{userId:'u2'}}"), new VideoModel("v2"));
            assertEquals(View.GONE, describe.getVisibility());
            header.findViewById(R.id.movie_info_expand_img).performClick();
            assertEquals(View.VISIBLE, describe.getVisibility());
            // An ad bound through bindAdData must also hide the description that was just opened.
            header.bindAdData(BaseCardAdapter.createVideoModel(a, false, item("{videoId:'v3',user:{userId:'u2'},ad:{view_id:'a1',creative_title:'Ad'}}")));
            assertEquals(View.GONE, describe.getVisibility());
        }
    }
}
