/*
 * Asks whether the user has appointments for given broadcasts by sending a PATCH with a
 * MyAppointBroadcastReq to the appoint/my endpoint. getObservable1 wraps a single broadcast id in
 * a one-element list and hands the request to the base class's getObservable; doNet sends whatever
 * request it receives as the PATCH body.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.MyAppointBroadcastReq;
import com.nd.smartcan.live.bean.response.MyAppointBroadcastResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import rx.Observable;

/**
 * 查询用户是否预约过直播
 */
public class MyAppointBroadcastDao extends MarsBaseDao<MyAppointBroadcastResp, MyAppointBroadcastReq> {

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
        return SmartLiveEnvironment.getLiveServerHost() + "/api/appoint/my";
    }
    @Override
    protected MyAppointBroadcastResp doNet(MyAppointBroadcastReq myAppointBroadcastReq) throws DaoException {
        return patch(myAppointBroadcastReq);
    }

    /**
     * bid is added as given, so a null id yields a list holding one null element rather than an
     * empty list.
     */
    public Observable<MyAppointBroadcastResp> getObservable1(final String bid ){
        List<String> broadcast_ids = new ArrayList<>();
        broadcast_ids.add(bid);
        return getObservable(new MyAppointBroadcastReq(broadcast_ids));
    }
}
