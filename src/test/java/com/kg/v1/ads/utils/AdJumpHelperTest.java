/*
 * Robolectric tests of AdJumpHelper's URL routing. openUrl tries the app's own scheme first, then
 * a red-packet URL, and otherwise opens BbWebViewActivity; parseSchemeJump decides which scheme
 * links it handles and how. Every started intent is read from the application's shadow. The
 * account is cleared before each test because several paths sign in through the StandIn server.
 */
package com.kg.v1.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.acos.player.testing.StandIn;
import com.innlab.simpleplayer.PlayerActivityV2;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.webview.BbWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.UserManager;
import statistics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class AdJumpHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Starts signed out so the paths that need an account can be seen signing in.
        UserManager.getInstance().setAccount(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted() {
        // Takes and removes the next intent started anywhere in the application, so successive
        // calls return different intents and null once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openUrlTriesTheSchemeThenARedPacketThenTheWebPage() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            // The app's own scheme is handled as a scheme: /account signs in, no page opens.
            AdJumpHelper.openUrl(activity, "acos://bb.web/account", null);
            // Nothing starts at once; the sign-in it triggers completes later through the server.
            assertNull(nextStarted());
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());

            // A red packet's page opens after sign-in.
            UserManager.getInstance().setAccount(null, null);
            // The red-packet configuration loads asynchronously, and its current node supplies a
            // real red-packet URL to pass to openUrl.
            RedPacketConfiguration.getInstance().load();
            StandIn.idleUntil(() -> RedPacketConfiguration.getInstance().getCurrentNode() != null);
            String redPacket = RedPacketConfiguration.getInstance().getCurrentNode().getJumpUrl();
            Bundle log = new Bundle();
            // The log bundle is handed through openUrl; only its openTitle entry is checked, at
            // the web page step.
            log.putInt("from", 7);
            AdJumpHelper.openUrl(activity, redPacket, log);
            // Nothing starts before sign-in, because the red packet's page waits for an account.
            assertNull(nextStarted());
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
            // The page is started some time after sign-in. peek waits for it without removing it,
            // so nextStarted can take it on the next line.
            StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(redPacket, nextStarted().getStringExtra("url"));

            // Any other URL opens in the web page, with the opener's title.
            log.putString("openTitle", "News");
            // A URL that is neither the app's scheme nor a red packet falls through to the web
            // page.
            AdJumpHelper.openUrl(activity, s.getBaseUrl() + "/files/other.html", log);
            Intent web = nextStarted();
            assertEquals(BbWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(s.getBaseUrl() + "/files/other.html", web.getStringExtra("url"));
            // The web page's title comes from the bundle's openTitle entry.
            assertEquals("News", web.getStringExtra("title"));
            // The default 0 is passed, so a missing mode extra fails the check against 4.
            assertEquals(4, web.getIntExtra("mode", 0));
        }
    }

    @Test
    public void parseSchemeJumpHandsOnThirdPartyLinksAndHandlesOnlyWhitelistedOnes() throws Exception {
        // A third-party scheme starts its app and is handled: openUrl opens no web page after it.
        AdJumpHelper.SchemeJumpInfo info = AdJumpHelper.parseSchemeJump(activity, "weixin://dl/scan", AdJumpHelper.TYPE_NONE);
        // handled is true because parseSchemeJump itself started the other app, with an
        // ACTION_VIEW intent carrying the raw URL.
        assertTrue(info.handled);
        Intent app = nextStarted();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://dl/scan", app.getDataString());
        // This link is whitelisted, which is why it is handed on rather than ignored.
        assertTrue(AdJumpHelper.isWhitelistedUrl("weixin://dl/scan"));
        AdJumpHelper.openUrl(activity, "weixin://dl/scan", null);
        // openUrl starts the same ACTION_VIEW intent through the scheme step.
        assertEquals("weixin://dl/scan", nextStarted().getDataString());
        // Nothing else was started after it, so openUrl stopped once the scheme was handled.
        assertNull(nextStarted());

        // The app's own link opens the player and is reported.
        info = AdJumpHelper.parseSchemeJump(activity, "acos://bb.web/album?x=1", AdJumpHelper.TYPE_NONE);
        // The app's own album link is handled by starting PlayerActivityV2.
        assertTrue(info.handled);
        assertEquals(PlayerActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        // The recorded event must equal this string exactly, query string included.
        assertTrue(Analytics.getEvents().contains("scheme_jump {url=acos://bb.web/album?x=1}"));

        // A scheme not on the whitelist is left alone.
        info = AdJumpHelper.parseSchemeJump(activity, "other://bb.web/account", AdJumpHelper.TYPE_NONE);
        // Same host and path as the app's link, but the scheme is not whitelisted: not handled,
        // and nothing starts.
        assertFalse(info.handled);
        assertNull(nextStarted());

        // The account link signs in through the server, so it is checked only while a StandIn
        // runs.
        try (StandIn s = StandIn.start(null)) {
            info = AdJumpHelper.parseSchemeJump(activity, "acos://bb.web/account", AdJumpHelper.TYPE_NONE);
            assertTrue(info.handled);
            StandIn.idleUntil(() -> UserManager.getInstance().isLoggedIn());
        }
    }
}
