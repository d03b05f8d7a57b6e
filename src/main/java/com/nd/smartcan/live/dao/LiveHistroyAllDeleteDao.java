/*
 * Clears the current user's watch history with a DELETE to the live server's history clear action.
 * doNet ignores its request argument. The sdp-biz-type header is added only when a biz type is
 * configured.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.LiveHistroyListSingleDeleteReq;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 *清空当前用户的观看历史记录。
 */

public class LiveHistroyAllDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp, LiveHistroyListSingleDeleteReq>{


    public LiveHistroyAllDeleteDao(){
    }

    @Override
    protected String getResourceUri() {
        // The type=0 query value is fixed here; no caller input changes it.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/watch/history/actions/clear?type=0";
    }

    @Override
    protected LiveHistroyListSingleDeleteResp doNet(LiveHistroyListSingleDeleteReq liveHistroyListSingleDeleteReq) throws DaoException {
        return delete();
    }

    @Override
    public List<Header> constructHeadList() {
        // An empty or null biz type gives null rather than an empty header list.
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        return headers;
    }
}
