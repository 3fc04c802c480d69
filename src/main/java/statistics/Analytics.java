package statistics;

import android.util.Log;

import com.mirovex.v3.model.media.BbMediaUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics stand-in: the statistics upload service is not part of this app. Events are kept in
 * memory (the last 500) and logged.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();
    private static final List<String> EVENTS = new ArrayList<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void onEvent(String name) {
        onEvent(name, null);
    }

    public static void onEvent(String name, Map<String, String> params) {
        String event = params == null || params.isEmpty() ? name : name + " " + params;
        synchronized (EVENTS) {
            if (EVENTS.size() >= 500) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
        Log.i("Analytics", event);
    }

    /** A link into the app (a scheme URL) was followed. */
    public void reportSchemeJump(String url) {
        onEvent("scheme_jump", Collections.singletonMap("url", url));
    }

    /** Handing the user back to the browser that opened the app failed. */
    public void reportBackError(String browserCode) {
        onEvent("back_browser_error", Collections.singletonMap("browser", browserCode));
    }

    /** The signed-in user followed (follow true) or unfollowed user from a list (source 6 search), mediaId the video it was done on or null. */
    public void followUser(String mediaId, BbMediaUser user, int source, boolean follow) {
        Map<String, String> params = new HashMap<>();
        params.put("mediaId", mediaId);
        params.put("uid", user.getUserId());
        params.put("source", String.valueOf(source));
        onEvent(follow ? "follow_user" : "unfollow_user", params);
    }

    /** A search result was opened: id of the video (type 1) or user (type 2). */
    public void searchResultClick(String id, String keyword, int type, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("from", String.valueOf(from));
        onEvent("search_result_click", params);
    }

    /** What the user did with a video (action 2: left its player), from the card it was on. */
    public void reportUserAction(String mediaId, int mediaType, int cardType, String extra, String action, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("mediaId", mediaId);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("cardType", String.valueOf(cardType));
        params.put("extra", extra);
        params.put("action", action);
        params.put("source", source);
        onEvent("user_action", params);
    }

    /** A sign-in was started from this place. */
    public void setLoginFrom(String from) {
        onEvent("login_from", Collections.singletonMap("from", from));
    }

    /** The events kept so far, oldest first, each as "name {params}". */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
