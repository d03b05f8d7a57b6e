/*
 * Adapts a CacheProxy to the IDataSource paging contract. retrieveData loads page 0 and nextPage
 * loads the page after mPage. Both turn the proxy's answer into a ListMapResult through
 * makeResult, which throws on failed states and works out whether more pages exist. The async
 * variants run the same calls on a new thread. When the first page came from a stale cache,
 * retrieveDataAsync fetches page 0 again with refresh and holds it in mRefreshResult until
 * useRefreshResult swaps it in.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

/**
 * 经缓存代理取数据的数据源：第一页和后续各页。缓存过期时先给出缓存，再在后台向服务端取一份刷新结果，
 * 由 useRefreshResult 换上。
 */
public class CacheProxyDataSource extends DataSourceBase {
    private final CacheProxy mCacheProxy;
    private boolean mCacheExpire;
    /**
     * volatile because the background thread in retrieveDataAsync writes it, while
     * hasRefreshResult and useRefreshResult read it on other threads.
     */
    private volatile ListMapResult mRefreshResult;
    private CacheProxyResult mLastResult;

    public CacheProxyDataSource(CacheProxy cacheProxy) {
        mCacheProxy = cacheProxy;
    }

    /** The cache proxy's answer behind the last page taken (its request state). */
    public CacheProxyResult lastProxyResult() {
        return mLastResult;
    }

    private CacheProxyResult load(int page, boolean refresh) {
        // For a detail proxy the page number is ignored, so every page loads the same detail.
        return mCacheProxy.isList() ? mCacheProxy.listPage(page, mPageSize, refresh) : mCacheProxy.detail(refresh);
    }

    private ListMapResult makeResult(CacheProxyResult data, int page) throws SdkException {
        // keepLocalCache is not a success but still yields a result, because the cached data came
        // back with it. A null state passes too. The exception's code is the ResourceException
        // status code, or 0 for other causes.
        if (data.getRequestStat() != null && !data.success()
                && data.getRequestStat() != CacheProxyResult.RequestStat.keepLocalCache) {
            Exception cause = data.getException();
            throw new SdkException(cause instanceof ResourceException ? ((ResourceException) cause).getStatus().getCode() : 0,
                    data.getRequestStat() + (cause == null ? "" : ": " + cause.getMessage()));
        }
        mLastResult = data;
        ListMapResult result = data.makeDataResultFromList();
        int total = data.totalRows();
        // With a total, more depends on whether the pages so far fall short of it. With total 45
        // and page size 20, page 1 gives 40 < 45, so true, and page 2 gives 60 < 45, so false.
        // Without a total, a full page counts as a sign that more may follow. A detail never has
        // more.
        boolean more = mCacheProxy.isList()
                && (total > 0 ? (page + 1) * mPageSize < total : data.count() >= mPageSize);
        result.setTotal(total);
        result.setPage(page);
        result.setPageSize(mPageSize);
        result.setHasNextSource(false);
        result.setAlias(mAlias);
        result.setActionField(mActionField);
        result.setCanLoadMoreInCurrentDs(more);
        return result;
    }

    @Override
    public IDataResult retrieveData(boolean isRefresh) throws SdkException {
        CacheProxyResult data = load(0, isRefresh);
        // Only the first page decides whether a background refresh is due.
        mCacheExpire = data.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh;
        mPage = 0;
        mResult = makeResult(data, 0);
        mHaveNextPage = mResult.canLoadMoreInCurrentDs();
        addToAllResult(mResult);
        return mResult;
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, final boolean isRefresh) {
        new Thread() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    retrieveData(isRefresh);
                } catch (SdkException e) {
                    error = e;
                }
                if (listener != null) {
                    // The listener is called even on failure; mResult then still holds what the
                    // last successful call left, or null if there was none.
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, mCacheExpire, error);
                }
                // The refresh runs after the stale cache has been handed to the listener, so the
                // cached page is shown first.
                if (mCacheExpire) {
                    try {
                        mRefreshResult = makeResult(load(0, true), 0);
                    } catch (SdkException e) {
                        // A failed refresh leaves no refresh result, so hasRefreshResult stays
                        // false.
                        mRefreshResult = null;
                    }
                }
                if (listener != null) {
                    listener.done(CacheProxyDataSource.this);
                }
            }
        }.start();
    }

    @Override
    public IDataResult nextPage(boolean isRetrieveNext) throws SdkException {
        // mPage moves forward only after makeResult succeeds, so a failed next page can be asked
        // for again with the same number.
        int page = mPage + 1;
        mResult = makeResult(load(page, false), page);
        mPage = page;
        mHaveNextPage = mResult.canLoadMoreInCurrentDs();
        addToAllResult(mResult);
        return mResult;
    }

    @Override
    public void nextPageAsync(final IDataSource.IDataSourceRetrieveListener listener) {
        new Thread() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    nextPage(true);
                } catch (SdkException e) {
                    error = e;
                }
                // The stale flag is passed as false because later pages never start a background
                // refresh.
                listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, false, error);
                listener.done(CacheProxyDataSource.this);
            }
        }.start();
    }

    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
        try {
            nextPage(true);
        } catch (SdkException e) {
            // A failed page stops further paging, and the completion is still called.
            mHaveNextPage = false;
        }
        if (completion != null) {
            completion.completion(this);
        }
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

    @Override
    public boolean cacheExpire() {
        return mCacheExpire;
    }

    @Override
    public boolean hasRefreshResult() {
        return mRefreshResult != null;
    }

    @Override
    public void useRefreshResult() {
        // Swapping in the page-0 refresh restarts paging: addToAllResult sees page 0 and resets
        // the accumulated result to the refreshed page, and the next nextPage asks for page 1.
        if (mRefreshResult != null) {
            mResult = mRefreshResult;
            mRefreshResult = null;
            mCacheExpire = false;
            mPage = 0;
            mHaveNextPage = mResult.canLoadMoreInCurrentDs();
            addToAllResult(mResult);
        }
    }
}
