/*
 * Checks the share sheet: which targets each row offers for a given bean and set of installed
 * packages, and what Copy link, Delete and Report do against the StandIn server. The static
 * helpers video, holder, titles and pick are shared with SaveVideoTest. pick opens the sheet
 * through ShareManager and clicks a target chosen by its title. Row titles come from a fresh view
 * holder created and bound for each adapter position, so they include items that are off screen.
 * setUp clears the account and tearDown clears the "login.account" property, so sign-ins do not
 * carry over between tests.
 */
package com.smart.video.mine.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.acos.player.testing.StandIn;
import com.smart.video.biz.model.ShareBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import share.ShareDeleteEvent;
import sharing.ShareManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    public static class Deletions {
        /**
         * Every ShareDeleteEvent posted while this object is registered adds its key here. The
         * subscriber method is public, as greenrobot EventBus requires.
         */
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(ShareDeleteEvent event) { keys.add(event.getKey()); }
    }

    private Activity activity;

    @Before
    public void setUp() {
        UserManager.getInstance().setAccount(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("login.account");
    }

    /**
     * Builds a video bean of share type 0. The mine and from values select row-two entries: not
     * mine from 2 gives Save video, Copy link, Report; mine from 2 swaps Report for Delete; mine
     * from 10 leaves only Save video and Copy link.
     */
    static ShareBean video(String id, boolean mine, int from) {
        ShareBean bean = new ShareBean().setSourceId(id).setTitle("Dumplings in ten minutes").setShareType(0).setStatisticsSource(from);
        bean.isMineVideo = mine;
        return bean;
    }

    static ShareRecyclerAdapter.ViewHolder holder(RecyclerView row, int position) {
        ShareRecyclerAdapter adapter = (ShareRecyclerAdapter) row.getAdapter();
        // View type 0 is used for every position, and the holder is never attached to the
        // RecyclerView.
        ShareRecyclerAdapter.ViewHolder holder = adapter.createItemView(row, 0);
        adapter.bindItem(holder, position);
        return holder;
    }

    static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            titles.add(holder(row, i).shareTitle.getText().toString());
        }
        return titles;
    }

    /** Opens the sheet the way the app does and taps the target of that title in either row. */
    static CommonShareDialog pick(Activity activity, ShareBean bean, String title) {
        CommonShareDialog dialog = ShareManager.getInstance().showShareDialog(activity, 0, bean);
        // Idling runs the sheet's posted work before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (RecyclerView row : Arrays.asList(dialog.mShareRecyclerViewRow1, dialog.mShareRecyclerViewRow2)) {
            int position = titles(row).indexOf(title);
            if (position >= 0) {
                // RecyclerView's findViewHolderForAdapterPosition returns null for positions that
                // are not laid out, so the row is scrolled and the looper idled before the lookup.
                row.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                ((ShareRecyclerAdapter.ViewHolder) row.findViewHolderForAdapterPosition(position)).shareItem.performClick();
                shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
                return dialog;
            }
        }
        // Reached only when neither row offers a target with that exact title.
        throw new AssertionError("no target " + title);
    }

    private CommonShareDialog sheet(ShareBean bean) {
        // Builds the dialog without picking a target; titles reads the adapters directly.
        return new CommonShareDialog.ShareDialogBuilder(activity).setShareBean(bean).build();
    }

    private void installQq(String version) {
        // Only the package name and version name matter to the version check below.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = version;
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    @Test
    public void rowsFollowTheInstalledQqAndTheBean() {
        CommonShareDialog dialog = sheet(video("v1", false, 2));
        assertEquals(Arrays.asList("Moments", "WeChat", "Weibo", "More"), titles(dialog.mShareRecyclerViewRow1));
        assertEquals(Arrays.asList("Save video", "Copy link", "Report"), titles(dialog.mShareRecyclerViewRow2));
        assertEquals(Arrays.asList("Save video", "Delete", "Copy link"), titles(sheet(video("v1", true, 2)).mShareRecyclerViewRow2));
        assertEquals(Arrays.asList("Save video", "Copy link"), titles(sheet(video("v1", true, 10)).mShareRecyclerViewRow2));
        // A bean of share type 2 from source 40 reduces the second row to Copy link alone.
        ShareBean userPage = new ShareBean().setSourceId("u1").setTitle("Alice").setShareType(2).setStatisticsSource(40);
        assertEquals(Collections.singletonList("Copy link"), titles(sheet(userPage).mShareRecyclerViewRow2));

        installQq("4.1.0");
        // With version 4.1.0 installed, row one gains two targets, placed after the first two.
        assertEquals(Arrays.asList("Moments", "WeChat", "QQ", "QQ Zone", "Weibo", "More"),
                titles(sheet(video("v1", false, 2)).mShareRecyclerViewRow1));
        // The versions 4.0.9, single-part "5" and non-numeric "x.1" are all refused, while 5.2
        // below is accepted.
        for (String old : new String[]{"4.0.9", "5", "x.1"}) {
            installQq(old);
            assertFalse(old, CommonShareDialog.isQqShareSupported(activity));
        }
        installQq("5.2");
        assertTrue(CommonShareDialog.isQqShareSupported(activity));
    }

    @Test
    public void copyLinkPutsTheSharePageLinkOnTheClipboardAndCloses() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            ShareBean bean = video("v1", false, 2);
            CommonShareDialog dialog = pick(activity, bean, "Copy link");

            // Picking Copy link records share way 6 on the bean itself.
            assertEquals(6, bean.shareWay);
            assertFalse(dialog.isShowing());
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is the server's base URL plus the share page path with the bean's
            // type 0 and id v1.
            assertEquals(server.getBaseUrl() + "/share/page?type=0&id=v1",
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        }
    }

    private static int pageCode(String id) {
        // A one-element array lets the anonymous callback write the result. -1 means no answer
        // yet, so idleUntil waits until onSuccess has parsed the "code" field.
        int[] code = {-1};
        NetGo.post("/share/page?type=0&id=" + id).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                code[0] = com.google.gson.JsonParser.parseString(response.getBody()).getAsJsonObject().get("code").getAsInt();
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });
        StandIn.idleUntil(() -> code[0] != -1);
        return code[0];
    }

    @Test
    public void deleteRemovesTheOwnersVideoAndPostsTheEventOthersAreRefused() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            System.setProperty("login.account", "u2"); // v1 is Bob's, v3 is not
            // Login completes asynchronously, so the test idles until UserManager reports a
            // signed-in user.
            LoginLauncher.getInstance().launch(activity);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            Deletions deletions = new Deletions();
            EventBus.getDefault().register(deletions);
            try {
                // The server refuses this delete: a failure toast appears and the page still
                // answers code 0.
                pick(activity, video("v3", true, 2), "Delete");
                StandIn.idleUntil(() -> "That did not work, please try again".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(0, pageCode("v3"));

                pick(activity, video("v1", true, 2), "Delete");
                StandIn.idleUntil(() -> !deletions.keys.isEmpty());
                assertEquals(Collections.singletonList("v1"), deletions.keys);
                assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
                // After a successful delete, exactly one event with key "v1" is posted and the
                // page now answers 404.
                assertEquals(404, pageCode("v1"));
            } finally {
                // Unregistering in finally keeps the default bus from holding this subscriber when
                // an assertion fails.
                EventBus.getDefault().unregister(deletions);
            }
        }
    }

    @Test
    public void reportIsRecordedByTheServer() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            // Success is shown only by the server's thank-you toast appearing before idleUntil
            // gives up.
            pick(activity, video("v2", false, 2), "Report");
            StandIn.idleUntil(() -> "Reported, thank you".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
