/*
 * Posts an auth-upload request to the live server's files endpoint and returns the reply as a
 * GetAuthUploadResp. It adds an sdp-biz-type header only when the environment defines a value for
 * it.
 */
package com.nd.smartcan.live.cs;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.cs.request.GetAuthUploadRequest;
import com.nd.smartcan.live.cs.response.GetAuthUploadResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 获取授权上传令牌
 */
public class GetAuthUploadDao extends MarsBaseDao<GetAuthUploadResp, GetAuthUploadRequest> {
    @Override
    public List<Header> constructHeadList() {
        // With no biz type configured, null is returned rather than an empty list.
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        }
        List<Header> headerList = new ArrayList<>();
        Header head = new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
        headerList.add(head);
        return headerList;
    }

    @Override
    protected String getResourceUri() {
        // session=false is fixed in the query; the host is read from SmartLiveEnvironment on each
        // call, so a host change applies to the next request.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/files/actions/auth_upload?session=false");
    }

    @Override
    protected GetAuthUploadResp doNet(GetAuthUploadRequest param) throws DaoException {
        // Sends param with the base class's post and returns its result; a DaoException passes
        // straight to the caller.
        return post(param);
    }
}
