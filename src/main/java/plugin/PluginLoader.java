package plugin;

import android.app.Activity;

import java.util.Map;

/**
 * Loads a plugin; registered in component.ComponentManager as "component.bobo.plugin.load" (no
 * plugin is part of this app, so none is registered).
 */
public interface PluginLoader {

    void load(Activity activity, int type, Map<String, String> params);
}
