package yixia.lib.core.util;

/**
 * Device facts.
 */
public class Device {

    /** The kind of network a change reports; the app watches no network changes here. */
    public enum NetType {
    }
}
