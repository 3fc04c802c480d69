/*
 * Drives the web page builder end to end under Robolectric. A throwaway host activity builds and
 * shows a page, and the activity intent it starts is captured and replayed to launch the page
 * activity, whose views are then checked. Because nothing renders on the JVM, one test passes the
 * served page's document title through the WebView's chrome client and checks that a title given
 * by the opener wins over it. The other test checks that a right swipe finishes the page only when
 * it was built swipeable. Each test runs against its own StandIn server, which try-with-resources
 * closes.
 */
package com.kg.v1.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.acos.player.R;
import com.acos.player.testing.Gestures;
import com.acos.player.testing.StandIn;
import com.kg.v1.webview.builder.WebPageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebPageBuilderTest {

    /**
     * Shorthand for a swipeable page with the given url and title.
     */
    private static BbWebViewActivity show(String url, String title) {
        return show(url, title, true);
    }

    /**
     * The builder only starts an activity from the host, so the shadow's next started intent is
     * replayed through buildActivity to get the page. setup() takes that page through create,
     * start and resume, so its views can be looked up. Mode stays fixed at 4 for every page these
     * tests open.
     */
    private static BbWebViewActivity show(String url, String title, boolean swipeable) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WebPageBuilder(host).setUrl(url).setMode(4).setTitle(title).setSwipeable(swipeable).build().show();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BbWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensAStandInPageWithItsTitle() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            String url = s.getBaseUrl() + "/files/redpacket.html";
            BbWebViewActivity page = show(url, null);
            WebView web = page.findViewById(R.id.webview);
            TextView title = page.findViewById(R.id.title_tx);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // With a null title from the opener, the title bar stays empty until the page itself
            // reports a title.
            assertEquals("", title.getText().toString());

            // The WebView renders nothing on the JVM: hand the page's <title> over as the engine does.
            String html;
            try (InputStream in = new URL(url).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Adding 7 skips the length of the opening tag, so the substring covers only the text
            // between the first "<title>" and the first "</title>".
            String documentTitle = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, documentTitle);
            assertEquals("Red packet", title.getText().toString());

            // A title given by the opener stays.
            page = show(url, "Offers");
            web = page.findViewById(R.id.webview);
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, documentTitle);
            assertEquals("Offers", ((TextView) page.findViewById(R.id.title_tx)).getText().toString());
        }
    }

    @Test
    public void aSwipeClosesOnlyAPageOpenedSwipeable() throws Exception {
        try (StandIn s = StandIn.start(null)) {
            String url = s.getBaseUrl() + "/files/redpacket.html";
            BbWebViewActivity fixed = show(url, null, false);
            Gestures.swipeRight(fixed);
            // A page built with swipeable false ignores the gesture and keeps running.
            assertFalse(fixed.isFinishing());
            BbWebViewActivity swipeable = show(url, null, true);
            Gestures.swipeRight(swipeable);
            assertTrue(swipeable.isFinishing());
        }
    }
}
