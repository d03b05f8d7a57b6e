/*
 * Queries follow state for many items in one call by sending a PATCH with the request body to the
 * follow batch_query endpoint on the live server. It adds the same optional business-type header
 * as the other live DAOs.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.FollowsBatchQueryReq;
import com.nd.smartcan.live.bean.response.FollowsBatchQueryResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p>
 * 关注批量查询类
 */
public class FollowsBatchQueryDao extends MarsBaseDao<FollowsBatchQueryResp, FollowsBatchQueryReq> {

    @Override
    public List<Header> constructHeadList() {
        // Null is returned when the business-type value is empty; otherwise the list holds that
        // single header.
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        } else {
            List<Header> list = new ArrayList<>();
            list.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
            return list;
        }
    }

    @Override
    protected String getResourceUri() {
        return  SmartLiveEnvironment.getLiveServerHost() + "/api/follow/actions/batch_query";
    }

    @Override
    protected FollowsBatchQueryResp doNet(FollowsBatchQueryReq marsNetEntity) throws DaoException {
        // The query goes out as a PATCH and not a GET, so the request entity travels in the body.
        return patch(marsNetEntity);
    }
}
