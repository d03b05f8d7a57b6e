/*
 * Pages through cached rows that match a where-clause template. Each page first substitutes
 * mBindParam into the template, then runs CacheProxyResult.listResultWithCondition with the page
 * index and page size. The page counter goes up before every fetch. Each fetched page is turned
 * into a result, given paging fields and a load-more flag, and added to the data source's
 * accumulated results. The async path runs the same fetch on a new thread and reports to the
 * listener.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

public class CacheProxySearchResultDataSource extends DataSourceBase {
	

	private Api mApi;
	/**
	 * Where-clause template whose argument placeholders are filled from mBindParam at each fetch.
	 */
	private String mWc;
	private boolean mMemberRestrict;

	public CacheProxySearchResultDataSource(Api api, String wc ,boolean isMemberRestrict) {
		mApi = api;
		mWc = wc;
		mMemberRestrict = isMemberRestrict;
	}



	private void makeResult(CacheProxyResult data) {
		mResult = data.makeDataResultFromList();
		int total = data.totalRows();
		mResult.setTotal(total);
		mResult.setPage(mPage);
		mResult.setPageSize(mPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		// For example, with mPage 1, mPageSize 10 and total 20, (1+1)*10 = 20 >= 20, so no more
		// pages load.
		if ( ( mPage + 1 ) * mPageSize >= total  ) {
			Logger.i(CacheProxySearchResultDataSource.class, "nextPage pagesize=" + mPageSize +" count="+ data.count() + " total=" + total + " can't load more.");
			mResult.setCanLoadMoreInCurrentDs(false);
		} else {
			Logger.i(CacheProxySearchResultDataSource.class, "nextPage pagesize=" + mPageSize +" count="+ data.count() + " total=" + total + " can load more.");
			mResult.setCanLoadMoreInCurrentDs(true);
		}
		addToAllResult(mResult);
	}

	@Override
	public boolean haveNextPage() {
		return mHaveNextPage;
	}

	protected CacheProxyResult nextPage(int pageIndex) {

		String where = DbDataSource.replaceArgument(mBindParam, mWc);
		CacheProxyDb db = CacheProxyDb.instance();
		CacheProxyResult result = CacheProxyResult.listResultWithCondition(where, mApi, mMemberRestrict ,  pageIndex, getPageSize(), db);
		return result;
	}

	@Override
	public void nextPageAsync(final IDataSource.IDataSourceRetrieveListener listener) {
		retrieveDataAsync(listener , false);
	}

	@Override
	public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
		// The page index goes up before the fetch, so each call moves forward one page.
		mPage = mPage + 1;
		CacheProxyResult data = nextPage(mPage);
		makeResult(data);
		if (completion != null) {
			completion.completion(this);
		}
	}

	@Override
	public IDataResult retrieveData(boolean isRefresh) throws SdkException {

		mPage = mPage + 1;
		CacheProxyResult data = nextPage(mPage);
		makeResult(data);
		return mResult;

	}

	@Override
	public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean isRefresh) {
		
		new Thread(){
			public void run() {

				// A failed retrieve is logged and handed to the listener with no result, then done.
				try {
					// The refresh flag does not change anything here; this fetch also moves the
					// page forward.
					retrieveData(true);
				} catch (Exception e) {
					Logger.i(CacheProxySearchResultDataSource.class, "retrieveDataAsync failed: " + e);
					listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, null, false, e);
					listener.done( CacheProxySearchResultDataSource.this );
					return;
				}
				// A short page ends paging. A full page sets more pages available, even when it
				// was the last one.
				if( mResult.allItems().size() < getPageSize() )
					mHaveNextPage = false ;
				else
					mHaveNextPage = true ;
				listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, mResult, false , null);
				listener.done( CacheProxySearchResultDataSource.this );
			}
		}.start();

	}

	@Override
	public IDataResult nextPage(boolean isRetrieveNext) throws SdkException {
		// isRetrieveNext is not used; every call fetches the next page.
		return retrieveData(false);
	}

}
