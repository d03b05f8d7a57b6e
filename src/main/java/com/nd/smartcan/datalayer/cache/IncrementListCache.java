/*
 * Stores list results row by row in SQLite. Each Api gets its own table in a database chosen by
 * the Api's dbName param. A shared _list_request table keeps the key field, tick and expire for
 * each cache key and table pair. updateListCache flattens each item into columns, adds any missing
 * columns on the fly, and replaces the current member's row that has the same key field value, all
 * in one transaction. The other public methods read or write the _list_request record, or delete
 * rows of the Api's table.
 */
package com.nd.smartcan.datalayer.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The row caches of lists kept item by item (increment mode): one table per Api in the Api's
 * database ("dbName" param), a column per item field (a nested object's fields as
 * "<name>__<field>", "_exinfo" left off the name), rows of the logged-in member; with the key
 * field, tick and expiry of each list request. CacheProxyDb's list-cache methods hand on to it.
 */
public final class IncrementListCache {
    private IncrementListCache() {
    }

    public static String tableName(Api api) {
        // Lowercases ns_name and turns every character other than a-z, 0-9 or underscore into an
        // underscore, e.g. ns "Im.Chat" with name "msg-list" gives "im_chat_msg_list".
        return (api.getNs() + "_" + api.getName()).toLowerCase().replaceAll("[^a-z0-9_]", "_");
    }

    public static ISQLiteDb dbOf(Api api) {
        // With no params or no dbName entry, rows go to the datalayer_list_cache database. Any
        // other value is converted to a string and opened through DbManager, which hands back the
        // same connection for the same name.
        Object dbName = api.params == null ? null : api.params.get("dbName");
        return DbManager.instance().getDb(dbName == null ? "datalayer_list_cache" : String.valueOf(dbName));
    }

    /**
     * Keeps the list's items as rows (a new item replaces the row with the same key field value).
     * arguments: keyField, tick, expire (seconds) of the list request.
     */
    public static void updateListCache(String cacheKey, Api api, List<Object> list, HashMap<String, Object> additionalParamKeys,
                                Map<String, Object> arguments) {
        ISQLiteDb db = dbOf(api);
        String table = tableName(api);
        String keyField = String.valueOf(arguments.get("keyField"));
        ensureRequestTable(db);
        // Holds the table's current column names; new names are added to it as the loop below
        // creates columns.
        Set<String> columns = ensureTable(db, table);
        String member = MemberWrapper.instance().getId();
        db.beginTransaction();
        try {
            for (Object item : list) {
                Map<String, Object> row = flatten(item);
                if (additionalParamKeys != null) {
                    // Extra request parameters go into every row and overwrite item fields that
                    // have the same name.
                    row.putAll(additionalParamKeys);
                }
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Object> field : row.entrySet()) {
                    // Set.add returns true only for a name not yet a column, so each new field
                    // causes one ALTER TABLE with an untyped column. Double quotes are stripped so
                    // the name stays inside the quoted identifier.
                    if (columns.add(field.getKey())) {
                        db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getKey().replace("\"", "") + "\"");
                    }
                    put(values, field.getKey(), field.getValue());
                }
                // Set after the field loop, so these two columns win over any item field with the
                // same name.
                values.put("_cache_key", cacheKey);
                values.put("_member_id", member);
                // Deletes the current member's row whose key field, compared as text, equals this
                // item's value, then inserts the new row. CAST lets a stored integer 5 match the
                // argument "5", so the pair acts as a replace instead of adding a duplicate.
                db.delete(table, "CAST(\"" + keyField + "\" AS TEXT) = ? AND _member_id = ?",
                        new String[]{String.valueOf(row.get(keyField)), member});
                db.insert(table, null, values);
            }
            ContentValues request = new ContentValues();
            request.put("key_field", keyField);
            // Updates key_field when a record for this cache key and table exists; otherwise
            // inserts one with tick and expire set to 0.
            if (db.update("_list_request", request, "cache_key = ? AND api = ?", new String[]{cacheKey, table}) == 0) {
                request.put("cache_key", cacheKey);
                request.put("api", table);
                request.put("tick", 0L);
                request.put("expire", 0L);
                db.insert("_list_request", null, request);
            }
            // Only a loop that finishes marks the transaction successful. If an insert or ALTER
            // throws, endTransaction rolls back this call's changes.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Drops the rows whose key field value is one of keys (comma separated). */
    public static void deleteListCache(String keys, String cacheKey, Api api) {
        ISQLiteDb db = dbOf(api);
        // Reads the key field recorded by updateListCache. Without such a record, or with null or
        // empty keys, nothing is deleted.
        String keyField = requestField(db, cacheKey, api, "key_field");
        if (keyField == null || keys == null || keys.isEmpty()) {
            return;
        }
        // Builds one placeholder per key: "a, b,c" gives IN (?,?,?) with trimmed args a, b, c, and
        // the member id appended as the last argument.
        String[] values = keys.split(",");
        List<String> args = new ArrayList<>();
        StringBuilder in = new StringBuilder();
        for (String value : values) {
            in.append(in.length() == 0 ? "?" : ",?");
            args.add(value.trim());
        }
        args.add(MemberWrapper.instance().getId());
        db.delete(tableName(api), "CAST(\"" + keyField + "\" AS TEXT) IN (" + in + ") AND _member_id = ?", args.toArray(new String[0]));
    }

    public static void updateTickforListRequest(long tick, String cacheKey, Api api) {
        updateRequest(cacheKey, api, "tick", tick);
    }

    public static void updateExpireforListRequest(long expire, String cacheKey, Api api) {
        updateRequest(cacheKey, api, "expire", expire);
    }

    /** @return the tick of the list request, 0 if it has none */
    public static long getTickforListRequest(String cacheKey, Api api) {
        String tick = requestField(dbOf(api), cacheKey, api, "tick");
        // The INTEGER tick is read back as text and parsed; a missing record and a NULL tick both
        // give 0.
        return tick == null ? 0L : Long.parseLong(tick);
    }

    /** Drops the rows and the list requests of this Api. */
    public static void clearListCache(Api api) {
        ISQLiteDb db = dbOf(api);
        // Creates both tables first, so the deletes below run even on a database that never stored
        // this Api's lists.
        ensureRequestTable(db);
        ensureTable(db, tableName(api));
        db.delete(tableName(api), null, null);
        db.delete("_list_request", "api = ?", new String[]{tableName(api)});
    }

    /**
     * Sets one column of the request record. When no record exists, inserts one holding only this
     * column plus cache_key and api, leaving the other columns NULL.
     */
    private static void updateRequest(String cacheKey, Api api, String column, long value) {
        ISQLiteDb db = dbOf(api);
        ensureRequestTable(db);
        ContentValues values = new ContentValues();
        values.put(column, value);
        if (db.update("_list_request", values, "cache_key = ? AND api = ?", new String[]{cacheKey, tableName(api)}) == 0) {
            values.put("cache_key", cacheKey);
            values.put("api", tableName(api));
            db.insert("_list_request", null, values);
        }
    }

    private static String requestField(ISQLiteDb db, String cacheKey, Api api, String column) {
        ensureRequestTable(db);
        Cursor cursor = db.query("_list_request", new String[]{column}, "cache_key = ? AND api = ?",
                new String[]{cacheKey, tableName(api)}, null, null, null);
        try {
            // Returns the first matching record's column as text, or null when there is no record
            // or the value is SQL NULL. The finally block closes the cursor on both paths.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void ensureRequestTable(ISQLiteDb db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS _list_request (cache_key TEXT, api TEXT, key_field TEXT, tick INTEGER, expire INTEGER)");
    }

    /** Creates the table if needed; @return its columns */
    public static Set<String> ensureTable(ISQLiteDb db, String table) {
        // A new table starts with only the _cache_key and _member_id columns; updateListCache adds
        // item fields later.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_cache_key TEXT, _member_id TEXT)");
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> flatten(Object item) {
        Map<String, Object> row = new HashMap<>();
        if (!(item instanceof Map)) {
            return row;
        }
        for (Map.Entry<String, Object> field : ((Map<String, Object>) item).entrySet()) {
            if (field.getValue() instanceof Map) {
                String prefix = field.getKey().replaceAll("_exinfo$", "");
                for (Map.Entry<String, Object> sub : ((Map<String, Object>) field.getValue()).entrySet()) {
                    row.put(prefix + "__" + sub.getKey(), sub.getValue());
                }
            } else {
                row.put(field.getKey(), field.getValue());
            }
        }
        return row;
    }

    /**
     * Integer, Long and Short are stored as long, other numbers as double, and booleans as 1 or 0.
     * Collections become a JSON array string; anything else is stored through String.valueOf.
     */
    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Collection) {
            values.put(key, new JSONArray((Collection<?>) value).toString());
        } else {
            values.put(key, String.valueOf(value));
        }
    }

}
