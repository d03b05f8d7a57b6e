// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): player options by name.
// PLMediaPlayer reads "start-position" (ms); the platform player has no use for the others.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }

    int getInteger(String key, int fallback) {
        Integer value = integers.get(key);
        return value != null ? value : fallback;
    }
}
