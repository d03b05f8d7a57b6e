/*
 * PATCHes an AppointBroadcastReq to the appoint action of the broadcast whose id is held in bid,
 * returning the parsed AppointBroadcastResp. bid has no constructor, so setBid must run first;
 * AppointBroadcastWithJudgeDao reuses one instance and sets it before each request.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.AppointBroadcastReq;
import com.nd.smartcan.live.bean.response.AppointBroadcastResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AppointBroadcastDao extends MarsBaseDao<AppointBroadcastResp, AppointBroadcastReq>{
    private String bid;

    /**
     * Null unless SDP_BIZ_TYPE_VALUE is set, in which case the list carries one sdp-biz-type
     * header.
     */
    @Override
    public List<org.apache.http.Header> constructHeadList() {

        List<org.apache.http.Header> headerList = null;

        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            headerList = new ArrayList<org.apache.http.Header>();
            headerList.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        }

        return headerList;
    }

    @Override
    protected String getResourceUri() {
        // Example: bid "1001" gives the host followed by /api/broadcasts/1001/actions/appoint; an
        // unset bid formats as "null".
        String ss =  String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/appoint", bid);
       return ss;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    @Override
    protected AppointBroadcastResp doNet(AppointBroadcastReq mapRequest) throws DaoException {
        return patch(mapRequest);
    }


}
