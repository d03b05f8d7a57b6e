/*
 * Keeps one private SQLite database of cached business api results, creating the four bookkeeping
 * tables when constructed. A list request is stored as one cp_list_request_mstr row per page. Its
 * rows live in a per-api business table, found through cp_entity, and are tied to a page through
 * cp_list_requestd_det with a list_order. List reads join those three tables. Deletes that drop
 * pages clear the link rows first, because the links are found through those pages. Expire columns
 * hold epoch seconds and are compared against now().
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The business cache's database: list requests (cp_list_request_mstr, one row per request page,
 * with its expiry, tick and global values), their rows in order (cp_list_requestd_det, linking a
 * request page to rows of the business table), the business tables themselves (one per api, known
 * in cp_entity with their key field), and detail requests (cp_detail_cache). Times are epoch
 * seconds.
 */
final class ICacheImp {
    private static final String TAG = "ICacheImp";
    /** Prefixes BusinessCache puts before a map or list value kept as json */
    private static final String MAP_PREFIX = "\u2122\u2122\u2122\u2122";
    /**
     * A text value starting with this or the other prefix is parsed back from json by value().
     * Text with neither prefix is returned as it is.
     */
    private static final String LIST_PREFIX = "\u00a9\u00a9\u00a9";

    /**
     * The connection every query in this class runs on.
     */
    private final SQLiteDatabase mDb;

    /**
     * Opens or creates the named database in app-private mode, then creates the bookkeeping tables
     * if they are absent. Business tables are made later by createCacheTable.
     */
    ICacheImp(Context context, String dbName) {
        mDb = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // req is the page id that cp_list_requestd_det.request_seq points to. A request has one
        // row for each page and last_seq, scoped to a member by _member_id.
        mDb.execSQL("create table if not exists cp_list_request_mstr (req integer primary key autoincrement, request text,"
                + " last_seq text, page integer, entity_id integer, api_ns text, api_name text, expire integer, tick integer,"
                + " global text, _member_id integer)");
        // The composite key lets a row be linked to a given page only once, and list_order sorts
        // the joined rows when they are read.
        mDb.execSQL("create table if not exists cp_list_requestd_det (request_seq integer, cache_seq integer,"
                + " list_order integer, primary key (request_seq, cache_seq))");
        // Keyed by request, member and api, so each such combination holds one data value. key
        // lets detailCacheFieldList look up by item key instead of by api_name.
        mDb.execSQL("create table if not exists cp_detail_cache (request text, entity_id integer, member_id integer,"
                + " api_ns text, api_name text, key text, data text, expire integer, tick integer,"
                + " primary key (request, member_id, api_ns, api_name))");
        // Maps an api (namespace plus name) to its business table and key field. tableOf reads
        // this table, and checkKeyFieldIndex replaces the row.
        mDb.execSQL("create table if not exists cp_entity (table_name text, key_field text, api_ns text, api_name text,"
                + " entity_id integer, primary key (api_ns, api_name))");
    }

    /**
     * Gives outside code the same connection this class writes through.
     */
    SQLiteDatabase getDb() {
        return mDb;
    }

    /**
     * Epoch seconds, the unit of every expire column; for example 12345 ms gives 12.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- detail requests ----

    void deleteDetailCache(int entityId, String request, String key) {
        // A row goes only when entity, request and key all match. A null key matches nothing under
        // SQL equality, so that call removes no row.
        mDb.execSQL("delete from cp_detail_cache where entity_id=? and request=? and key=?", new Object[]{entityId, request, key});
    }

    String detailCacheField(String field, String request, String ns, String name, String key, int memberId) {
        // field is concatenated into the SQL, so checkField limits it to four column names and
        // throws IllegalArgumentException for anything else.
        checkField(field, "data", "key", "expire", "tick");
        // key is not part of this lookup. The primary key allows at most one row; a missing row or
        // a stored NULL both give null.
        return string("select " + field + " from cp_detail_cache where request=? and api_ns=? and api_name=? and member_id=?",
                request, ns, name, String.valueOf(memberId));
    }

    List<String> detailCacheFieldList(String field, String request, String ns, List<String> keyList, int memberId) {
        checkField(field, "data", "key", "expire", "tick");
        List<String> values = new ArrayList<String>();
        // One query per key. Keys with no row or a null value are skipped, so the result can be
        // shorter than keyList and its positions need not line up with it.
        for (String key : keyList) {
            String value = string("select " + field + " from cp_detail_cache where request=? and api_ns=? and key=? and member_id=?",
                    request, ns, key, String.valueOf(memberId));
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    boolean detailRequestExpired(String request, String ns, String name, String key, int memberId) {
        String expire = detailCacheField("expire", request, ns, name, key, memberId);
        // A missing row or a null expire counts as expired. For example, expire 100 is expired at
        // now 101 but not at now 100; non-numeric text would throw NumberFormatException.
        return expire == null || Long.parseLong(expire) < now();
    }

    boolean existDetailRequest(String request, String ns, String name, int memberId) {
        // A row whose data is NULL counts as absent.
        return detailCacheField("data", request, ns, name, null, memberId) != null;
    }

    // ---- list requests ----

    boolean existListRequest(String request, String lastSeq, int page, int memberId, String ns, String name) {
        // True when a page row matches all six values.
        return string("select req from cp_list_request_mstr where request=? and last_seq=? and page=? and _member_id=?"
                + " and api_ns=? and api_name=?", request, lastSeq, String.valueOf(page), String.valueOf(memberId), ns, name) != null;
    }

    /**
     * Takes name before ns, unlike existListRequest; the query binds ns first and then name.
     */
    boolean listRequestExpired(String request, String lastSeq, int page, int memberId, String name, String ns) {
        String expire = string("select expire from cp_list_request_mstr where request=? and last_seq=? and page=? and _member_id=?"
                + " and api_ns=? and api_name=?", request, lastSeq, String.valueOf(page), String.valueOf(memberId), ns, name);
        return expire == null || Long.parseLong(expire) < now();
    }

    /**
     * Null when there is no row or no global value, or when JsonUtils.json2map throws IOException.
     */
    Map<String, Object> globalVarForListRequest(String request, String lastSeq, int page, int memberId, String name, String ns) {
        String global = string("select global from cp_list_request_mstr where request=? and last_seq=? and page=? and _member_id=?"
                + " and api_ns=? and api_name=?", request, lastSeq, String.valueOf(page), String.valueOf(memberId), ns, name);
        try {
            return global == null ? null : JsonUtils.json2map(global);
        } catch (IOException e) {
            return null;
        }
    }

    /** A field (expire, tick, global, last_seq, page) of the request's last page; of page 0 in increment mode. */
    String listCacheField(String field, String request, String ns, boolean incrementMode, int memberId) {
        checkField(field, "expire", "tick", "global", "last_seq", "page");
        // order by page desc limit 1 picks the highest page number, and in increment mode only
        // page 0 can match. last_seq and api_name are not in the filter.
        return string("select " + field + " from cp_list_request_mstr where request=? and api_ns=? and _member_id=?"
                + (incrementMode ? " and page=0" : "") + " order by page desc limit 1", request, ns, String.valueOf(memberId));
    }

    /** The rows of the request's pages 0..maxPage (of that last seq), in list order, at most pageSize a page. */
    List<Map<String, Object>> arrayOfListRequest(String request, String lastSeq, String name, int maxPage, int pageSize,
                                                 int memberId, String ns, String lastSeqField) {
        // Without a cp_entity row there is no business table to join, so the result is an empty
        // list rather than an error.
        String table = tableOf(ns, name);
        if (table == null) {
            return new ArrayList<Map<String, Object>>();
        }
        // The table name from cp_entity is concatenated into the SQL. The limit is pageSize times
        // the page count; for example, pageSize 20 and maxPage 2 allow 60 rows.
        return rows("select t.* from " + table + " t join cp_list_requestd_det d on t._cache_seq=d.cache_seq"
                + " join cp_list_request_mstr m on d.request_seq=m.req where m.request=? and m.last_seq=? and m.page<=?"
                + " and m._member_id=? and m.api_ns=? and m.api_name=? order by d.list_order limit ?", request, lastSeq,
                String.valueOf(maxPage), String.valueOf(memberId), ns, name, String.valueOf(pageSize * (maxPage + 1)));
    }

    /** The rows of all the request's pages up to maxPage, in list order; page 0 only in increment mode. */
    List<Map<String, Object>> searchListCache(String request, int maxPage, int memberId, String ns, boolean incrementMode,
                                              int pageSize) {
        // The api name comes from any stored page of the request, since only ns is given. With no
        // page stored, the result is empty.
        String name = string("select api_name from cp_list_request_mstr where request=? and api_ns=? and _member_id=? limit 1",
                request, ns, String.valueOf(memberId));
        String table = name == null ? null : tableOf(ns, name);
        if (table == null) {
            return new ArrayList<Map<String, Object>>();
        }
        // Increment mode reads page 0 whatever maxPage is, so the limit is one page; for example,
        // pageSize 10 allows 10 rows.
        int lastPage = incrementMode ? 0 : maxPage;
        // Unlike arrayOfListRequest, last_seq and api_name are not filtered, so rows of every last
        // seq of the request join in.
        return rows("select t.* from " + table + " t join cp_list_requestd_det d on t._cache_seq=d.cache_seq"
                + " join cp_list_request_mstr m on d.request_seq=m.req where m.request=? and m.page<=? and m._member_id=?"
                + " and m.api_ns=? order by d.list_order limit ?", request, String.valueOf(lastPage),
                String.valueOf(memberId), ns, String.valueOf(pageSize * (lastPage + 1)));
    }

    void doUpdateTickForListRequest(long tick, String request, int memberId, String name, String ns) {
        // Sets the tick on each page row of the request for that member and api.
        mDb.execSQL("update cp_list_request_mstr set tick=? where request=? and _member_id=? and api_name=? and api_ns=?",
                new Object[]{tick, request, memberId, name, ns});
    }

    void updateMstrExpire(String request, int expire, String name, String ns) {
        // expire is passed through BusinessCache.expireTime before it is stored. _member_id is not
        // in the filter, so the pages of every member change.
        mDb.execSQL("update cp_list_request_mstr set expire=? where request=? and api_name=? and api_ns=?",
                new Object[]{BusinessCache.expireTime(expire), request, name, ns});
    }

    /** Drops a request's pages and their row links (of one member). */
    void deleteCacheData(String request, int memberId, String name, String ns) {
        // Links go first because they are found through the page rows that the next statement
        // removes. Rows of the business table stay.
        mDb.execSQL("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr"
                + " where request=? and _member_id=? and api_name=? and api_ns=?)", new Object[]{request, memberId, name, ns});
        mDb.execSQL("delete from cp_list_request_mstr where request=? and _member_id=? and api_name=? and api_ns=?",
                new Object[]{request, memberId, name, ns});
    }

    /** Drops a request's pages and row links (of every member), and with withRows the rows they linked. */
    void deleteListCache(int entityId, String request, String ns, String name, boolean withRows) {
        // tableOf runs before the pages are gone. A missing cp_entity row skips the row delete,
        // but the pages and links still go.
        String table = tableOf(ns, name);
        // The same subquery and the same four args, in this order, serve all three statements.
        String pages = "select req from cp_list_request_mstr where request=? and entity_id=? and api_ns=? and api_name=?";
        Object[] args = {request, entityId, ns, name};
        // Rows go first, then links, then pages, because each step finds its targets through the
        // table deleted after it.
        if (withRows && table != null) {
            mDb.execSQL("delete from " + table + " where _cache_seq in (select cache_seq from cp_list_requestd_det"
                    + " where request_seq in (" + pages + "))", args);
        }
        mDb.execSQL("delete from cp_list_requestd_det where request_seq in (" + pages + ")", args);
        mDb.execSQL("delete from cp_list_request_mstr where request=? and entity_id=? and api_ns=? and api_name=?", args);
    }

    /** Drops every list request (pages and row links) or every detail request of an api. */
    void deleteApiCache(String ns, String name, boolean list) {
        // Neither member nor request is filtered, so every cached request of the api goes.
        // Business table rows are kept in both branches.
        Object[] args = {ns, name};
        if (list) {
            mDb.execSQL("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr"
                    + " where api_ns=? and api_name=?)", args);
            mDb.execSQL("delete from cp_list_request_mstr where api_ns=? and api_name=?", args);
        } else {
            mDb.execSQL("delete from cp_detail_cache where api_ns=? and api_name=?", args);
        }
    }

    /**
     * Drops the rows of the keys (a json list or a comma separated list) from the business table and
     * from the request's lists.
     */
    boolean deleteListDetailCache(String wantDeleteKeys, String request, String view, int memberId, String name, String ns) {
        List<String> keys = new ArrayList<String>();
        try {
            // A leading '[' selects json parsing, as in ["a","b"]. Otherwise "a, b,," gives a and
            // b, trimmed and with blanks dropped.
            if (wantDeleteKeys.trim().startsWith("[")) {
                JSONArray array = new JSONArray(wantDeleteKeys);
                for (int i = 0; i < array.length(); i++) {
                    keys.add(array.getString(i));
                }
            } else {
                for (String key : wantDeleteKeys.split(",")) {
                    if (!key.trim().isEmpty()) {
                        keys.add(key.trim());
                    }
                }
            }
        } catch (JSONException e) {
            // Invalid json logs a warning and returns false before anything is deleted.
            Logger.w(TAG, "deleteListDetailCache: " + e.getMessage());
            return false;
        }
        // An unknown table name returns false with nothing deleted; view is concatenated into the
        // deletes below.
        if (!existTable(view)) {
            return false;
        }
        for (String key : keys) {
            // The link rows go first, because their subquery finds cache_seq through the view's
            // _key; deleting the rows first would leave those links behind.
            mDb.execSQL("delete from cp_list_requestd_det where cache_seq in (select _cache_seq from " + view + " where _key=?)"
                    + " and request_seq in (select req from cp_list_request_mstr where request=? and api_ns=? and api_name=?)",
                    new Object[]{key, request, ns, name});
            // The row leaves the business table itself, not only this request's lists.
            mDb.execSQL("delete from " + view + " where _key=?", new Object[]{key});
        }
        return true;
    }

    // ---- business tables ----

    boolean existTable(String tableName) {
        // Exact-name lookup of a table in sqlite_master.
        return string("select name from sqlite_master where type='table' and name=?", tableName) != null;
    }

    /**
     * A plain create table, so execSQL throws SQLException if the table already exists. Each table
     * made here has an autoincrement _cache_seq primary key.
     */
    boolean createCacheTable(String tableName, Map<String, String> dict) {
        StringBuilder sql = new StringBuilder("create table ").append(tableName)
                .append(" (_cache_seq integer primary key autoincrement");
        for (Map.Entry<String, String> column : dict.entrySet()) {
            if (!"_cache_seq".equals(column.getKey())) {
                // A _cache_seq entry in dict is skipped so the column is not declared twice. Names
                // are quoted by toDbField, and the type text goes in as it is.
                sql.append(", ").append(CacheDbUtils.toDbField(column.getKey())).append(' ').append(column.getValue());
            }
        }
        mDb.execSQL(sql.append(')').toString());
        return true;
    }

    boolean addTableColumns(String tableName, Map<String, String> dict) {
        List<String> columns = getTableColumns(tableName);
        for (Map.Entry<String, String> column : dict.entrySet()) {
            // Only names missing from table_info are added, and existing columns keep their types.
            // contains is an exact, case-sensitive match.
            if (!columns.contains(column.getKey())) {
                mDb.execSQL("alter table " + tableName + " add column " + CacheDbUtils.toDbField(column.getKey()) + " "
                        + column.getValue());
            }
        }
        return true;
    }

    List<String> getTableColumns(String tableName) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("pragma table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /** Records the api's table and key field, and indexes the key field. */
    void checkKeyFieldIndex(String tableName, String keyField, String ns, String name, int entityId) {
        // replace into overwrites the api's earlier row with the same api_ns and api_name, so the
        // latest table and key field win.
        mDb.execSQL("replace into cp_entity (table_name, key_field, api_ns, api_name, entity_id) values (?,?,?,?,?)",
                new Object[]{tableName, keyField, ns, name, entityId});
        if (keyField != null && !keyField.isEmpty()) {
            // The index is named after the table plus _key_index and is created once. A null or
            // empty keyField skips indexing.
            mDb.execSQL("create index if not exists " + tableName + "_key_index on " + tableName + " ("
                    + CacheDbUtils.toDbField(keyField) + ")");
        }
    }

    /** Inserts a row through the statement made from the data map's fields (in their order); its _cache_seq. */
    long insertCacheRecord(SQLiteStatement detailStmt, List<String> columns, Map<String, Object> row,
                           Map<String, String> fieldDict, Map<String, Object> data) {
        // The statement is reused across calls, so values bound for the previous row are cleared
        // first.
        detailStmt.clearBindings();
        int index = 1;
        // Binding order comes from data's keys and the values from row. A key absent from row
        // binds NULL, and data must list fields in the statement's placeholder order.
        for (String field : data.keySet()) {
            bind(detailStmt, index++, row.get(field));
        }
        // executeInsert gives the new row id, which is _cache_seq as the integer primary key, or
        // -1 if the insert fails.
        return detailStmt.executeInsert();
    }

    boolean existCacheRecord(SQLiteStatement keyStmt, int entityId, String keyString, int memberId) {
        // The statement must have three placeholders (entity id, key, member id) and return a
        // count; any positive count means the record exists.
        keyStmt.clearBindings();
        keyStmt.bindLong(1, entityId);
        keyStmt.bindString(2, keyString);
        keyStmt.bindLong(3, memberId);
        return keyStmt.simpleQueryForLong() > 0;
    }

    boolean updateCacheData(String tableName, Map<String, Object> row, int memberId, int cacheSeq, String keyField,
                            Map<String, String> fieldDict, List<String> columns) {
        // Only fields that are existing columns are set, _cache_seq never is, and booleans become
        // 1 or 0 as in bind.
        StringBuilder sql = new StringBuilder("update ").append(tableName).append(" set ");
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<String, Object> field : row.entrySet()) {
            if (columns.contains(field.getKey()) && !"_cache_seq".equals(field.getKey())) {
                sql.append(values.isEmpty() ? "" : ",").append(CacheDbUtils.toDbField(field.getKey())).append("=?");
                values.add(field.getValue() instanceof Boolean ? (((Boolean) field.getValue()) ? 1 : 0) : field.getValue());
            }
        }
        // With nothing to set, no statement runs, which avoids an update with an empty set list.
        if (values.isEmpty()) {
            return true;
        }
        // cacheSeq and memberId are appended after the set values so they fill the two where
        // placeholders.
        values.add(cacheSeq);
        values.add(memberId);
        mDb.execSQL(sql.append(" where _cache_seq=? and _member_id=?").toString(), values.toArray());
        return true;
    }

    // ---- helpers ----

    private String tableOf(String ns, String name) {
        // Null when the api has no cp_entity row, meaning no business table yet.
        return string("select table_name from cp_entity where api_ns=? and api_name=?", ns, name);
    }

    /**
     * An exact match is required, so "Data" is rejected.
     */
    private static void checkField(String field, String... allowed) {
        for (String one : allowed) {
            if (one.equals(field)) {
                return;
            }
        }
        throw new IllegalArgumentException("no cache field " + field);
    }

    /**
     * Same type mapping as CacheDbUtils.guessDict: whole numbers and booleans as integers, other
     * Numbers as doubles, anything else as its toString text.
     */
    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Number) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /**
     * First column of the first row, or null when there is no row. The cursor is closed even if
     * reading throws.
     */
    private String string(String sql, String... args) {
        Cursor cursor = mDb.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Rows as maps; values kept as json by BusinessCache (after its prefixes) are read back as maps and lists. */
    private List<Map<String, Object>> rows(String sql, String... args) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Cursor cursor = mDb.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                // Column names become map keys in select order. With t.* these are the business
                // table's columns, _cache_seq included.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), value(cursor, i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object value(Cursor cursor, int i) {
        // Integers read back as Long and floats as Double whatever type was written; for example,
        // an Integer 5 returns as Long 5.
        switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(i);
            default:
                String text = cursor.getString(i);
                try {
                    // Only text with a known prefix is parsed. Json that fails to parse is logged,
                    // and the whole raw text, prefix included, is returned.
                    if (text.startsWith(MAP_PREFIX)) {
                        return JsonUtils.json2map(text.substring(MAP_PREFIX.length()));
                    }
                    if (text.startsWith(LIST_PREFIX)) {
                        return JsonUtils.json2list(text.substring(LIST_PREFIX.length()), Object.class);
                    }
                } catch (IOException e) {
                    Logger.w(TAG, "cached json: " + e.getMessage());
                }
                return text;
        }
    }
}
