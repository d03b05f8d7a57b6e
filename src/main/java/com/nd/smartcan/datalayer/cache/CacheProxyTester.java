/*
 * Shows basic cache-proxy use. It builds a detail proxy and a list proxy over HttpWrapper
 * requests, wraps each in a CacheProxyDataSource named "base" with page size 3, and retrieves data
 * asynchronously. When data is ready, a refresh result replaces the current one if there is one.
 * Expired cache is only displayed. Otherwise the rows are logged and further pages load one after
 * another.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import org.json.JSONException;

/**
 * 简单测试类，对于缓存的基本使用-如何拉取数据，请使用此类做测试
 */
public class CacheProxyTester {

	protected void display(DataLayerBase dl) {

		IDataSource baseDs = dl.dataSourceForName("base");
		IDataResult result = baseDs.result();
		// Walks the result cursor and logs each row's map.
		while (result.next()) {
			String d = "" + result.resultDictionary();
			Logger.i(CacheProxyTester.class, "cacheProxy result=" + d);
		}
	}

	/**
	 * The completion callback calls this method again, so pages are shown and fetched in turn
	 * until canLoadMoreInCurrentDs is false.
	 */
	protected void nextPage(final DataLayerBase dl) {

		/**
		 * cacheProxy 数据加载完成后，可以直接拿结果放在UI列表中。并加载下一页数据 ,如果不需要使用该分页方案，也可以不要下面nextPage()的代码
		 */
		display(dl);
		if (dl.dataSourceForName("base").result().canLoadMoreInCurrentDs()) {
			dl.dataSourceForName("base").nextPageWithCompletion(new IDataSource.IDataSourceComplete() {

				@Override
				public void completion(IDataSource dataSource) {
					nextPage(dl);
				}
			});
		}

	}

	public void onDataReady(final DataLayerBase dl) {

		IDataSource baseDs = dl.dataSourceForName("base");
		if (baseDs.hasRefreshResult()) {
			
			// 有刷新结果时，使用刷新结果
			Logger.i(CacheProxyTester.class, "cacheProxy has refresh result  !");
			baseDs.useRefreshResult();
		}
		if(baseDs.cacheExpire())// 若本地数据需要更新，允许做出相应处理，例如显示下拉刷新提示头部给用户以便触发下拉刷新等
		{
			Logger.i(CacheProxyTester.class, "cacheProxy need refresh , show pull to refresh!");
			display(dl);
		}
		else
		{
			// fetch first page
			nextPage(dl);
		}
		
		
	}

	public void testDetailCache() {

		HttpWrapper wrapper = new HttpWrapper("http://203.0.113.10/jsonDetail.php", true);
		try {
			// addPostField can throw JSONException; it is only logged, and the proxy is still
			// built.
			wrapper.addPostField("_lastSeq", "120");
			wrapper.addPostField("_otherField", "field111");
		} catch (JSONException e) {
			String emsg = e.getMessage();
			Logger.w(CacheProxyTester.class, "" + emsg);
		}

		CacheProxy cacheProxy = CacheProxyFactory.initDetailRequestWithHttpWrapper(wrapper, new Api("sample", "test"));
		cacheProxy.setKeyField("key");
		cacheProxy.setExpire(600);
		DataSourceBase ds = new CacheProxyDataSource(cacheProxy);
		ds.setPageSize(3);
		final DataLayerBase dl = new DataLayerBase();
		dl.addDataSource("base", ds);
		dl.retrieveDataAsync(new IDataLayer.VoidBlock() {

			@Override
			public void triggerBlock() {
				onDataReady(dl);
			}
		});
	}

	public void testListCache() {

		HttpWrapper wrapper = new HttpWrapper("http://203.0.113.10/a.php");
		CacheProxy cacheProxy = CacheProxyFactory.initListRequestWithHttpWrapper(wrapper, new Api("sample", "test"));
		cacheProxy.setSortField("key");
		cacheProxy.setKeyField("key");
		cacheProxy.setExpire(600);
		// Names of the request parameters the proxy uses to send the last sequence, the page and
		// the page size.
		cacheProxy.setApiParamNameForLastSeq("_lastSeq");
		cacheProxy.setApiParamNameForPage("_page");
		cacheProxy.setApiParamNameForPageSize("_pageSize");
		

		DataSourceBase ds = new CacheProxyDataSource(cacheProxy);
		ds.setPageSize(3);
		final DataLayerBase dl = new DataLayerBase();
		dl.addDataSource("base", ds);
		dl.retrieveDataAsync(new IDataLayer.VoidBlock() {

			@Override
			public void triggerBlock() {
				onDataReady(dl);
			}
		});

	}

}
