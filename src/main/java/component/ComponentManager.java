package component;

import java.util.HashMap;
import java.util.Map;

/**
 * Components of the app by key (e.g. "component.bobo.upload"), registered when the app starts.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();
    private final Map<String, Object> components = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Object component) {
        components.put(key, component);
    }

    /** null when no component is registered under the key */
    public synchronized Object getComponent(String key) {
        return components.get(key);
    }
}
