/*
 * PATCHes an ApplyApprovalRequest to the audit action of one form on the live server. The form id
 * is not a constructor argument, so setAid must be called before a request is built, or the URI is
 * formatted with "null" in place of the id.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.ApplyApprovalRequest;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ApplyAuditDao extends MarsBaseDao<MarsNetEntity,ApplyApprovalRequest> {

    /**
     * Package-private and mutable; each setAid call changes the target of later requests from this
     * instance.
     */
    String aid;

    /**
     * Gives null when SDP_BIZ_TYPE_VALUE is empty, else a list with one sdp-biz-type header.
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
        String ss =  String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/forms/%s/actions/audit", aid);
       return ss;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    protected MarsNetEntity doNet(ApplyApprovalRequest applyApprovalRequest) throws DaoException {
        return patch(applyApprovalRequest);
    }
}
