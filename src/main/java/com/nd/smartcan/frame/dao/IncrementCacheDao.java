package com.nd.smartcan.frame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.IncrementListCache;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache DAO whose list is kept locally item by item (the row cache of its Api) and
 * brought up to date by increments: the list define's api is read page by page from the list
 * request's tick (${__timestamp}) on, and the rows are searched with SQL where clauses on the
 * item fields.
 */
public abstract class IncrementCacheDao<T> extends CacheDao<T> {

    public IncrementCacheDao() {
    }

    public IncrementCacheDao(String traceId) {
        super(traceId);
    }

    private ISQLiteDb db() {
        IDbInfo dbInfo = getSelfDbInfo();
        return dbInfo == null ? IncrementListCache.dbOf(getApi()) : DbManager.instance().getDb(dbInfo.getDbName());
    }

    public String getCacheTableName() {
        return IncrementListCache.tableName(getApi());
    }

    /**
     * The list request's key: its define's api with these arguments and the page size.
     */
    protected String listCacheKey(Map<String, Object> args) {
        DataSourceDefine define = getDefaultListDefine();
        ClientResource resource = new ClientResource(define.getApi());
        resource.bindArgument(args);
        resource.bindArgument("__count", define.getPagesize());
        return StringUtils.getMD5(resource.getURIBindMap().getBytes());
    }

    /**
     * @return the time up to which the list of these arguments has been synchronized, 0 if never
     */
    public long getTick(Map<String, Object> args) {
        return IncrementListCache.getTickforListRequest(listCacheKey(args), getApi());
    }

    /**
     * Reads the items changed since the tick, page by page, into the row cache; the tick becomes
     * the time the reading started.
     */
    public void triggerSynchronize(Map<String, Object> args) throws DaoException {
        DataSourceDefine define = getDefaultListDefine();
        String cacheKey = listCacheKey(args);
        long tick = getTick(args);
        long now = System.currentTimeMillis();
        int count = define.getPagesize() > 0 ? define.getPagesize() : 20;
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("keyField", define.getKeyField());
        for (int start = 0; ; start += count) {
            Map<String, Object> params = new HashMap<>(args);
            params.put("__timestamp", tick);
            params.put("__start", start);
            params.put("__count", count);
            List<Object> items = new ArrayList<>();
            try {
                JSONObject page = new JSONObject(get(define.getApi(), params, String.class));
                JSONArray array = page.optJSONArray("items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(toMap(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                throw new DaoException(e);
            }
            if (!items.isEmpty()) {
                IncrementListCache.updateListCache(cacheKey, getApi(), items, null, arguments);
            }
            if (items.size() < count) {
                break;
            }
        }
        IncrementListCache.updateTickforListRequest(now, cacheKey, getApi());
        IncrementListCache.updateExpireforListRequest(define.getExpire(), cacheKey, getApi());
    }

    /**
     * The member's rows matching the where clause, page pageNum of size rows, in the define's sort
     * order.
     */
    public List<T> searhListCache(String whereClause, int pageNum, int size) {
        List<T> result = new ArrayList<>();
        ISQLiteDb db = db();
        String table = getCacheTableName();
        IncrementListCache.ensureTable(db, table);
        String sortField = getDefaultListDefine().getSortField();
        long offset = (long) Math.max(pageNum, 0) * size;
        Cursor cursor;
        try {
            cursor = db.query(false, table, null, "(" + whereClause + ") AND _member_id = ?",
                    new String[]{MemberWrapper.instance().getId()}, null, null,
                    sortField == null ? null : "\"" + sortField + "\"", offset + "," + size);
        } catch (SQLiteException e) {
            // a field no item has had yet: no row matches
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    if (column.startsWith("_") || cursor.isNull(i)) {
                        continue;
                    }
                    int type = cursor.getType(i);
                    row.put(column, type == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? cursor.getDouble(i) : cursor.getString(i));
                }
                result.add(convert(row.toString()));
            }
        } catch (JSONException | DaoException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public void clearListCache() {
        super.clearListCache();
        IncrementListCache.clearListCache(getApi());
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        JSONArray names = object.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object value = object.get(name);
            map.put(name, value instanceof JSONObject ? toMap((JSONObject) value)
                    : value == JSONObject.NULL ? null : value instanceof JSONArray ? value.toString() : value);
        }
        return map;
    }
}
