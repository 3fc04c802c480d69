package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.innlab.simpleplayer.PlayerActivityV2;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.index.base.IndexPageStateManager;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.player.KgPlayerDetailsFragment;
import com.kg.v1.player.model.PlayerAdWebViewFragment;
import com.kg.v1.redpacket.RedPacketEntranceDialogActivity;
import com.kg.v1.view.IndexFloatActionView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.RemoteConfigManager;
import statistics.Analytics;
import utils.PreferenceManager;

/** The home feed in a plain host, against the stand-in's feeds.json (3 videos, v1 an ad; 2 red packets). */
@RunWith(RobolectricTestRunner.class)
public class IndexPagerTest {

    /**
     * A bare activity, so the pager runs without the main screen's tabs around it.
     */
    public static class Host extends FragmentActivity {
    }

    /**
     * One hour in milliseconds, used to backdate the permission dialog's stored timestamps.
     */
    private static final long HOUR = 3600 * 1000L;

    private StandIn server;
    private ActivityController<Host> controller;
    private IndexPager pager;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start("feeds.json");
        controller = Robolectric.buildActivity(Host.class).setup();
        pager = new IndexPager();
        // commitNow attaches the fragment synchronously, so its view exists before the wait below
        // reads the recycler.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        StandIn.idleUntil(() -> cards().size() == 3);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.close();
        // Puts the index page back as the resumed page and the dialog limit back to 1, since tests
        // change both singletons.
        IndexPageStateManager.getInstance().onIndexPageResume();
        RemoteConfigManager.getInstance().update(Collections.singletonMap("read_phone_max_show_count", "1"));
    }

    private List<CardDataItemForMain> cards() {
        RecyclerView list = pager.getView().findViewById(R.id.list_recycler_view);
        return ((CardAdapter) list.getAdapter()).getDataList();
    }

    @Test
    public void showsTheVideosNewestFirstAndRefreshesOnPullDown() {
        List<String> ids = new ArrayList<>();
        for (CardDataItemForMain card : cards()) {
            ids.add(card.getMediaItem().getMediaId());
        }
        // Newest first: v3, v2, then the ad v1 last.
        assertEquals(List.of("v3", "v2", "v1"), ids);
        assertEquals(1, cards().get(0).getSource());

        // The pull-down tip preference turning true marks the refresh as done. The list then still
        // holds exactly three cards, so the reload replaced the cards rather than appending them.
        pager.onRefresh();
        StandIn.idleUntil(() -> PreferenceManager.getInstance().getBoolean("kgIndexPullDownTip", false));
        assertEquals(3, cards().size());
    }

    @Test
    public void anAdCardOpensItsLandingPageAtTheStandInsAddress() {
        RecyclerView list = pager.getView().findViewById(R.id.list_recycler_view);
        // Position 2 is v1, the ad. Tapping it records a start of the player activity, which the
        // test then builds from that intent.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<PlayerActivityV2> player = Robolectric.buildActivity(PlayerActivityV2.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        KgPlayerDetailsFragment details = (KgPlayerDetailsFragment) player.get().getSupportFragmentManager().findFragmentById(R.id.player_details_container);
        // The details fragment adds the ad page as a child fragment later. The test waits for its
        // tag, then for the page to resume before reading what its WebView loaded.
        StandIn.idleUntil(() -> details.getChildFragmentManager().findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT) != null);
        PlayerAdWebViewFragment page = (PlayerAdWebViewFragment) details.getChildFragmentManager().findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT);
        StandIn.idleUntil(page::isResumed);
        assertEquals(server.getBaseUrl() + "/files/ad1.html", shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // Takes the player down its lifecycle so it does not stay running into the next test.
        player.pause().stop().destroy();
    }

    @Test
    public void aRecreatedViewStillGetsEvents() {
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // Detach then attach destroys and rebuilds the pager's view. The post below checks that
        // the rebuilt view still receives events.
        manager.beginTransaction().detach(pager).commitNow();
        manager.beginTransaction().attach(pager).commitNow();

        EventBus.getDefault().post(new MainTabBringToFront(true));
        View commentBg = pager.getView().findViewById(R.id.player_module_square_comment_framelayout_for_kk);
        // Bringing the main tab to the front sets the comment frame's background to black_20.
        assertEquals(pager.getResources().getColor(R.color.black_20), ((ColorDrawable) commentBg.getBackground()).getColor());
    }

    @Test
    public void showingThePageAgainLogsAPageShow() {
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // Counts occurrences because the shared event list may already hold earlier page shows;
        // hide then show must add exactly one.
        int before = Collections.frequency(Analytics.getEvents(), "index_page_show");
        manager.beginTransaction().hide(pager).commitNow();
        manager.beginTransaction().show(pager).commitNow();
        assertEquals(before + 1, Collections.frequency(Analytics.getEvents(), "index_page_show"));
    }

    @Test
    public void theFloatViewShowsTheRedPacketNodesAndATapOpensThePopup() {
        IndexFloatActionView view = pager.getView().findViewById(R.id.small_red_packet_view);
        String first = server.getBaseUrl() + "/files/redpacket.png";
        StandIn.idleUntil(() -> view.getTag() != null && first.equals(((RedPacketNode) view.getTag()).getImageUrl()));
        // Posting a config update with 2 switches the tag to the node whose image ends in
        // /cover.png.
        EventBus.getDefault().post(new RedPacketConfigUpdateEvent(2));
        assertTrue(((RedPacketNode) view.getTag()).getImageUrl().endsWith("/cover.png"));

        // Covered by the player or by a page over it, the view hides; back, it moves on.
        EventBus.getDefault().post(new PlayViewStatusChangedEvent(2));
        assertEquals(View.GONE, view.getVisibility());
        // With another page marked as resumed over the index, the status 1 post below leaves the
        // view hidden.
        IndexPageStateManager.getInstance().onPageResume();
        EventBus.getDefault().post(new PlayViewStatusChangedEvent(1));
        assertEquals(View.GONE, view.getVisibility());
        // Once the index page itself resumes, status 1 shows the view again and moves it on from
        // cover.png to redpacket.png.
        IndexPageStateManager.getInstance().onIndexPageResume();
        EventBus.getDefault().post(new PlayViewStatusChangedEvent(1));
        assertEquals(View.VISIBLE, view.getVisibility());
        RedPacketNode node = (RedPacketNode) view.getTag();
        assertTrue(node.getImageUrl().endsWith("/redpacket.png"));

        // The tap starts the popup with FROM_INDEX as its source, type 1, and the shown node
        // parceled as data. Jump URLs are compared because the node comes back as a new object.
        view.performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RedPacketEntranceDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(IndexFloatActionView.FROM_INDEX, started.getIntExtra(RedPacketEntranceDialogActivity.EXTRA_FROM, 0));
        assertEquals(1, started.getIntExtra(RedPacketEntranceDialogActivity.EXTRA_TYPE, 0));
        assertEquals(node.getJumpUrl(), ((RedPacketNode) started.getParcelableExtra(RedPacketEntranceDialogActivity.EXTRA_DATA)).getJumpUrl());
        // Building the popup from that intent checks that it accepts these extras without
        // finishing at once.
        ActivityController<RedPacketEntranceDialogActivity> popup = Robolectric.buildActivity(RedPacketEntranceDialogActivity.class, started).setup();
        assertFalse(popup.get().isFinishing());
        popup.pause().stop().destroy();
    }

    /** Posts a finished refresh; the permission dialog it showed, or null. */
    private static Dialog asks() {
        // The dialog is only decided when a refresh completes, so each check posts that event. A
        // dialog that exists but is not showing counts as none.
        EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_COMPLETE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void thePhonePermissionDialogFollowsItsRule() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        long now = System.currentTimeMillis();
        // The feed's first page stamped the first start: a new user waits a day.
        assertNull(asks());
        prefs.putLong("readPhoneFirstStartTime", now - 25 * HOUR);
        Dialog dialog = asks();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the permission request posted by the positive button run. It records request code
        // 268 and a show count of 1, and clears the new-user flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(268, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        assertEquals(1, prefs.getInt("is_request_read_phone_showc", 0));
        assertFalse(prefs.getBoolean("readPhoneIsNewUser", true));

        // Two shows allowed, 48 hours apart.
        RemoteConfigManager.getInstance().update(Collections.singletonMap("read_phone_max_show_count", "2"));
        // With a limit of 2 and one show done, a second show needs 48 hours since the last one.
        // None appears now, and one appears after backdating the last show by 49 hours.
        assertNull(asks());
        prefs.putLong("is_request_read_phone_lt", now - 49 * HOUR);
        asks().dismiss();
        // Backdating 49 hours again is not enough, because the count has reached the limit of 2.
        prefs.putLong("is_request_read_phone_lt", now - 49 * HOUR);
        assertNull(asks());

        // With the limit raised to 3, a granted READ_PHONE_STATE alone keeps the dialog from
        // showing.
        RemoteConfigManager.getInstance().update(Collections.singletonMap("read_phone_max_show_count", "3"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(asks());
    }
}
