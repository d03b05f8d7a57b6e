/*
 * Requests one page of the user's replay course list. getListData builds the query from offset and
 * limit, a sort mode, an optional catalog id and, for one product type, a scope type. It then
 * sends the query through getAppendOrgid or plain get, depending on the org quarantine flag.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

public class ReplyListDao extends RxDao<ReplayList> {
	/**
	 * 排序字段（Request）
	 */
	public static final String GET_QUERY_SORT = "sort";
	/**
	 * 查询开始下标（Request）
	 */
	public static final String GET_QUERY_OFFSET = "$offset";
	/**
	 * 查询总数（Request）
	 */
	public static final String GET_QUERY_LIMIT = "$limit";
	/**
	 * 星级（Request）
	 */
	public static final String SORT_STAR = "star";
	/**
	 * 降序
	 */
	public static final String SORT_DESC = "desc";

	/**
	 * 最新时间（Request）
	 */
	public static final String SORT_LATEST = "latest";


    public static final String GET_QUERY_TAG = "tag";

	/**
	 * 分类id（Request）
	 */
	public static final String GET_QUERY_CATALOG_ID = "catalog_id";

	/**
	 * 范围类型（Request）
	 */
	public static final String GET_QUERY_SCOPE_TYPE = "scope_type";

	public static final String GET_QUERY_COUNT = "count";


	/**
	 * 获取用户的回放课程列表
	 *
	 * @param offset
	 * @param limit
	 * @param tag
	 * @param catalog_id
	 * @param isLatest
	 * @return
	 */
	public Observable<ReplayList> getListData(int offset, int limit, String tag, int catalog_id, boolean isLatest) {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(GET_QUERY_OFFSET, String.valueOf(offset));
		map.put(GET_QUERY_LIMIT, String.valueOf(limit));
		// isLatest selects sort=latest; otherwise sort=desc is sent.
		if(isLatest){
			map.put(GET_QUERY_SORT, SORT_LATEST);
		}else {
			map.put(GET_QUERY_SORT, SORT_DESC);
		}
		// Only a positive catalog id is sent; 0 and negative values such as -999 leave catalog_id
		// out.
		if(catalog_id > 0){
			map.put(GET_QUERY_CATALOG_ID, catalog_id +"");
		}
		// The product type is read from a static field at call time, so it must be loaded before
		// this call to take effect.
		int appTypeConfig = GetOrgConfigDao.OrgConfig.PRODUCT_TYPE;
		// scope_type is added only when the product type is 3. There, catalog_id -999 gives
		// scope_type=1 and no catalog_id. Catalog 5 gives catalog_id=5 and scope_type=0. Catalog 0
		// gives scope_type=0 alone.
		if(appTypeConfig == 3){
			if (catalog_id == -999){
				map.put(GET_QUERY_SCOPE_TYPE, "1");
			}else{
				map.put(GET_QUERY_SCOPE_TYPE, "0");
			}
		}
		if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
			return getAppendOrgid(map);
		}else{
			return get(map);
		}
	}

	@Override
	protected String getResourceUri() {
		// All filters travel in the query map, so the path stays fixed.
		return SmartLiveEnvironment.getReplayServerHost() + "/replays";
	}
}
