/*
 * Keeps the cache proxy's data in one SQLite database with five tables: detail entries, list rows
 * per request, page and position, per-page global values with their expiry, server expiry informs,
 * and pending requests. instance() gives one helper per app context. CacheProxy writes with
 * saveListPage and updateDetailCache and checks freshness with hasListPage, listPageFresh and
 * detailCacheFresh. Expiry columns hold an absolute time in milliseconds, and 0 means no expiry.
 * Rows and global values are stored as JSON text and parsed back into maps on read. The
 * increment-cache calls are passed on to IncrementListCache.
 */
package com.nd.smartcan.datalayer.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存代理的本地库：详情缓存（一个请求一条 JSON），列表缓存（一个请求的各页各行，及每页的全局变量），
 * 服务端下发的缓存过期通知，以及待发送的请求。方法名带 UnLock 的不加锁，其余在本库上同步。
 */
public final class CacheProxyDb extends SQLiteOpenHelper {
    private static final String TABLE = "cache_proxy";
    private static final String TABLE_LIST = "cache_proxy_list";
    private static final String TABLE_LIST_VAR = "cache_proxy_list_var";
    private static final String TABLE_INFORM = "cache_proxy_inform";
    private static final String TABLE_PENDING = "pending_request";
    /** 详情缓存的时间戳字段 */
    public static final String kNdCacheFieldTick = "tick";
    /**
     * volatile so that the unlocked first check in instance() sees a fully built helper written by
     * another thread.
     */
    private static volatile CacheProxyDb sInstance;

    private CacheProxyDb(Context context) {
        // Database file name and schema version 1; onCreate builds the tables the first time the
        // file is opened.
        super(context, "datalayer_cache.db", null, 1);
        mContext = context;
    }

    /**
     * Compared by identity in instance() to decide whether the helper belongs to the current
     * context.
     */
    private final Context mContext;

    /** The cache database of the app's current context (a new one when the context changed). */
    public static CacheProxyDb instance() {
        Context context = AppContextUtils.getContext();
        // The first check runs without the lock for speed. The second runs under the class lock,
        // so two threads that both see a new context create only one helper.
        if (sInstance == null || sInstance.mContext != context) {
            synchronized (CacheProxyDb.class) {
                if (sInstance == null || sInstance.mContext != context) {
                    sInstance = new CacheProxyDb(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cache_key is the primary key, so updateDetailCache's CONFLICT_REPLACE overwrites the
        // entry for a request instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, api_ns TEXT, api_name TEXT, data TEXT,"
                + " key_value TEXT, expire INTEGER, tick INTEGER)");
        // This table has no key, so saveListPage deletes a page's rows before inserting them
        // again.
        db.execSQL("CREATE TABLE " + TABLE_LIST + " (request_key TEXT, api_ns TEXT, api_name TEXT, item_key TEXT,"
                + " sort_value TEXT, page INTEGER, position INTEGER, member TEXT, data TEXT)");
        // The (request_key, page) key keeps one global-values row per page; saving a page again
        // replaces that row.
        db.execSQL("CREATE TABLE " + TABLE_LIST_VAR + " (request_key TEXT, page INTEGER, api_ns TEXT, api_name TEXT,"
                + " data TEXT, expire INTEGER, PRIMARY KEY (request_key, page))");
        db.execSQL("CREATE TABLE " + TABLE_INFORM + " (api_ns TEXT, api_name TEXT, param TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PENDING + " (api_ns TEXT, api_name TEXT, path TEXT, data TEXT,"
                + " created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAllExpiredTempCache() {
        // Only detail entries are removed, and only those with an expiry set (above 0) that has
        // already passed.
        String now = String.valueOf(System.currentTimeMillis());
        getWritableDatabase().delete(TABLE, "expire > 0 AND expire < ?", new String[]{now});
    }

    // ---- detail cache ----

    public synchronized String detailCacheForRequest(String requestKey) {
        // The synchronized methods lock on this helper. The UnLock variants take no lock and are
        // for callers that already hold it or don't need it.
        return detailCacheForRequestUnLock(requestKey);
    }

    public synchronized String detailCacheForRequest(String requestKey, Api api) {
        return detailCacheForRequestUnLock(requestKey, api);
    }

    public String detailCacheForRequestUnLock(String requestKey) {
        // Matches on cache_key alone, while the overload that takes an Api also matches the api's
        // namespace and name.
        return detailCacheFieldUnLock("data", requestKey);
    }

    public String detailCacheForRequestUnLock(String requestKey, Api api) {
        return queryString("SELECT data FROM " + TABLE + " WHERE cache_key = ? AND api_ns = ? AND api_name = ?",
                requestKey, api.ns, api.name);
    }

    /** The cached detail of a key of the api. */
    public synchronized String detailCache(String key, Api api) {
        return detailCacheForRequestUnLock(key, api);
    }

    /** One field (data, key_value, expire, tick) of a detail entry, as text; null when absent. */
    public String detailCacheFieldUnLock(String field, String requestKey) {
        // A column name can't be bound as a ? parameter, so only these four names are allowed into
        // the SQL text, and any other name throws.
        if (!"data".equals(field) && !"key_value".equals(field) && !"expire".equals(field) && !kNdCacheFieldTick.equals(field)) {
            throw new IllegalArgumentException("no cache field " + field);
        }
        return queryString("SELECT " + field + " FROM " + TABLE + " WHERE cache_key = ?", requestKey);
    }

    /** Whether a detail entry is there and its expiry (ms) not passed (0: never expires). */
    public synchronized boolean detailCacheFresh(String requestKey) {
        String expire = detailCacheFieldUnLock("expire", requestKey);
        // An entry saved at time T with a 60-second expiry stores T + 60000 and stays fresh until
        // then. A missing entry counts as not fresh.
        return expire != null && (Long.parseLong(expire) == 0 || Long.parseLong(expire) > System.currentTimeMillis());
    }

    public synchronized void updateDetailCache(String requestKey, Api api, String data, String keyValue, int expireSeconds,
                                               long tick) {
        ContentValues values = new ContentValues();
        values.put("cache_key", requestKey);
        values.put("api_ns", api.ns);
        values.put("api_name", api.name);
        values.put("data", data);
        values.put("key_value", keyValue);
        // Multiplying by 1000L does the arithmetic in long, so large second counts don't overflow
        // int. For example, 3600 seconds gives now + 3,600,000 ms.
        values.put("expire", expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : 0);
        values.put("tick", tick);
        // Replaces the row with the same cache_key.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- list cache ----

    public synchronized List<Map<String, Object>> arrayOfListRequest(String requestKey, Api api, String orderby, int page,
                                                                     int pageSize) {
        return arrayOfListRequestUnlock(requestKey, api, orderby, page, pageSize);
    }

    /**
     * The rows of a request: with a page size, that page of all its rows in order (of the sort field
     * when orderby is given, else as the server sent them); without, the rows the server sent as
     * that page.
     */
    public List<Map<String, Object>> arrayOfListRequestUnlock(String requestKey, Api api, String orderby, int page,
                                                              int pageSize) {
        // Sort values that read as numbers compare as numbers, so 9 comes before 10; other values
        // compare as text. Ties fall back to page and then position, which is also the whole order
        // when there is no sort field.
        String order = orderby == null || orderby.isEmpty() ? "page, position"
                : "CASE WHEN CAST(sort_value AS NUMERIC) = sort_value THEN CAST(sort_value AS NUMERIC) ELSE sort_value END,"
                + " page, position";
        // With a page size the page picks a window over all cached rows of the request, so page 2
        // with size 20 skips 40 rows. With a size of 0 or less, only the rows saved under that
        // page number are returned.
        if (pageSize > 0) {
            return rows("SELECT data FROM " + TABLE_LIST + " WHERE request_key = ? AND api_ns = ? AND api_name = ? ORDER BY "
                    + order + " LIMIT ? OFFSET ?", requestKey, api.ns, api.name, String.valueOf(pageSize),
                    String.valueOf(page * pageSize));
        }
        return rows("SELECT data FROM " + TABLE_LIST + " WHERE request_key = ? AND api_ns = ? AND api_name = ? AND page = ?"
                + " ORDER BY " + order, requestKey, api.ns, api.name, String.valueOf(page));
    }

    public synchronized Map<String, Object> globalVarForListRequest(String requestKey, Api api, String orderby, int page) {
        return globalVarForListRequestUnlock(requestKey, api, orderby, page);
    }

    /** The global values the server sent with a page of a request (its total, last seq, ...). */
    public Map<String, Object> globalVarForListRequestUnlock(String requestKey, Api api, String orderby, int page) {
        // Matches the api as well as the request key and page; the stored JSON is parsed back into
        // a map.
        String data = queryString("SELECT data FROM " + TABLE_LIST_VAR + " WHERE request_key = ? AND page = ?"
                + " AND api_ns = ? AND api_name = ?", requestKey, String.valueOf(page), api.ns, api.name);
        return data == null ? null : new Json2Std(data).getResultMap();
    }

    /** Whether a page of a request is cached and its expiry (ms) not passed (0: never expires). */
    public synchronized boolean listPageFresh(String requestKey, int page) {
        // Unlike the row reads, this check does not filter by api. An expiry of 0 means the page
        // never goes stale.
        String expire = queryString("SELECT expire FROM " + TABLE_LIST_VAR + " WHERE request_key = ? AND page = ?",
                requestKey, String.valueOf(page));
        return expire != null && (Long.parseLong(expire) == 0 || Long.parseLong(expire) > System.currentTimeMillis());
    }

    public synchronized boolean hasListPage(String requestKey, int page) {
        // The global-values row, not the rows, decides whether a page is cached, so a page saved
        // with no rows still counts.
        return queryString("SELECT page FROM " + TABLE_LIST_VAR + " WHERE request_key = ? AND page = ?",
                requestKey, String.valueOf(page)) != null;
    }

    /**
     * Keeps a page the server sent: its rows (each with _key, its key field's value), replacing the
     * page kept before, and its global values.
     */
    public synchronized void saveListPage(String requestKey, Api api, int page, List<Map<String, Object>> rows,
                                          String keyField, String sortField, Map<String, Object> globalVar,
                                          int expireSeconds) throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // The delete, the row inserts and the global-values write go in one transaction.
        // endTransaction without setTransactionSuccessful, as when an exception is thrown, undoes
        // them all.
        db.beginTransaction();
        try {
            // Removes the rows saved earlier for this page, so a refresh replaces them rather than
            // adding to them.
            db.delete(TABLE_LIST, "request_key = ? AND page = ?", new String[]{requestKey, String.valueOf(page)});
            for (int i = 0; i < rows.size(); i++) {
                Map<String, Object> row = rows.get(i);
                Object key = keyField == null ? null : row.get(keyField);
                // The caller's row map gets _key added, so it also appears in the stored JSON.
                // Without a key value, the key is page * 1000 + position; for example, page 2 row
                // 5 gets 2005.
                row.put("_key", key == null ? String.valueOf(page * 1000 + i) : String.valueOf(key));
                Object sort = sortField == null ? null : row.get(sortField);
                ContentValues values = new ContentValues();
                values.put("request_key", requestKey);
                values.put("api_ns", api.ns);
                values.put("api_name", api.name);
                values.put("item_key", String.valueOf(row.get("_key")));
                // Stored as NULL when there is no sort field or the row lacks it.
                values.put("sort_value", sort == null ? null : String.valueOf(sort));
                values.put("page", page);
                values.put("position", i);
                // Tags each row with the current member's id, which listResultWithCondition
                // filters on when memberRestrict is set.
                values.put("member", MemberWrapper.instance().getId());
                values.put("data", JsonUtils.obj2json(row));
                db.insert(TABLE_LIST, null, values);
            }
            ContentValues var = new ContentValues();
            var.put("request_key", requestKey);
            var.put("page", page);
            var.put("api_ns", api.ns);
            var.put("api_name", api.name);
            // Null global values are stored as an empty JSON object, so later reads parse a map
            // rather than finding no data.
            var.put("data", JsonUtils.obj2json(globalVar == null ? new HashMap<String, Object>() : globalVar));
            // Same expiry rule as detail entries: the seconds become an absolute time in
            // milliseconds, or 0 for no expiry.
            var.put("expire", expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : 0);
            db.insertWithOnConflict(TABLE_LIST_VAR, null, var, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The cached row of the api whose key is the given one; null when none. */
    public synchronized Map<String, Object> dataForListRequest(String key, Api api) {
        // Searches the rows of every request of the api and returns the first one whose item_key
        // matches.
        List<Map<String, Object>> found = rows("SELECT data FROM " + TABLE_LIST + " WHERE item_key = ? AND api_ns = ?"
                + " AND api_name = ? LIMIT 1", key, api.ns, api.name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A page of the api's cached rows that meet the condition (an SQL condition on the row columns:
     * item_key, sort_value, page, data); with memberRestrict only the current member's rows.
     */
    public synchronized List<Map<String, Object>> listResultWithCondition(String condition, Api api, boolean memberRestrict,
                                                                          int page, int pageSize) {
        List<String> args = conditionArgs(api, memberRestrict);
        // The caller's condition is put in as SQL text inside parentheses, so an OR within it
        // can't loosen the api and member filters. The ordering matches arrayOfListRequestUnlock's
        // ordering by sort field.
        String sql = "SELECT data FROM " + TABLE_LIST + " WHERE " + conditionSql(condition, memberRestrict)
                + " ORDER BY CASE WHEN CAST(sort_value AS NUMERIC) = sort_value THEN CAST(sort_value AS NUMERIC)"
                + " ELSE sort_value END, page, position";
        // Paging applies only with a positive page size; otherwise every matching row is returned.
        if (pageSize > 0) {
            sql += " LIMIT ? OFFSET ?";
            args.add(String.valueOf(pageSize));
            args.add(String.valueOf(page * pageSize));
        }
        return rows(sql, args.toArray(new String[0]));
    }

    public synchronized int listResultCountWithCondition(String condition, Api api, boolean memberRestrict) {
        List<String> args = conditionArgs(api, memberRestrict);
        String count = queryString("SELECT COUNT(*) FROM " + TABLE_LIST + " WHERE " + conditionSql(condition, memberRestrict),
                args.toArray(new String[0]));
        // COUNT(*) returns a row even when nothing matches; the null check covers a query that
        // returns no row.
        return count == null ? 0 : Integer.parseInt(count);
    }

    private static String conditionSql(String condition, boolean memberRestrict) {
        String sql = "api_ns = ? AND api_name = ?";
        if (memberRestrict) {
            sql += " AND member = ?";
        }
        if (condition != null && !condition.trim().isEmpty()) {
            sql += " AND (" + condition + ")";
        }
        return sql;
    }

    /**
     * The order of the arguments must match conditionSql's placeholders: namespace, name, then the
     * member id when restricted.
     */
    private static List<String> conditionArgs(Api api, boolean memberRestrict) {
        List<String> args = new ArrayList<String>();
        args.add(api.ns);
        args.add(api.name);
        if (memberRestrict) {
            args.add(MemberWrapper.instance().getId());
        }
        return args;
    }

    // ---- expiry informs from the server ----

    public synchronized void addInformWithApiNs(Api api, String param) {
        ContentValues values = new ContentValues();
        values.put("api_ns", api.ns);
        values.put("api_name", api.name);
        values.put("param", param);
        // Inserted with no key, so the same inform added twice is kept twice.
        getWritableDatabase().insert(TABLE_INFORM, null, values);
    }

    /** Drops the informs of the api and its cache. */
    public synchronized void deleteInformWithApiNs(Api api) {
        // Besides the informs, this clears every cached detail, row and global-values row of the
        // api, whatever the request key.
        String[] args = {api.ns, api.name};
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_INFORM, "api_ns = ? AND api_name = ?", args);
        db.delete(TABLE_LIST, "api_ns = ? AND api_name = ?", args);
        db.delete(TABLE_LIST_VAR, "api_ns = ? AND api_name = ?", args);
        db.delete(TABLE, "api_ns = ? AND api_name = ?", args);
    }

    /** The informs not dealt with yet: apiNs, apiName, Param each. */
    public synchronized List<Map<String, Object>> informList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT api_ns, api_name, param FROM " + TABLE_INFORM, null);
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> inform = new HashMap<String, Object>();
                inform.put("apiNs", cursor.getString(0));
                inform.put("apiName", cursor.getString(1));
                // The keys are exactly apiNs, apiName and Param, in that capitalisation.
                inform.put("Param", cursor.getString(2));
                list.add(inform);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ---- pending requests ----

    public synchronized int pendingCount(Api api, String path) {
        String count = queryString("SELECT COUNT(*) FROM " + TABLE_PENDING + " WHERE api_ns = ? AND api_name = ? AND path = ?",
                api.ns, api.name, path);
        return count == null ? 0 : Integer.parseInt(count);
    }

    public synchronized List<Map<String, Object>> pendingPage(Api api, String path, int page, int pageSize) {
        // Oldest first by creation time; page 1 with size 10 skips the first 10 entries.
        return rows("SELECT data FROM " + TABLE_PENDING + " WHERE api_ns = ? AND api_name = ? AND path = ? ORDER BY created"
                + " LIMIT ? OFFSET ?", api.ns, api.name, path, String.valueOf(pageSize), String.valueOf(page * pageSize));
    }

    // ---- helpers ----

    private String queryString(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // Returns the first column of the first row as text, or null when the query returns no
            // row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private List<Map<String, Object>> rows(String sql, String... args) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Each data column is parsed from JSON into a map.
                list.add(new Json2Std(cursor.getString(0)).getResultMap());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ---- increment list caches (IncrementCacheDao, the account client's IncrementCacheUtil) ----

    public void updateListCache(String cacheKey, Api api, List<Object> list, HashMap<String, Object> additionalParamKeys,
                                Map<String, Object> arguments) {
        // These increment-cache calls are passed straight on to IncrementListCache without taking
        // this helper's lock.
        IncrementListCache.updateListCache(cacheKey, api, list, additionalParamKeys, arguments);
    }

    public void deleteListCache(String keys, String cacheKey, Api api) {
        IncrementListCache.deleteListCache(keys, cacheKey, api);
    }

    public void updateTickforListRequest(long tick, String cacheKey, Api api) {
        IncrementListCache.updateTickforListRequest(tick, cacheKey, api);
    }

    public void updateExpireforListRequest(long expire, String cacheKey, Api api) {
        IncrementListCache.updateExpireforListRequest(expire, cacheKey, api);
    }
}
