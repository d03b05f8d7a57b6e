/*
 * Converts between json text and objects, maps, lists and org.json objects with its own Jackson
 * mapper that ignores unknown properties. Unlike Json2Std, parse errors are thrown to the caller
 * as IOException rather than turned into empty results.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jackson 的 JSON 转换帮助类
 */
public final class JsonUtils {
    /**
     * A separate instance from Json2Std's mapper, so configuring one doesn't change the other.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static String obj2json(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static Map<String, Object> json2map(String json) throws IOException {
        // The anonymous TypeReference keeps the generic Map<String, Object> type available at
        // runtime.
        return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
        });
    }

    public static <T> List<T> json2list(String json, Class<T> clazz) throws IOException {
        // Builds the type List<clazz>, so each element is converted to clazz instead of being left
        // as a Map.
        CollectionType type = MAPPER.getTypeFactory().constructCollectionType(List.class, clazz);
        return MAPPER.readValue(json, type);
    }

    public static String map2jsonStr(Map<String, ?> map) throws IOException {
        return MAPPER.writeValueAsString(map);
    }

    public static String list2jsonStr(List<?> list) throws IOException {
        return MAPPER.writeValueAsString(list);
    }

    public static JSONObject map2jsonObj(Map<String, ?> map) throws JsonProcessingException, JSONException {
        // Goes through json text: Jackson writes the map, then org.json parses that text again.
        return new JSONObject(MAPPER.writeValueAsString(map));
    }
}
