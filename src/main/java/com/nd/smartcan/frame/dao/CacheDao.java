/*
 * Adds answer caching to RestDao, keyed by the DAO's Api prefix, a kind marker and the request URI
 * with its arguments bound. The synchronous get and list check stored() first, then fetch through
 * the inherited get and keep the raw text with store(). The listener forms run on a shared pool:
 * they first post any kept answer, even an expired one, and then fetch fresh data. Paging state is
 * per instance: list() starts a session, nextPage() continues it, and a page moves the offset only
 * when no reset happened in the meantime. getSelfDbInfo() is asked on every call to choose between
 * the static in-memory map and a BusinessCache per database file.
 */
package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.IncrementListCache;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.smtDao.cache.BusinessCache;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads one resource (a detail, or a list with its pages) off the calling thread; the answer is
 * kept per request so that a later read gives it first as cache data, then the server's.
 * Callbacks come on the listener's handler where it gives one.
 * Data layers (a detail or list define) read synchronously: an answer is kept under the DAO's Api
 * and the request until the define's expiry, and given again unless forced.
 * Where the DAO names its cache database (getSelfDbInfo), answers are kept there through
 * BusinessCache (details in detail mode, lists row by row in list mode), so they outlive the
 * process; else they are kept in memory.
 * Items are read into the DAO's item type (kept as text for CacheDao<String>).
 */
public abstract class CacheDao<T> extends RestDao<T> {
    /**
     * Shared by every instance and subclass. Listener reads run here, so a listener without a
     * handler gets its callbacks on a pool thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** The answers of DAOs without a cache database: key -> {data, expiry time (ms)} */
    private static final Map<String, Object[]> STORE = new ConcurrentHashMap<>();
    /** The business caches by database file */
    private static final Map<String, BusinessCache> BUSINESS_CACHES = new HashMap<>();
    /**
     * Keys under which page() puts the offset and the page size into the request params.
     */
    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";

    /**
     * Unknown JSON fields are ignored, so extra server fields don't make convert() fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String mTraceId;
    /**
     * Params of the current list session, copied so that later changes by the caller don't affect
     * paging; null until list() or nextPage() runs.
     */
    private Map<String, Object> mListParams;
    /**
     * Number of items received so far in the current session, which is also the offset of the next
     * page.
     */
    private int mOffset;
    /**
     * Bumped by every list() call, so a page fetched for an older session does not move the
     * offset.
     */
    private int mListGeneration;

    public CacheDao() {
        // Each instance made without an id gets its own random UUID as its trace id.
        this(UUID.randomUUID().toString());
    }

    /**
     * @param traceId 调用链ID（上报错误时带上）
     */
    public CacheDao(String traceId) {
        mTraceId = traceId;
    }

    public String getTraceId() {
        return mTraceId;
    }

    /**
     * 缓存所属的接口标识，各 DAO 的缓存分开存放。
     */
    public Api getApi() {
        // Built from the runtime class name, so each subclass gets its own cache prefix and its
        // own BusinessCache entries.
        return new Api(getClass().getName(), "cache");
    }

    /**
     * 列表缓存表所在的数据库；null 时用 Api 的 dbName。
     */
    protected IDbInfo getSelfDbInfo() {
        // Returning non-null here moves all of this DAO's storage from the in-memory map to a
        // BusinessCache for that database.
        return null;
    }

    public DetailDataLayer<T> getDefaultDetailDataLayer() {
        return new DetailDataLayer<>(newDetailDefine());
    }

    protected ListDataLayer<T> newListDataLayer(DataSourceDefine define) {
        return new ListDataLayer<>(define);
    }

    /**
     * 取详情：未强制时先用未过期的缓存。
     */
    public T get(DetailDataLayer<T> dataLayer, Map<String, Object> args, boolean force) throws DaoException {
        DataSourceDefine define = dataLayer.getDefine();
        String key = cacheKey("d:", define.getApi(), args);
        // With force the lookup is skipped, but the fresh answer is still stored.
        String data = force ? null : stored(key, false, false);
        if (data == null) {
            data = get(define.getApi(), args, String.class);
            // The raw text is stored before conversion, so an answer that fails to convert is
            // still kept.
            store(key, define, false, data);
        }
        return convert(data);
    }

    public T get(Map<String, Object> args) throws DaoException {
        return get(getDefaultDetailDataLayer(), args, false);
    }

    /**
     * 只读缓存中的详情，没有时为 null。
     */
    public T getDetailCache(Map<String, Object> args) {
        // The lookup passes evenExpired false, so an expired detail gives null here even though
        // the listener get would still show it.
        String data = stored(cacheKey("d:", newDetailDefine().getApi(), args), false, false);
        try {
            return data == null ? null : convert(data);
        } catch (DaoException e) {
            // Data that no longer converts is treated as absent.
            return null;
        }
    }

    /**
     * 取一页列表（args 中 __page 为页号、__count 为页大小，由此得出 __start）：未强制时先用未过期的缓存。
     */
    protected List<T> list(ListDataLayer<T> dataLayer, Map<String, Object> args, boolean force) throws DaoException {
        DataSourceDefine define = dataLayer.getDefine();
        // Copied so the caller's map is not changed.
        Map<String, Object> params = new HashMap<>(args);
        // The page size comes from a numeric __count, else from the define's pagesize if it is
        // positive, else 20. For example, __page 2 with pagesize 10 gives __count 10 and __start
        // 20.
        int count = params.get("__count") instanceof Number ? ((Number) params.get("__count")).intValue()
                : define.getPagesize() > 0 ? define.getPagesize() : 20;
        int page = params.get("__page") instanceof Number ? ((Number) params.get("__page")).intValue() : 0;
        // The normalized values go into params before the key is built, so a request with __count
        // left out and one with the same __count given share one cache entry.
        params.put("__count", count);
        params.put("__start", page * count);
        String key = cacheKey("l:", define.getApi(), params);
        String data = force ? null : stored(key, true, false);
        if (data == null) {
            data = get(define.getApi(), params, String.class);
            store(key, define, true, data);
        }
        try {
            // items() accepts a JSON array or an object holding an items array; an object without
            // one gives an empty list, and malformed text becomes a DaoException.
            return items(data);
        } catch (JSONException e) {
            throw new DaoException(e);
        }
    }

    protected List<T> list(Map<String, Object> args, boolean force) throws DaoException {
        return list(newListDataLayer(newListDefine()), args, force);
    }

    public void clearDetailCache() {
        // Removes in-memory entries by prefix and, when a cache database is named, every detail
        // entry of this Api in that database.
        unstore(cachePrefix() + "d:", false);
    }

    public void clearListCache() {
        // Same as clearDetailCache, but for list entries.
        unstore(cachePrefix() + "l:", true);
    }

    public void get(IDataRetrieveListener<T> listener, Map<String, Object> params, boolean force) {
        get(listener, params, force, null);
    }

    /** The business cache of the database the DAO names, null when it names none. */
    private BusinessCache businessCache() {
        // Evaluated on every storage call rather than remembered per instance.
        IDbInfo dbInfo = getSelfDbInfo();
        if (dbInfo == null) {
            return null;
        }
        Context context = AppContextUtils.getContext();
        // Keyed by the full database path, so DAOs naming the same database share one
        // BusinessCache and therefore one lock in stored, store and unstore.
        String file = context.getDatabasePath(dbInfo.getDbName()).getPath();
        // BUSINESS_CACHES is a plain HashMap, so lookup and creation happen under its lock to
        // avoid two caches for one file.
        synchronized (BUSINESS_CACHES) {
            BusinessCache cache = BUSINESS_CACHES.get(file);
            if (cache == null) {
                cache = new BusinessCache(context, dbInfo.getDbName());
                BUSINESS_CACHES.put(file, cache);
            }
            return cache;
        }
    }

    /** The kept answer of the request, null when there is none or (unless evenExpired) it expired. */
    private String stored(String key, boolean list, boolean evenExpired) {
        BusinessCache cache = businessCache();
        if (cache == null) {
            Object[] entry = STORE.get(key);
            // An entry holds the text and its expiry in milliseconds; with evenExpired set, an
            // expired entry is still returned for the cache-first listener reads.
            return entry == null || !evenExpired && (Long) entry[1] < System.currentTimeMillis() ? null : (String) entry[0];
        }
        Api api = getApi();
        synchronized (cache) {
            String expire = list ? cache.listCacheField("expire", key, api.getNs(), false, 0)
                    : cache.detailCacheField("expire", key, api.getNs(), api.getName(), null, 0);
            // The kept expire field is compared with the current time in seconds; if the field is
            // absent, nothing is returned.
            if (expire == null || !evenExpired && Long.parseLong(expire) < System.currentTimeMillis() / 1000) {
                return null;
            }
            if (!list) {
                return cache.detailCacheField("data", key, api.getNs(), api.getName(), null, 0);
            }
            // Kept rows are rebuilt as {"items": rows}, so array() and items() read them the same
            // way as a server answer wrapped in an object.
            Map<String, Object> page = new HashMap<>();
            page.put("items", cache.getCacheListResult(key, "", api.getName(), 0, 0, Integer.MAX_VALUE, api.getNs(), null));
            try {
                return JsonUtils.obj2json(page);
            } catch (IOException e) {
                // A serialization failure counts as no cache.
                return null;
            }
        }
    }

    /** Keeps the answer of the request until the define's expiry. */
    private void store(String key, DataSourceDefine define, boolean list, String data) {
        BusinessCache cache = businessCache();
        if (cache == null) {
            // Expiry is the current time plus getExpire() seconds. For example, expire 60 at
            // 1,000,000 ms gives 1,060,000 ms.
            STORE.put(key, new Object[]{data, System.currentTimeMillis() + define.getExpire() * 1000});
            return;
        }
        Api api = getApi();
        // Row metadata for BusinessCache: the cache key as the request, ns and name from this
        // DAO's Api, and the mode that tells detail storage from list storage.
        Map<String, Object> info = new HashMap<>();
        info.put("request", key);
        info.put("member_id", 0);
        info.put("tick", System.currentTimeMillis());
        info.put("ns", api.getNs());
        info.put("name", api.getName());
        info.put("expire", define.getExpire());
        info.put("keyField", define.getKeyField());
        info.put("cache_mode", list ? "list_mode" : "detail_mode");
        try {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (list) {
                // A list answer is split into one row per item; an answer without an array stores
                // no rows.
                JSONArray array = array(data);
                for (int i = 0; array != null && i < array.length(); i++) {
                    rows.add(JsonUtils.json2map(array.get(i).toString()));
                }
            } else {
                rows.add(JsonUtils.json2map(data));
            }
            // Writes to one BusinessCache are serialized on the cache object, the same lock that
            // stored and unstore take.
            synchronized (cache) {
                cache.saveDataToCache(IncrementListCache.tableName(api), rows, new HashMap<String, Object>(), info, null);
            }
        } catch (IOException | JSONException e) {
            // Parse failures are only logged, so the caller still gets the answer; it just isn't
            // kept.
            Logger.w("CacheDao", "answer not kept: " + e.getMessage());
        }
    }

    private void unstore(String keyPrefix, boolean list) {
        // STORE is a ConcurrentHashMap, so removing entries while iterating its key set is
        // allowed. In-memory entries are cleared whether or not a database is named.
        for (String key : STORE.keySet()) {
            if (key.startsWith(keyPrefix)) {
                STORE.remove(key);
            }
        }
        BusinessCache cache = businessCache();
        if (cache != null) {
            synchronized (cache) {
                // On the database side everything under the Api is dropped, not only the keys with
                // the prefix.
                cache.deleteApiCache(getApi().getNs(), getApi().getName(), list);
            }
        }
    }

    private String cachePrefix() {
        Api api = getApi();
        // The prefix looks like ns.name/ and comes before the d: or l: kind, which lets the clear
        // methods match by prefix.
        return api.getNs() + "." + api.getName() + "/";
    }

    /**
     * 把一条详情放进缓存（键同 get 所用）。
     */
    public void putDetailCache(Map<String, Object> args, String data) {
        DataSourceDefine define = newDetailDefine();
        // Uses the default detail define's api and expiry, so the key matches what get(args) and
        // getDetailCache look up.
        store(cacheKey("d:", define.getApi(), args), define, false, data);
    }

    private String cacheKey(String kind, String api, Map<String, Object> args) {
        // The key is the URI after args are bound into the api template, placed under this DAO's
        // prefix.
        ClientResource resource = new ClientResource(api);
        if (args != null) {
            resource.bindArgument(args);
        }
        return cachePrefix() + kind + resource.getURI();
    }

    protected DataSourceDefine getDefaultDetailDefine() {
        // Both default defines use getResourceUri() from the parent class; the list define
        // defaults to 20 items per page.
        return new DataSourceDefine().withApi(getResourceUri());
    }

    protected DataSourceDefine getDefaultListDefine() {
        return new DataSourceDefine().withApi(getResourceUri()).withPagesize(20);
    }

    protected DataSourceDefine newDetailDefine() {
        return getDefaultDetailDefine();
    }

    protected DataSourceDefine newListDefine() {
        return getDefaultListDefine();
    }

    public void get(final IDataRetrieveListener<T> listener, final Map<String, Object> params, final boolean force,
                    final Map<String, Object> options) {
        // The define is taken on the calling thread, while key building, lookup and fetch all
        // happen on the pool thread.
        final DataSourceDefine define = newDetailDefine();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String key = cacheKey("d:", define.getApi(), params);
                // With evenExpired true, an expired answer is still shown as cache data before the
                // server answer arrives.
                final String cached = force ? null : stored(key, false, true);
                if (cached != null) {
                    try {
                        // A kept answer that no longer converts is skipped without a callback, and
                        // the server fetch still runs.
                        final T cachedItem = cast(cached);
                        post(listener.getCallBackLooperHandler(), new Runnable() {
                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(cachedItem, false);
                            }
                        });
                    } catch (IllegalStateException ignored) {
                    }
                }
                try {
                    // The answer is stored before cast runs, so a conversion failure reaches
                    // onException with the bad text already kept.
                    final String data = CacheDao.this.get(define.getApi(), params, String.class, options);
                    store(key, define, false, data);
                    final T item = cast(data);
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerDataRetrieve(item);
                            // done() follows both the server result and the failure, but never the
                            // cache callback.
                            listener.done();
                        }
                    });
                } catch (final Exception e) {
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                            listener.done();
                        }
                    });
                }
            }
        });
    }

    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean force) {
        list(listener, params, force, null);
    }

    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean force,
                     Map<String, Object> options) {
        synchronized (this) {
            // Starts a new session by copying params, resetting the offset to 0 and bumping the
            // generation, all under the instance lock that page() reads with.
            mListParams = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
            mOffset = 0;
            mListGeneration++;
        }
        page(listener, force, options);
    }

    public void nextPage(IListDataRetrieveListener<T> listener, Map<String, Object> options) {
        // Without an earlier list() call, paging starts from empty params at offset 0.
        if (mListParams == null) {
            mListParams = new HashMap<>();
        }
        // Always forced, so a next page never shows cached data first.
        page(listener, true, options);
    }

    private void page(final IListDataRetrieveListener<T> listener, final boolean force, final Map<String, Object> options) {
        final DataSourceDefine define = newListDefine();
        final Map<String, Object> params;
        final int offset;
        final int generation;
        synchronized (this) {
            // Snapshot of the session taken under the lock, so the request and the later offset
            // check refer to the same session.
            params = new HashMap<>(mListParams);
            offset = mOffset;
            generation = mListGeneration;
        }
        // The page size is the define's pagesize if it is positive, else 20; a page shorter than
        // this is reported as the last one.
        final int limit = define.getPagesize() > 0 ? define.getPagesize() : 20;
        params.put(OFFSET, offset);
        params.put(LIMIT, limit);
        String api = define.getApi();
        // Appends the paging query with ? or &, depending on whether the api already has a query.
        // For example, items?x=1 becomes items?x=1&$offset=${offset}&$limit=${limit}.
        final String uri = api + (api.contains("?") ? "&" : "?") + "$offset=${offset}&$limit=${limit}";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The key is built from the paging uri, so each offset is cached separately.
                String key = cacheKey("l:", uri, params);
                final String cached = force ? null : stored(key, true, true);
                if (cached != null) {
                    try {
                        final List<T> list = items(cached);
                        post(listener.getCallBackLooperHandler(), new Runnable() {
                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(list, new HashMap<String, Object>(), false);
                            }
                        });
                    } catch (JSONException | IllegalStateException ignored) {
                    }
                }
                try {
                    String data = CacheDao.this.get(uri, params, String.class, options);
                    // Items are parsed before the answer is stored, so an answer that fails to
                    // parse fails the call and is not kept.
                    final List<T> list = items(data);
                    store(key, define, true, data);
                    synchronized (CacheDao.this) {
                        // The offset advances only if neither a list() reset nor another page
                        // moved it since the snapshot. For example, snapshot offset 0 with 20
                        // items back gives offset 20, unless a list() call bumped the generation
                        // meanwhile.
                        if (generation == mListGeneration && offset == mOffset) {
                            mOffset += list.size();
                        }
                    }
                    final Map<String, Object> result = new HashMap<>();
                    // With limit 20 and exactly 20 items back, isLastPage is false even if nothing
                    // follows; the next page then comes back empty and is marked last.
                    result.put("isLastPage", list.size() < limit);
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerDataRetrieve(list, result);
                            listener.done();
                        }
                    });
                } catch (final Exception e) {
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                            listener.done();
                        }
                    });
                }
            }
        });
    }

    private List<T> items(String data) throws JSONException {
        List<T> list = new ArrayList<>();
        // Null or blank answers give an empty list without any parsing.
        if (data == null || data.trim().isEmpty()) {
            return list;
        }
        JSONArray array = array(data);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(cast(array.get(i).toString()));
            }
        }
        return list;
    }

    /** The items of a list answer: the answer itself, or its "items" */
    private static JSONArray array(String data) throws JSONException {
        String text = data == null ? "" : data.trim();
        // An object without an items array gives null, which items() and store() treat as no rows;
        // malformed text throws JSONException.
        return text.isEmpty() ? null : text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("items");
    }

    private T cast(String data) {
        try {
            return convert(data);
        } catch (DaoException e) {
            // Wraps the checked DaoException so it can leave the Runnables. The cache paths catch
            // it and skip, and the server paths report it through onException.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected T convert(String data) throws DaoException {
        Class<?> type = itemType();
        // A String item type, or null data, returns the text as it is, so CacheDao<String> gets
        // the raw JSON.
        if (type == String.class || data == null) {
            return (T) data;
        }
        try {
            return (T) MAPPER.readValue(data, type);
        } catch (IOException e) {
            throw new DaoException(e);
        }
    }

    /** The T of the subclass, String where it can't be told. */
    private Class<?> itemType() {
        // Walks up from the runtime class toward CacheDao and takes the first type argument of the
        // first parameterized superclass that is a plain class. For example, A extends
        // CacheDao<User> gives User, while CacheDao<List<User>> falls through to String.
        for (Class<?> c = getClass(); c != null && c != CacheDao.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return String.class;
    }

    private static void post(Handler handler, Runnable runnable) {
        // Without a handler, the callback runs on the calling pool thread.
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
