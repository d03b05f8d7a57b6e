package com.nd.android.coresdk.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the header text of a message ("name:value" lines) into a map.
 */
public final class MessageConverter {
    private MessageConverter() {
    }

    public static Map<String, String> toHeaderMap(String header) {
        Map<String, String> map = new HashMap<>();
        if (header == null) {
            return map;
        }
        for (String line : header.split("\r?\n")) {
            int index = line.indexOf(':');
            if (index > 0) {
                map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return map;
    }
}
