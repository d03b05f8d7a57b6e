/*
 * Converts a message's extra values to and from the JSON array text of its ext column. serialize
 * writes five fields for each value, and deserialize rebuilds them into an insertion-ordered map
 * keyed by key. A JSON error is printed, and whatever was built before it is returned.
 */
package com.nd.android.coresdk.message.ext;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra values of a message as stored in its ext column: a JSON array of
 * {key, value, local, remote, forwardable}.
 */
public final class MessageExtSerializer {

    private MessageExtSerializer() {
    }

    public static String serialize(Collection<MessageExt> exts) {
        JSONArray array = new JSONArray();
        try {
            for (MessageExt ext : exts) {
                JSONObject json = new JSONObject();
                json.put("key", ext.getKey());
                json.put("value", ext.getValue());
                json.put("local", ext.isLocal());
                json.put("remote", ext.isRemote());
                json.put("forwardable", ext.isForwardable());
                array.put(json);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, so the text holds only the values added before the
            // failure.
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * The values by key; an empty or unreadable column gives none.
     */
    public static Map<String, MessageExt> deserialize(String text) {
        Map<String, MessageExt> exts = new LinkedHashMap<>();
        // Null or empty text gives an empty map, not an error.
        if (TextUtils.isEmpty(text)) {
            return exts;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String key = json.optString("key");
                // Entries without a key are skipped; a key that repeats keeps its last entry,
                // which takes the first entry's position in the map.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // isNull is true for a missing or JSON-null value, so both give null rather than
                // optString's text. A missing local flag defaults to true, while remote and
                // forwardable default to false; for example {"key":"a"} gives value null, local
                // true, remote false.
                MessageExt ext = new MessageExt(key, json.isNull("value") ? null : json.optString("value"))
                        .toLocalDb(json.optBoolean("local", true))
                        .toRemote(json.optBoolean("remote"));
                ext.forwardable(json.optBoolean("forwardable"));
                exts.put(key, ext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exts;
    }
}
