/*
 * retrieveData and nextPage fetch synchronously and may throw SdkException. Their Async forms
 * report through a listener: onCacheDataRetrieve for a result, with an isExpire flag and an
 * optional exception, then done. nextPageWithCompletion only signals completion. When cached data
 * has expired, cacheExpire, hasRefreshResult and useRefreshResult let the caller detect a
 * refreshed result and switch to it.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * 数据源：取第一页（retrieveData）与下一页，同步或异步；本地缓存过期时另有一份刷新结果。
 */
public interface IDataSource {

    /** 异步取数据的监听：先给出（缓存或网络的）结果，全部完成时 done。 */
    interface IDataSourceRetrieveListener {
        void onCacheDataRetrieve(IDataSource dataSource, IDataResult result, boolean isExpire, Exception e);

        void done(IDataSource dataSource);
    }

    /** 取下一页完成。 */
    interface IDataSourceComplete {
        void completion(IDataSource dataSource);
    }

    IDataResult retrieveData(boolean isRefresh) throws SdkException;

    void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean isRefresh);

    IDataResult nextPage(boolean isRetrieveNext) throws SdkException;

    void nextPageAsync(IDataSourceRetrieveListener listener);

    void nextPageWithCompletion(IDataSourceComplete completion);

    boolean haveNextPage();

    IDataResult result();

    boolean cacheExpire();

    boolean hasRefreshResult();

    void useRefreshResult();

    void applyParam(Map<String, Object> param);
}
