package com.nd.smartcan.live.utils;

import java.util.Map;

/**
 * Map helpers of the live pages.
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
