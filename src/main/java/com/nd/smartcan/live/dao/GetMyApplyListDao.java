/*
 * Fetches a page of the current user's applications with a GET. The offset and limit are fixed at
 * construction and baked into the query string, which is passed through OrgNetTransform before
 * use; the optional business-type header is shared with the other DAOs.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.ApplyListResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p>
 * 获取我的申请列表
 */
public class GetMyApplyListDao extends MarsBaseDao<ApplyListResp, MarsNetEntity> {

    private int offset;
    private int limit;
    private String if_count;
    public GetMyApplyListDao(int offset,  int limit){
        this.offset = offset;
        this.limit = limit;
        this.if_count = "true";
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
        // %s formats the ints as decimal text, e.g. offset 0 and limit 20 give
        // "/api/forms/my?$offset=0&$limit=20" on the live host, before transformUrl processes the
        // URL.
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost() +"/api/forms/my?$offset=%s&$limit=%s", this.offset, this.limit));
    }
    @Override
    protected ApplyListResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // GET with the paging in the URL; the entity argument is ignored.
        return get();
    }
}
