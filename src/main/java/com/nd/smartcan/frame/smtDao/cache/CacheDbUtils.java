package com.nd.smartcan.frame.smtDao.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Column helpers of the business cache tables: the sql type of each field, and a field name as a
 * quoted column name.
 */
final class CacheDbUtils {
    private CacheDbUtils() {
    }

    /**
     * The sql type of each field of the row: the type the field dictionary gives, else INTEGER for
     * whole numbers and booleans, REAL for other numbers, TEXT for the rest.
     */
    static Map<String, String> guessDict(Map<String, Object> row, Map<String, String> fieldDict) {
        Map<String, String> dict = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            String type = fieldDict == null ? null : fieldDict.get(entry.getKey());
            if (type == null) {
                Object value = entry.getValue();
                type = value instanceof Integer || value instanceof Long || value instanceof Short
                        || value instanceof Boolean ? "INTEGER"
                        : value instanceof Number ? "REAL" : "TEXT";
            }
            dict.put(entry.getKey(), type);
        }
        return dict;
    }

    static String toDbField(String field) {
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }
}
