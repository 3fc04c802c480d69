/*
 * Drives NetGo POST requests end to end against a StandIn server, checking a JSON success reply,
 * an HTTP 404, an unreachable host and cancellation by tag. Each request carries one form param
 * and the tag "t" and hands its outcome to a Result callback. The test then idles with
 * StandIn.idleUntil until that callback has stored something.
 */
package tv.yixia.component.third.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acos.player.testing.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

@RunWith(RobolectricTestRunner.class)
public class NetGoTest {

    /**
     * Keeps whichever callback ran, the response or the exception, in one AtomicReference, so a
     * null value means no callback ran.
     */
    private static class Result extends StringCallback {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(NetResponse<String> response) {
            value.set(response);
        }

        @Override
        public void onFailure(NetException exception) {
            value.set(exception);
        }
    }

    private static Result post(String url) {
        Result result = new Result();
        NetGo.post(url).addObjectParams(Collections.singletonMap("account", "u1")).tag("t").enqueue(result);
        return result;
    }

    @Test
    public void postsFormParamsToTheStandInAndAnswersOnTheMainThread() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            Result result = post("/user/login");
            StandIn.idleUntil(() -> result.value.get() != null);
            @SuppressWarnings("unchecked")
            JsonObject json = JsonParser.parseString(((NetResponse<String>) result.value.get()).getBody()).getAsJsonObject();
            assertEquals(0, json.get("code").getAsInt());
            assertEquals("Alice", json.getAsJsonObject("data").getAsJsonObject("user").get("nickName").getAsString());
        }
    }

    @Test
    public void httpErrorsAndAnUnreachableServerReachOnFailure() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            Result missing = post("/no/such/path");
            StandIn.idleUntil(() -> missing.value.get() != null);
            assertEquals(404, ((NetException) missing.value.get()).getCode());
        }
        // The StandIn is closed by now and port 9 on the loopback address is expected to have no
        // listener, so the failure carries no HTTP status and its code is 0.
        Result down = post("http://127.0.0.1:9/user/login");
        StandIn.idleUntil(() -> down.value.get() != null);
        assertTrue(down.value.get() instanceof NetException);
        assertEquals(0, ((NetException) down.value.get()).getCode());
    }

    @Test
    public void cancelledRequestsCallNothing() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            Result result = post("/user/login");
            // The second request shares tag "t" but is posted after the cancel; waiting for its
            // answer gives the first request time to have answered had it not been cancelled.
            NetGo.cancel("t", 0);
            Result other = post("/user/login");
            StandIn.idleUntil(() -> other.value.get() != null);
            assertNull(result.value.get());
        }
    }
}
