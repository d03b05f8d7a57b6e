/*
 * Queries several regions in one call by sending a PATCH with a RegionsBatchQueryReq to the guest
 * batch_query path and returning the RegionsBatchQueryResp. Like the other MarsBaseDao subclasses
 * here, it attaches the sdp-biz-type header only when that value is configured and returns a null
 * header list otherwise.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.RegionsBatchQueryReq;
import com.nd.smartcan.live.bean.response.RegionsBatchQueryResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RegionsBatchQueryDao extends MarsBaseDao<RegionsBatchQueryResp, RegionsBatchQueryReq> {
    @Override
    public List<Header> constructHeadList() {
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headList = new ArrayList<>();
        Header sdpBizTypeHead = new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
        headList.add(sdpBizTypeHead);
        return headList;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/guest/regions/actions/batch_query";
    }
    @Override
    protected RegionsBatchQueryResp doNet(RegionsBatchQueryReq regionsBatchQueryReq) throws DaoException {
        // The caller's request object is sent unchanged as the body; the path carries no ids.
        return patch(regionsBatchQueryReq);
    }
}
