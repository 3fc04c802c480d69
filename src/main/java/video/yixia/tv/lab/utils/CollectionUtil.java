/*
 * Treats a null collection and an empty one alike as empty.
 */
package video.yixia.tv.lab.utils;

import java.util.Collection;

public class CollectionUtil {

    /** null-safe */
    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
