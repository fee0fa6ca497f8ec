// Stand-in for the NRTC SDK's CollectionUtils (not served).
package com.netease.nrtc.utility;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
