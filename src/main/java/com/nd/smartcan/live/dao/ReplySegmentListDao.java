/*
 * Requests one page of the materials of a replay. The page size is fixed at 10 and the caller
 * picks the offset. getListData stores the replay id for getResourceUri, then sends the query
 * through getAppendOrgid or plain get, depending on the org quarantine flag.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplaySegmentList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

public class ReplySegmentListDao extends RxDao<ReplaySegmentList> {
	/**
	 * 查询开始下标（Request）
	 */
	public static final String GET_QUERY_OFFSET = "$offset";
	/**
	 * 查询总数（Request）
	 */
	public static final String GET_QUERY_LIMIT = "$limit";

	/**
	 * Read by getResourceUri, so it must be set before the request; getListData does this first.
	 */
	public String replay_id;// 视频id

	public Observable<ReplaySegmentList> getListData(String replay_id, int offset) {
		this.replay_id = replay_id;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(GET_QUERY_OFFSET, String.valueOf(offset));
		// The limit is always 10, so the next page starts at offset + 10, for example 0, 10, 20.
		map.put(GET_QUERY_LIMIT, String.valueOf(10));
		if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
			return getAppendOrgid(map);
		}else{
			return get(map);
		}
	}

	@Override
	protected String getResourceUri() {
		// For replay id "r1" this yields host + "/replays/r1/materials".
		return String.format(SmartLiveEnvironment.getReplayServerHost() + "/replays/%s/materials", replay_id);
	}
}
