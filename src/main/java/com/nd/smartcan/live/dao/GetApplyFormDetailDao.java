/*
 * Fetches one application form by its id with a GET to the live server's forms path. The id is
 * fixed by the constructor and placed into the URI when the request is built, and the entity
 * passed to doNet is not used.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class GetApplyFormDetailDao extends MarsBaseDao<ApplyForm, MarsNetEntity> {

    /**
     * Form id inserted as the last path segment; it is not checked for null or empty.
     */
    private String aid;

    public GetApplyFormDetailDao(String aid) {
        this.aid = aid;
    }
    @Override
    public List<Header> constructHeadList() {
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
        // With aid "abc" the URI is the live host followed by "/api/forms/abc"; a null aid is
        // formatted as the text "null".
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/forms/%s", aid);
    }
    @Override
    protected ApplyForm doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // GET with no body; the marsNetEntity argument is ignored.
        return get();
    }
}
