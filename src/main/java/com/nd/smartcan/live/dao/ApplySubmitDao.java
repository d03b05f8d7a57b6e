/*
 * Submits a new form by POSTing an ApplySubmitRequest to the live server's /api/forms endpoint and
 * returns the parsed ApplySubmitResp. Going through getObservable first calls setImage on the
 * request, then hands it to the base DAO.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.ApplySubmitRequest;
import com.nd.smartcan.live.bean.response.ApplySubmitResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import rx.Observable;

public class ApplySubmitDao extends MarsBaseDao<ApplySubmitResp,ApplySubmitRequest> {
    @Override
    protected ApplySubmitResp doNet(ApplySubmitRequest mapRequest) throws DaoException {
        ApplySubmitResp resp =  post(mapRequest);
        return resp;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost()+"/api/forms";

    }
    /**
     * Null when SDP_BIZ_TYPE_VALUE is empty; otherwise one sdp-biz-type header.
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

    /**
     * setImage is applied here and not in doNet, so it takes effect only for submits made through
     * this method.
     */
    @Override
    public Observable<ApplySubmitResp> getObservable(ApplySubmitRequest request) {
        request.setImage();
        return super.getObservable(request);
    }
}
