/*
 * Clears the user's whole replay watch history with a DELETE to the clear endpoint, with type=1.
 * constructHeadList adds an sdp-biz-type header only when a value is configured. doNet ignores its
 * parameter.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveHistroyListAllDeleteResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**   
 * @Description:回放收看历史，清空
 */

public class ReplayHistroyAllDeleteDao extends MarsBaseDao<LiveHistroyListAllDeleteResp, Object> {	

	@Override
	public List<Header> constructHeadList() {
		// An empty or null configured value gives a null header list instead of sending a blank
		// header.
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
		// type=1 is the same type value that ReplayHistroyListDao sends for replay history.
		return SmartLiveEnvironment.getReplayServerHost() + "/api/watch/history/actions/clear?type=1";
	}


	@Override
	protected LiveHistroyListAllDeleteResp doNet(Object param)
			throws DaoException {
		// The parameter is unused; the request has no body.
		return delete();
	}
}
