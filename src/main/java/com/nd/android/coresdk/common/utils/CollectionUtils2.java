/*
 * isEmpty treats a null collection the same as one with no elements.
 */
package com.nd.android.coresdk.common.utils;

import java.util.Collection;

public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
