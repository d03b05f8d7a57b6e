/*
 * Parses json object text into a Map using one shared Jackson mapper that ignores unknown
 * properties. Parse failures give an empty map, so getResultMap never returns null.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON 转标准 Map；共用的 ObjectMapper（忽略未知字段）。
 */
public class Json2Std {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Map<String, Object> resultMap;

    /**
     * @param json JSON 对象文本；不是合法 JSON 对象时结果为空 Map
     */
    @SuppressWarnings("unchecked")
    public Json2Std(String json) {
        try {
            // The json literal null parses to null and is also replaced by an empty map. A
            // top-level array can't become a Map, and the resulting exception is caught.
            resultMap = OBJECT_MAPPER.readValue(json, Map.class);
        } catch (IOException | IllegalArgumentException e) {
            resultMap = null;
        }
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
    }

    public Map<String, Object> getResultMap() {
        return resultMap;
    }

    public static ObjectMapper getObectMapper() {
        return OBJECT_MAPPER;
    }
}
