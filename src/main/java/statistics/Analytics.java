package statistics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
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

    /** The events kept so far, oldest first, each as "name {params}". */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
