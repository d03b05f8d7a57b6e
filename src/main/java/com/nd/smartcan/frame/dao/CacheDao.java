package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads one resource (a detail, or a list with its pages) off the calling thread; the answer is
 * kept per request so that a later read gives it first as cache data, then the server's.
 * Callbacks come on the listener's handler where it gives one.
 */
public abstract class CacheDao<T> extends RestDao<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, String> CACHE = new HashMap<>();
    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";

    private Map<String, Object> mListParams;
    private int mOffset;

    protected DataSourceDefine getDefaultDetailDefine() {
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
        final DataSourceDefine define = newDetailDefine();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String key = define.getApi() + params;
                final String cached = CACHE.get(key);
                if (cached != null && !force) {
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onCacheDataRetrieve(cast(cached), false);
                        }
                    });
                }
                try {
                    final String data = CacheDao.this.get(define.getApi(), params, String.class, options);
                    CACHE.put(key, data);
                    post(listener.getCallBackLooperHandler(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerDataRetrieve(cast(data));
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
        mListParams = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        mOffset = 0;
        page(listener, force, options);
    }

    public void nextPage(IListDataRetrieveListener<T> listener, Map<String, Object> options) {
        if (mListParams == null) {
            mListParams = new HashMap<>();
        }
        page(listener, true, options);
    }

    private void page(final IListDataRetrieveListener<T> listener, final boolean force, final Map<String, Object> options) {
        final DataSourceDefine define = newListDefine();
        final Map<String, Object> params = new HashMap<>(mListParams);
        final int limit = define.getPagesize() > 0 ? define.getPagesize() : 20;
        params.put(OFFSET, mOffset);
        params.put(LIMIT, limit);
        String api = define.getApi();
        final String uri = api + (api.contains("?") ? "&" : "?") + "$offset=${offset}&$limit=${limit}";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String key = uri + params;
                final String cached = CACHE.get(key);
                if (cached != null && !force) {
                    try {
                        final List<T> list = items(cached);
                        post(listener.getCallBackLooperHandler(), new Runnable() {
                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(list, new HashMap<String, Object>(), false);
                            }
                        });
                    } catch (JSONException ignored) {
                    }
                }
                try {
                    String data = CacheDao.this.get(uri, params, String.class, options);
                    final List<T> list = items(data);
                    CACHE.put(key, data);
                    mOffset += list.size();
                    final Map<String, Object> result = new HashMap<>();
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
        if (data == null || data.trim().isEmpty()) {
            return list;
        }
        String text = data.trim();
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(cast(array.get(i).toString()));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private T cast(String data) {
        return (T) data;
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
