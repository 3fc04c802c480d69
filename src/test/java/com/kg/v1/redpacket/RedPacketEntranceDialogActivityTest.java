/*
 * Robolectric tests of the red packet entrance popup. open builds it with EXTRA_FROM 1, a type,
 * and an optional RedPacketNode; node builds that node from JSON with Gson, and lastEvent reads
 * the newest Analytics event, which the tests use to check what each action logged. The tests
 * cover the configured image loading from the StandIn server, the fallback container when the
 * image fails, what a click does for type 2 and for type 1, and every way the popup closes.
 */
package com.kg.v1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.acos.player.R;
import com.acos.player.testing.StandIn;
import com.google.gson.Gson;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.update.UpgradeEvent;
import com.kg.v1.webview.BbWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.UserManager;
import statistics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class RedPacketEntranceDialogActivityTest {

    @Before
    public void signOut() {
        // Starts each test signed out, so the sign-in test can see isLoggedIn flip.
        UserManager.getInstance().setAccount(null, null);
    }

    private static RedPacketEntranceDialogActivity open(RedPacketNode node, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketEntranceDialogActivity.class)
                .putExtra(RedPacketEntranceDialogActivity.EXTRA_FROM, 1)
                .putExtra(RedPacketEntranceDialogActivity.EXTRA_TYPE, type);
        if (node != null) {
            intent.putExtra(RedPacketEntranceDialogActivity.EXTRA_DATA, node);
        }
        return Robolectric.buildActivity(RedPacketEntranceDialogActivity.class, intent).setup().get();
    }

    private static RedPacketNode node(String imageUrl, String jumpUrl) {
        // Gson writes a string as a quoted, escaped JSON string and null as null, so a null
        // argument leaves that field unset in the node.
        return new Gson().fromJson("{\"imageUrl\":" + new Gson().toJson(imageUrl) + ",\"jumpUrl\":" + new Gson().toJson(jumpUrl) + "}", RedPacketNode.class);
    }

    private static String lastEvent() {
        List<String> events = Analytics.getEvents();
        // Throws on an empty list; callers only use it after opening a popup, which always logs a
        // show event.
        return events.get(events.size() - 1);
    }

    @Test
    public void showsTheConfiguredNodesImageFromTheStandIn() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            RedPacketConfiguration.getInstance().load();
            // The home page loads the configuration too: wait for this stand-in's.
            StandIn.idleUntil(() -> RedPacketConfiguration.getInstance().getCurrentNode() != null
                    && RedPacketConfiguration.getInstance().getCurrentNode().getJumpUrl().startsWith(s.getBaseUrl()));
            // The wait above guarantees this node came from this server, so its jump page sits
            // under the server's base URL.
            RedPacketNode node = RedPacketConfiguration.getInstance().getCurrentNode();
            assertEquals(s.getBaseUrl() + "/files/redpacket.html", node.getJumpUrl());

            RedPacketEntranceDialogActivity popup = open(node, 1);
            // lastEvent is passed as the message so a failure prints the event that was logged.
            assertTrue(lastEvent(), lastEvent().startsWith("red_popup_show") && lastEvent().contains("id=redpacket"));
            assertTrue(RedPacketStatusHolder.getInstance().isShowing());
            ImageView image = popup.findViewById(R.id.iv_redpacket_entrance_dialog_bg);
            View container = popup.findViewById(R.id.float_container);
            // The image loads asynchronously; once it is a BitmapDrawable, the image shows and the
            // fallback container stays hidden.
            StandIn.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void anImageThatFailsShowsTheContainer() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            // A missing image makes the load fail; the popup then shows the container and hides
            // the image as INVISIBLE, not GONE.
            RedPacketEntranceDialogActivity popup = open(node(s.getBaseUrl() + "/files/missing.png", null), 1);
            View container = popup.findViewById(R.id.float_container);
            StandIn.idleUntil(() -> container.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, popup.findViewById(R.id.iv_redpacket_entrance_dialog_bg).getVisibility());
        }
    }

    @Test
    public void loginOpensTheJumpPageForType2AndSignsInOtherwise() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            String page = s.getBaseUrl() + "/files/redpacket.html";
            // With type 2, tapping the image logs area=1, opens the jump page in
            // BbWebViewActivity, finishes with RESULT_OK, and does not sign in.
            RedPacketEntranceDialogActivity popup = open(node(null, page), 2);
            popup.findViewById(R.id.iv_redpacket_entrance_dialog_bg).performClick();
            assertTrue(lastEvent(), lastEvent().startsWith("red_popup_click") && lastEvent().contains("area=1"));
            Intent web = shadowOf(popup).getNextStartedActivity();
            assertEquals(BbWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page, web.getStringExtra("url"));
            assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
            assertTrue(popup.isFinishing());
            assertFalse(UserManager.getInstance().isLoggedIn());

            // With type 1, login finishes the popup at once and logs from=300, while the sign-in
            // itself completes later as u1.
            popup = open(node(null, page), 1);
            popup.login(null);
            assertTrue(popup.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
            assertTrue(Analytics.getEvents().contains("red_packet_login {from=300}"));
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            assertEquals("u1", UserManager.getInstance().getUserId());
        }
    }

    @Test
    public void cancelBackUpgradeAndAMissingNodeClose() {
        // No server is needed here: each of these paths closes the popup without loading anything.
        RedPacketEntranceDialogActivity popup = open(node(null, null), 1);
        popup.cancelBtn(null);
        assertTrue(popup.isFinishing());
        // Both the cancel button and back are logged as area=2.
        assertTrue(lastEvent(), lastEvent().startsWith("red_popup_click") && lastEvent().contains("area=2"));

        popup = open(node(null, null), 1);
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
        assertTrue(lastEvent(), lastEvent().contains("area=2"));

        popup = open(node(null, null), 1);
        assertFalse(popup.isFinishing());
        // The popup reacts to an UpgradeEvent during post, since finishing is asserted right after
        // it.
        EventBus.getDefault().post(new UpgradeEvent());
        assertTrue(popup.isFinishing());

        // Without a node the popup finishes during setup and logs red_popup_show with no
        // parameters.
        assertTrue(open(null, 1).isFinishing());
        assertEquals("red_popup_show", lastEvent());
    }
}
