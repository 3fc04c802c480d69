package statistics;

import java.util.HashMap;

/**
 * Builds one analytics event: its params, then its name; {@link #send()} records it through
 * {@link Analytics#onEvent(String, java.util.Map)}.
 */
public class EventBuilder {

    private final HashMap<String, String> params = new HashMap<>();
    private String name;

    public EventBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public EventBuilder name(String name) {
        this.name = name;
        return this;
    }

    public void send() {
        Analytics.onEvent(name, params);
    }
}
