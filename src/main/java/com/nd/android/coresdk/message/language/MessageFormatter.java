package com.nd.android.coresdk.message.language;

import java.util.Map;

/**
 * Fills the places of a text from a map.
 */
public interface MessageFormatter {
    CharSequence format(CharSequence text, Map<String, String> values);
}
