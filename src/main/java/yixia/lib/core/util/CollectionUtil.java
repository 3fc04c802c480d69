/*
 * Null-safe emptiness check: null and empty collections both count as empty.
 */
package yixia.lib.core.util;

import java.util.Collection;

public class CollectionUtil {

    /** null-safe */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
