/*
 * Records the user's watch position for a replay. The replay id is fixed at construction and built
 * into the /replays/{id}/record URL. doNet posts the WatchTimeReq parameter there and returns the
 * ReplayIdResp. The sdp-biz-type header is sent only when a value is configured.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.WatchTimeReq;
import com.nd.smartcan.live.bean.response.ReplayIdResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**   
 * @Description:观看回放时间记录
 */

public class ReplayWatchLastTimeRecordDao extends MarsBaseDao<ReplayIdResp,WatchTimeReq> {	
	String replay_id;// 视频id
	
	/**
	 * One instance targets one replay; its URL cannot change later.
	 */
	public ReplayWatchLastTimeRecordDao(String replay_id) {
		this.replay_id = replay_id;
	}

	@Override
	public List<Header> constructHeadList() {
		// An empty or null business type value gives no extra header rather than an empty one.
		if(TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
			return null;
		}else{
			List<Header> list =new ArrayList<Header>();
			list.add(new BasicHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
			return list;
		}

	}
	
	@Override
	protected String getResourceUri() {
		// For id "r1" the URL is host + "/replays/r1/record"; a null id becomes the text "null".
		return SmartLiveEnvironment.getReplayServerHost() + "/replays/" + replay_id + "/record";
	}

	@Override
	protected ReplayIdResp doNet(WatchTimeReq param)
			throws DaoException {
		// The request object is handed unchanged to post, which sends it as this call's body.
		return post(param);
	}
	

}
