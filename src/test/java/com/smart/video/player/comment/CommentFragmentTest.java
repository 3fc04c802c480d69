/*
 * Runs CommentFragment inside a bare FragmentActivity against comments seeded on the StandIn
 * server, covering listing and paging, sending and replying, signing in before a send, the
 * long-press menu, and retry after a failed load. Tests read state in three ways: rows reads the
 * card data behind the list, rowView finds the on-screen card for one data row, and serverComments
 * queries the server directly. That lets each change be checked in both the app and the server.
 * open keeps the ActivityController in a field, so tearDown can destroy the host and clear the
 * account.
 */
package com.smart.video.player.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.acos.player.testing.StandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.video.R;
import com.smart.video.biz.card.CardAdapter;
import com.smart.video.player.playercard.CardDataItemForPlayer;
import com.smart.video.player.playercard.PlayerCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import account.LoginLauncher;
import account.UserManager;

/** The comment page in a plain host activity, against the server stand-in's seeded comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    /**
     * An empty FragmentActivity gives the fragment a support FragmentManager and nothing else.
     */
    public static class Host extends FragmentActivity {
    }

    /**
     * Holds the host from the most recent open only.
     */
    private ActivityController<Host> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        UserManager.getInstance().setAccount(null, null);
    }

    private CommentFragment open(String videoId) {
        controller = Robolectric.buildActivity(Host.class).setup();
        CommentFragment fragment = new CommentFragment();
        // Only the video id varies between tests; the other arguments stay fixed.
        fragment.setVideo(videoId, "cover.png", false, "a video", "test");
        // commitNow attaches the fragment synchronously, so its views and its first load are under
        // way by the time open returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<CardDataItemForPlayer> rows(CommentFragment f) {
        // The cast relies on ListView wrapping its adapter in a HeaderViewListAdapter once headers
        // or footers are added; getWrappedAdapter reaches the card adapter and its data.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) f.mListView.getRefreshableView().getAdapter();
        return ((CardAdapter<CardDataItemForPlayer, PlayerCardView>) adapter.getWrappedAdapter()).getData();
    }

    private static PlayerCardView rowView(CommentFragment f, int position) {
        ListView list = f.mListView.getRefreshableView();
        StandIn.idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children are matched by identity with the data item, because ListView recycles views
            // and a child's index need not equal its data position.
            if (child instanceof PlayerCardView && ((PlayerCardView) child).getCardDataItem() == rows(f).get(position)) {
                return (PlayerCardView) child;
            }
        }
        throw new AssertionError("row " + position + " not on screen");
    }

    private void signIn() {
        LoginLauncher.getInstance().launch(controller.get());
        StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
    }

    /** The stand-in's first page of comments of a video, read directly. */
    private static JsonArray serverComments(String videoId) throws Exception {
        // setDoOutput makes the request a POST with a form body, sent to the base URL read from
        // the "api.base.url" property; the method returns data.comments from the JSON answer.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base.url") + "/comment/list").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("videoId=" + videoId).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.getAsJsonObject("data").getAsJsonArray("comments");
        }
    }

    private static CommentInputDialog typeAndSend(String text) {
        // The input dialog must be the latest dialog shown, otherwise the cast fails.
        CommentInputDialog dialog = (CommentInputDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.kk_comment_input_edit)).setText(text);
        dialog.findViewById(R.id.kk_comment_input_send).performClick();
        return dialog;
    }

    @Test
    public void listsCommentsPagesByCursorAndShowsTheEnd() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            CommentFragment f = open("v1");
            StandIn.idleUntil(() -> rows(f).size() >= 9);
            // First page: 8 top-level comments, newest first; c4's reply c5 hangs under it.
            assertEquals("c12", rows(f).get(0).getCommentBean().getCmtId());
            // Row 8 has item type 5, which carries both the reply and the comment it answers.
            assertEquals(5, rows(f).get(8).getItemType());
            assertEquals("c5", rows(f).get(8).getReplyBean().getCmtId());
            assertEquals("c4", rows(f).get(8).getCommentBean().getCmtId());
            assertEquals("Alice", ((TextView) rowView(f, 0).findViewById(R.id.kk_card_comment_name)).getText().toString());

            // Selecting past the last row scrolls to the end of the list, which loads the next
            // page: four more rows for a total of 12.
            f.mListView.getRefreshableView().setSelection(rows(f).size());
            StandIn.idleUntil(() -> rows(f).size() == 12);
            assertEquals("c2", rows(f).get(9).getCommentBean().getCmtId());
            assertEquals("c1", rows(f).get(11).getCommentBean().getCmtId());
            StandIn.idleUntil(() -> f.mFooterView.getVisibility() == View.VISIBLE);
            assertEquals(f.getString(R.string.kk_tip_no_more_data_for_comment),
                    ((TextView) f.mFooterView.findViewById(R.id.refresh_footer_status_tx)).getText().toString());
            // The tip view stays hidden while there are comments; only the footer reports the end.
            assertFalse(f.mTips.isShown());

            // A video without comments: the no-comments tip, and no "no more" footer under it.
            CommentFragment empty = open("v4");
            // mLoading turning false marks the end of the first load.
            StandIn.idleUntil(() -> !empty.mLoading);
            assertEquals(empty.getString(R.string.kk_tip_no_comment), empty.mTips.getText().toString());
            assertTrue(empty.mTips.isShown());
            assertEquals(View.GONE, empty.mFooterView.getVisibility());
        }
    }

    @Test
    public void sendsCommentsAndRepliesAndRefusesEmptyOrRefusedText() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            CommentFragment f = open("v3");
            signIn();
            StandIn.idleUntil(() -> rows(f).size() == 2);
            f.mCommentInputTx.performClick();

            // Text of spaces only is refused locally with a toast, and the dialog stays open.
            CommentInputDialog dialog = typeAndSend("   ");
            assertEquals(f.getString(R.string.kk_comment_input_empty), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            // 141 copies of 'a', one over the 140 limit in the toast. The refusal keeps the dialog
            // open with the send button enabled.
            typeAndSend(new String(new char[141]).replace('\0', 'a'));
            StandIn.idleUntil(() -> "a comment has at most 140 characters".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(dialog.isShowing());
            assertTrue(dialog.findViewById(R.id.kk_comment_input_send).isEnabled());

            typeAndSend("Lovely view");
            StandIn.idleUntil(() -> rows(f).size() == 3);
            assertEquals("Lovely view", rows(f).get(0).getCommentBean().getComment());
            // A new top-level comment appears at row 0 with item type 2, and the dialog closes.
            assertEquals(2, rows(f).get(0).getItemType());
            assertFalse(dialog.isShowing());
            assertEquals("Lovely view", serverComments("v3").get(0).getAsJsonObject().get("comment").getAsString());

            // A tap on Alice's comment c14 (now row 1) answers it.
            rowView(f, 1).performClick();
            typeAndSend("Thanks");
            StandIn.idleUntil(() -> rows(f).size() == 4);
            CardDataItemForPlayer reply = rows(f).get(0);
            // A reply is inserted at row 0 with item type 7, aimed at user u1 and quoting the
            // comment it answers.
            assertEquals(7, reply.getItemType());
            assertEquals("u1", reply.getCommentBean().getReplyUserIdReal());
            assertEquals("Alice: Where does this train go?",
                    ((TextView) rowView(f, 0).findViewById(R.id.kk_card_comment_quote)).getText().toString());
            // On the server, the answered comment is second in the list and the new reply is the
            // second entry in its replies.
            JsonArray replies = serverComments("v3").get(1).getAsJsonObject().getAsJsonArray("replies");
            assertEquals("Thanks", replies.get(1).getAsJsonObject().get("comment").getAsString());
        }
    }

    @Test
    public void signedOutSendSignsInThenSendsThePendingComment() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            CommentFragment f = open("v2");
            StandIn.idleUntil(() -> rows(f).size() == 1);
            // Sending while signed out starts sign-in first; once it completes, the pending text
            // is sent as user u1 without being typed again.
            f.mCommentInputTx.performClick();
            typeAndSend("Hello");
            StandIn.idleUntil(() -> rows(f).size() == 2);
            assertTrue(UserManager.getInstance().isLoggedIn());
            assertEquals("Hello", rows(f).get(0).getCommentBean().getComment());
            JsonObject sent = serverComments("v2").get(0).getAsJsonObject();
            assertEquals("Hello", sent.get("comment").getAsString());
            assertEquals("u1", sent.get("userId").getAsString());
        }
    }

    @Test
    public void deletesOnlyOwnCommentsCopiesAndReports() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            CommentFragment f = open("v1");
            signIn();
            StandIn.idleUntil(() -> rows(f).size() >= 9);

            // c11 is Carol's: copy and report only (the first reason).
            rowView(f, 1).performLongClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            // Another user's comment offers two entries: index 0 copies it and index 1 reports it.
            // The report then asks for a reason, and the first reason is chosen at 664.
            assertEquals(2, menu.getListView().getAdapter().getCount());
            shadowOf(menu).clickOnItem(0);
            ClipboardManager clipboard = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Saved for the weekend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            rowView(f, 1).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            StandIn.idleUntil(() -> f.getString(R.string.kk_report_success).equals(ShadowToast.getTextOfLatestToast()));

            // c12 is Alice's own: copy, delete, report.
            rowView(f, 0).performLongClick();
            // The user's own comment puts delete at index 1, and the positive button confirms the
            // delete.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A deleted comment stays in the list, flagged isDel and showing the deleted text, and
            // the server marks it with isDel 1.
            StandIn.idleUntil(() -> rows(f).get(0).getCommentBean().getIsDel());
            StandIn.idleUntil(() -> f.getString(R.string.kk_player_module_comment_has_deleted).equals(
                    ((TextView) rowView(f, 0).findViewById(R.id.kk_card_comment_content)).getText().toString()));
            assertEquals(1, serverComments("v1").get(0).getAsJsonObject().get("isDel").getAsInt());
        }
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() throws Exception {
        // The first load is made to fail by pointing api.base.url at a local address with no
        // StandIn running, so the retry tip appears.
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        CommentFragment f = open("v2");
        StandIn.idleUntil(() -> f.getString(R.string.kk_tip_load_fail_retry).equals(f.mTips.getText().toString()));
        try (StandIn s = StandIn.start(null)) {
            // Tapping the retry tip reloads once the server is up, and the tip hides after the
            // single comment arrives.
            f.mTips.performClick();
            StandIn.idleUntil(() -> rows(f).size() == 1);
            assertFalse(f.mTips.isShown());
        }
    }
}
