package com.nd.smartcan.frame.dao;

import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * CacheDao 的回调定义
 */
public final class CacheDefine {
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
}
