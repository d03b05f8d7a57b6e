/*
 * Deletes one watch-history entry by sending a DELETE to the history endpoint, with the entry id
 * appended as the last path segment; doNet ignores its argument and returns the base class's
 * delete() result.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 单独删除某条历史记录
 */
public class LiveHistroySingleDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp, Object> {
    /**
     * Public and set by the constructor; it is concatenated into the path, so a null id puts the
     * text null into the URI.
     */
    public String bussines_id;
    public LiveHistroySingleDeleteDao(String id) {
        this.bussines_id = id;
    }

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
        return SmartLiveEnvironment.getLiveServerHost() + "/api/watch/history/" + bussines_id;
    }

    @Override
    protected LiveHistroyListSingleDeleteResp doNet(Object o) throws DaoException {
        return delete();
    }
}
