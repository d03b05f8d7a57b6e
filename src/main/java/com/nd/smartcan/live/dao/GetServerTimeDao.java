/*
 * Reads the live server's current timestamp with a plain GET to /api/server_time on the live host.
 * The sdp-biz-type header is added only when a biz type is configured. doNet ignores its argument
 * and returns the parsed response.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Description : 服务器时间戳
 */
public class GetServerTimeDao extends MarsBaseDao<GetServerTimeResp, MarsNetEntity> {

    @Override
    public List<Header> constructHeadList() {
        // No header list is built for an empty or null biz type; null is returned rather than an
        // empty list.
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        return headers;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/server_time";
    }

    @Override
    protected GetServerTimeResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return get();
    }
}
