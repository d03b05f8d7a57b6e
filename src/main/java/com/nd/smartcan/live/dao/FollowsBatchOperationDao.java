/*
 * Sends a follow or unfollow batch request for anchors to the live server's anchors endpoint. The
 * HTTP verb is chosen when doNet runs, from the status passed to the constructor. Headers come
 * from constructHeadList, which adds the business-type header only when the environment value is
 * set.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.response.FollowsBatchOperationResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p>
 * 关注批量操作类
 */
public class FollowsBatchOperationDao extends MarsBaseDao<FollowsBatchOperationResp, FollowsBatchOperationReq> {
    /**
     * Selects the HTTP verb in doNet; it is set once by the constructor and read on every call.
     */
    private int followStatus = 0;
    public FollowsBatchOperationDao(int followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public List<Header> constructHeadList() {
        // With an empty or null SDP_BIZ_TYPE_VALUE no header list is built and null is returned;
        // otherwise the list holds exactly one "sdp-biz-type" header.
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
        return  SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/anchors";
    }
    @Override
    protected FollowsBatchOperationResp doNet(FollowsBatchOperationReq marsNetEntity) throws DaoException {
        // Statuses 0 and 2 send a POST and statuses 1 and 3 send a PATCH, all with the same
        // request body; any other status returns null without sending a request.
        switch (followStatus){
            case 1:
                return patch(marsNetEntity);
            case 2:
                return post(marsNetEntity);
            case 0:
                return post(marsNetEntity);
            case 3:
                return patch(marsNetEntity);
            default:
                return null;
        }
    }
}
