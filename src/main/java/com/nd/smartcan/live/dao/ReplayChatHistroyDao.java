/*
 * Requests one page of the user chat messages for a replay, newest first. getObservable stores the
 * replay id in a field, and getResourceUri reads that field to build the URL. It then puts offset
 * and limit into the query map and sends the request through getAppendOrgid or plain get,
 * depending on the org quarantine flag.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.dao.base.RxDao;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;

import rx.Observable;

/**
 * 回放聊天记录
 *
 */
public class ReplayChatHistroyDao extends RxDao<ReplayMessageEntity> {
	
	public static final String GET_QUERY_LIMIT = "$limit";
	public static final String GET_QUERY_OFFSET = "$offset";
	/**
	 * Read by getResourceUri, so it must hold the wanted id before the request runs; getObservable
	 * assigns it first.
	 */
	public String replay_id;//回放id 
	/**
	 * 
	   * @Title: getObservable
	   * @param replay_id
	   * @param offset
	   * @param limit
	   * @return Observable<ReplayMessageEntity>
	 */
	public Observable<ReplayMessageEntity> getObservable(String replay_id ,int offset,int limit  ) {
		this.replay_id = replay_id;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(GET_QUERY_OFFSET, String.valueOf(offset));
		map.put(GET_QUERY_LIMIT, String.valueOf(limit));
		// The flag only chooses which inherited request method carries the same query map.
		if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
			return getAppendOrgid(map);
		} else {
			return get(map);
		}
	}
	@Override
	protected String getResourceUri() {
		// For replay id "r1" this yields host + "/api/replays/r1/user/messages?sort=desc", which
		// is then passed through OrgNetTransform.transformUrl.
		return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getChargeServerHost()
				+ "/api/replays/%s/user/messages?sort=desc", replay_id));
	}	

}
