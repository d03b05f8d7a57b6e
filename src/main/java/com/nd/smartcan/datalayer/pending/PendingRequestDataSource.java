/*
 * Exposes the pending requests kept by a PendingRequest as a paged data source.
 * nextPageWithCompletion advances the page counter inherited from DataSourceBase, fetches that
 * page of job maps, and wraps them in a list result through the shared data source factory. It
 * then stamps total, page, page size and alias on the result before adding it to the accumulated
 * results. The other retrieval and paging overrides here do nothing or return null or false, so
 * nextPageWithCompletion is the only override that produces data.
 */
package com.nd.smartcan.datalayer.pending;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.List;
import java.util.Map;

public class PendingRequestDataSource extends DataSourceBase {

	private PendingRequest mPendingRequest;

	public PendingRequestDataSource(Api api, String path) { 
		// The PendingRequest is bound to the api and path once; every later count and page comes
		// from it.
		this.mPendingRequest = PendingRequest.initWithApi(api, path);
	}

	protected int getTotalCount() {
		return mPendingRequest.total();
	}

	protected ListMapResult nextPage(int nextPage) {
		List<Map<String, Object>> listPendingJobPage = mPendingRequest.listPendingJobPage(nextPage, mPageSize);
		ListMapResult listResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(listPendingJobPage, true);
		return listResult;
	}

	@Override
	public IDataResult nextPage(boolean ignoreCache) throws SdkException {
		return null;
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {

	}

	@Override
	public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
		// The counter is advanced before the fetch, so each call loads the page after the last one
		// returned.
		mPage += 1;
		int newPage = mPage;
		int pageSize = mPageSize;
		int total = getTotalCount();
		mResult = nextPage(newPage);
		mResult.setTotal(total);
		mResult.setPage(newPage);
		mResult.setPageSize(pageSize);
		// This source never reports a following source, only more pages within itself.
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		// 判断当前dataSource有没下一页
		if (total > (newPage + 1) * pageSize) {
			mResult.setCanLoadMoreInCurrentDs(true);
		} else {
			mResult.setCanLoadMoreInCurrentDs(false);
		}
		// The result is recorded before the callback, so the completion handler already sees it
		// among the accumulated results.
		addToAllResult(mResult);

		if (completion != null) {
			completion.completion(this);
		}
	}

	@Override
	public boolean haveNextPage() {
		return false;
	}

	@Override
	public IDataResult retrieveData(boolean ignoreCache) throws SdkException {
		return null;
	}

	@Override
	public void retrieveDataAsync(IDataSource.IDataSourceRetrieveListener listener, boolean ignoreCache) {

	}

	@Override
	public void applyParam(Map<String, Object> param) {
	}
}
