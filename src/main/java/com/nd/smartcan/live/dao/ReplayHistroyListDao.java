/*
 * Requests one page of the user's watch history, limited to replays (type 1), and asks the server
 * to include the total count. The offset, limit, if_count and type values go into one query map.
 * That map is sent through getAppendOrgid or plain get, depending on the org quarantine flag.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayHistroyList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 
 * @des：获取用户观看历史列表
 *
 */
public class ReplayHistroyListDao extends RxDao<ReplayHistroyList> {
	
	public static final String GET_QUERY_IF_COUNT = "if_count";
	public static final String GET_QUERY_LIMIT = "$limit";
	public static final String GET_QUERY_OFFSET = "$offset";
	public static final String GET_QUERY_TYPE= "type";

	/**
	 * 
	   * @param offset
	   * @param limit
	   * @return Observable<ReplayHistroyList>
	 */
	public Observable<ReplayHistroyList> get(int offset, int limit) {

		// Keys carry the "$" prefix the server expects for paging, for example
		// $offset=20&$limit=10.
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(GET_QUERY_OFFSET, String.valueOf(offset));
		map.put(GET_QUERY_LIMIT, String.valueOf(limit));
		map.put(GET_QUERY_IF_COUNT, "true");// 是否获取总数
		map.put(GET_QUERY_TYPE, String.valueOf(1));// 类型,1:回放
		if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
			return getAppendOrgid(map);
		} else {
			// This resolves to the inherited map overload, not to this int overload, so there is
			// no recursion.
			return get(map);
		}
	}
	
	@Override
	protected String getResourceUri() {
		// The URL has no per-call part, so this DAO keeps no request state in fields.
		return SmartLiveEnvironment.getReplayServerHost() + "/api/watch/history";
	}
	
}
