/*
 * Hosts the follow tab in a bare FragmentActivity against feeds.json, after signing in the account
 * each test picks through the login.account property. Depending on the account, the tab shows a
 * follow feed page or a recommended users page as child fragments, found by tag. Helpers poll a
 * page's recycler adapter until it holds an exact card count. The upload test follows one video
 * from BBPublishActivity through publish, a share-sheet delete and failure codes fed to
 * UploadTaskManager's callback. tearDown signs out and clears the property, because both outlive
 * each test.
 */
package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.publish.BBPublishActivity;
import com.kg.v1.user.UploadTaskManager;
import com.mirovex.v3.model.media.BbMediaUser;
import com.yixia.upload.VSUploadCallback;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import share.ShareDeleteEvent;
import yixia.lib.core.exception.CodeException;

/** The follow tab in a plain host, against the stand-in's feeds.json (u1 follows u2; u3 nobody). */
@RunWith(RobolectricTestRunner.class)
public class TTFollowFeedFragmentTest {

    public static class Host extends FragmentActivity {
    }

    private static final String VIDEO = new File("stubs/api-server/files/sample.mp4").getAbsolutePath();

    private StandIn server;
    private ActivityController<Host> controller;
    private TTFollowFeedFragment tab;

    @After
    public void tearDown() {
        controller.destroy();
        server.close();
        // Signs out so the next test's sign-in starts from a logged-out user.
        UserManager.getInstance().setAccount(null, null);
        System.clearProperty("login.account");
    }

    private void open(String account) throws Exception {
        server = StandIn.start("feeds.json");
        System.setProperty("login.account", account);
        LoginLauncher.getInstance().launch(null);
        // Sign-in completes asynchronously, so the tab is added only after it finishes.
        StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
        controller = Robolectric.buildActivity(Host.class).setup();
        tab = new TTFollowFeedFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    private RecyclerView list(String tag) {
        Fragment page = tab.getChildFragmentManager().findFragmentByTag(tag);
        // Returns null while the page is absent or has no view yet, so polling may start before
        // the tab has built it.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.list_recycler_view);
    }

    /** The cards of the page under tag, once it shows count of them; else null. */
    private List<CardDataItemForMain> cards(String tag, int count) {
        RecyclerView list = list(tag);
        List<CardDataItemForMain> cards = list == null ? null : ((CardAdapter) list.getAdapter()).getDataList();
        // Requiring the exact count makes waits ride out partial loads: feed(2) keeps polling
        // while the list holds 0 or 1 cards.
        return cards != null && cards.size() == count ? cards : null;
    }

    private List<CardDataItemForMain> feed(int count) {
        StandIn.idleUntil(() -> cards("FragmentTag_follow_feed", count) != null);
        return cards("FragmentTag_follow_feed", count);
    }

    @Test
    public void showsTheFollowedUsersVideosAndOpensTheFollowedList() throws Exception {
        open("u1");
        List<CardDataItemForMain> cards = feed(2);
        // Only two videos appear for u1, v3 then v1.
        assertEquals("v3", cards.get(0).getMediaItem().getMediaId());
        assertEquals("v1", cards.get(1).getMediaItem().getMediaId());

        // The followed-users button opens the user list, passing the signed-in user u1 as
        // paramsForUser.
        tab.getView().findViewById(R.id.follow_user_btn).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserBaseSwipeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1", ((BbMediaUser) started.getSerializableExtra("paramsForUser")).getUserId());
    }

    @Test
    public void followingNobodyShowsRecommendedUsersAndFollowingOneReturnsToTheFeed() throws Exception {
        open("u3");
        // Waits for both the data and two laid-out rows, because the click below needs row 1's
        // view.
        StandIn.idleUntil(() -> cards("FragmentTag_recom", 2) != null && list("FragmentTag_recom").getChildCount() == 2);
        RecyclerView users = list("FragmentTag_recom");
        assertEquals("u2", cards("FragmentTag_recom", 2).get(1).getMediaUser().getUserId());
        // Following u2, the second recommended user, makes the tab swap the recommended page for
        // the follow feed.
        users.getChildAt(1).findViewById(R.id.user_card_follow).performClick();

        List<CardDataItemForMain> cards = feed(2);
        assertEquals("v3", cards.get(0).getMediaItem().getMediaId());
        assertNull(tab.getChildFragmentManager().findFragmentByTag("FragmentTag_recom"));
    }

    @Test
    public void aPublishShowsAnUploadCardUntilTheVideoIsDeleted() throws Exception {
        open("u1");
        feed(2);
        // A recreated view still hears the player's status and the uploads.
        controller.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Status 2 hides the followed-users button; the status 1 post that follows lets the feed
        // show again.
        EventBus.getDefault().post(new PlayViewStatusChangedEvent(2));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.follow_user_btn).getVisibility());
        EventBus.getDefault().post(new PlayViewStatusChangedEvent(1));
        List<CardDataItemForMain> cards = feed(2);
        List<String> added = new ArrayList<>();
        // Records each inserted card as its type and media id, read from the card list at the
        // moment of insertion.
        list("FragmentTag_follow_feed").getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                for (int i = start; i < start + count; i++) {
                    added.add(cards.get(i).getCardType() + " " + cards.get(i).getMediaItem().getMediaId());
                }
            }
        });
        // Publishing with this title, duration, cover and video inserts an upload card at once,
        // whose id is the video's file URL.
        Intent intent = new Intent().putExtra("title", "My trip").putExtra("duration", 30f)
                .putExtra("cover", new File("stubs/api-server/files/cover.png").getAbsolutePath()).putExtra("video", VIDEO);
        Activity publish = Robolectric.buildActivity(BBPublishActivity.class, intent).setup().get();
        assertEquals(List.of(CardType.Upload + " file://" + VIDEO), added);

        // Published: the card takes the server's video; deleting it from the share sheet removes it.
        StandIn.idleUntil(() -> publish.isFinishing() && "v4".equals(cards.get(0).getMediaItem().getMediaId()));
        // The upload card became the server's v4 titled My trip, so the list holds three. The
        // share-sheet delete event for v4 brings it back to two.
        assertEquals(3, cards.size());
        assertEquals("My trip", cards.get(0).getMediaItem().getBasic().getTitle());
        EventBus.getDefault().post(new ShareDeleteEvent("v4"));
        StandIn.idleUntil(() -> cards.size() == 2);

        // A failure removes the card only with code 1254 (the video is gone).
        Field slot = UploadTaskManager.class.getDeclaredField("uploadCallback");
        slot.setAccessible(true);
        VSUploadCallback callback = (VSUploadCallback) slot.get(UploadTaskManager.getInstance());
        VSUploadVideoEntityImpl upload = new VSUploadVideoEntityImpl();
        upload.setVideoPath(VIDEO);
        // onAdd puts an upload card back, making three cards.
        callback.onAdd(upload);
        callback.onFailed(upload, new CodeException(500, "busy"));
        // With an always-true condition, idleUntil only runs the looper once, so the code 500
        // failure is handled and the card stays.
        StandIn.idleUntil(() -> true);
        assertEquals(3, cards.size());
        // Code 1254 removes the card, leaving v3 and v1 in their order.
        callback.onFailed(upload, new CodeException(1254, "gone"));
        StandIn.idleUntil(() -> cards.size() == 2);
        assertEquals(List.of("v3", "v1"), List.of(cards.get(0).getMediaItem().getMediaId(), cards.get(1).getMediaItem().getMediaId()));
    }
}
