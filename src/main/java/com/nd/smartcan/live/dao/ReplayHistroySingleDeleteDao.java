/*
 * Deletes one entry from the watch history. The entry's business id is fixed at construction and
 * appended to the history URL. doNet sends a DELETE with the sdp-biz-type header when one is
 * configured.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**   
 * @Description:删除回放收看历史
 */

public class ReplayHistroySingleDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp, Object> {	
	public String bussines_id; // 业务id

	/**
	 * The id is fixed per instance, so a different entry needs a new DAO.
	 */
	public ReplayHistroySingleDeleteDao(String bussines_id) {
		this.bussines_id = bussines_id;
	}

	@Override
	public List<Header> constructHeadList() {
		// No header list is returned when the business type value is empty or null.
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
		// For id "abc" the URL is host + "/api/watch/history/abc"; a null id would be concatenated
		// as the text "null".
		return SmartLiveEnvironment.getReplayServerHost() + "/api/watch/history/" + bussines_id;
	}

	@Override
	protected LiveHistroyListSingleDeleteResp doNet(Object param)
			throws DaoException {
		// The parameter is unused; only the id in the URL selects what is deleted.
		return delete();
	}
	

}
