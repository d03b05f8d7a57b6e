/*
 * Gathers two listener contracts and two define holders. The listeners differ only in payload: one
 * receives a single value, the other a list plus a map of extra values. Both receive cached data
 * with a finished flag, server data, exceptions and a done signal, and both supply the Handler
 * their calls run on. Each holder keeps one DataSourceDefine, fixed at construction.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.List;
import java.util.Map;

/**
 * CacheDao 的回调定义
 */
public final class CacheDefine {
    /**
     * Never instantiated; the class only nests types.
     */
    private CacheDefine() {
    }

    public interface IDataRetrieveListener<T> {
        void onCacheDataRetrieve(T data, boolean isFinished);

        void onServerDataRetrieve(T data);

        void onException(Exception e);

        void done();

        Handler getCallBackLooperHandler();
    }

    public interface IListDataRetrieveListener<T> {
        void onCacheDataRetrieve(List<T> list, Map<String, Object> map, boolean isFinished);

        void onServerDataRetrieve(List<T> list, Map<String, Object> map);

        void onException(Exception e);

        void done();

        Handler getCallBackLooperHandler();
    }

    /**
     * 一个详情数据源：按其定义（接口、主键、有效期）取数据并缓存。
     */
    public static class DetailDataLayer<T> {
        private final DataSourceDefine define;

        public DetailDataLayer(DataSourceDefine define) {
            this.define = define;
        }

        public DataSourceDefine getDefine() {
            return define;
        }
    }

    /**
     * 一个列表数据源：按其定义（接口、主键、排序、有效期、分页）取分页数据并缓存。
     */
    public static class ListDataLayer<T> {
        private final DataSourceDefine define;

        public ListDataLayer(DataSourceDefine define) {
            this.define = define;
        }

        public DataSourceDefine getDefine() {
            return define;
        }
    }
}
