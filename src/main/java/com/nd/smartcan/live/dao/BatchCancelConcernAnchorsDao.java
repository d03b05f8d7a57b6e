/*
 * PATCHes a BatchCancelConcernAnchorsReq to the live server's fixed /api/broadcasts/anchors path
 * and parses the reply into BatchCancelConcernAnchorsResp. The class holds no fields, so one
 * instance can serve any number of requests.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.BatchCancelConcernAnchorsReq;
import com.nd.smartcan.live.bean.response.BatchCancelConcernAnchorsResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class BatchCancelConcernAnchorsDao extends MarsBaseDao<BatchCancelConcernAnchorsResp,BatchCancelConcernAnchorsReq>{

    /**
     * With SDP_BIZ_TYPE_VALUE empty the result is null; otherwise a list holding a single
     * sdp-biz-type header.
     */
    @Override
    public List<Header> constructHeadList() {

        List<org.apache.http.Header> headerList = null;

        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            headerList = new ArrayList<>();
            headerList.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));

        }

        return headerList;
    }

    @Override
    protected String getResourceUri() {
           return SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/anchors";
    }

    /**
     * The request object is passed straight through as the PATCH body.
     */
    @Override
    protected BatchCancelConcernAnchorsResp doNet(BatchCancelConcernAnchorsReq mapRequest) throws DaoException {
        return patch(mapRequest);
    }

}
