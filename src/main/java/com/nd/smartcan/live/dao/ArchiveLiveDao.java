/*
 * Archives one broadcast by sending a PATCH with no body to its archive action on the live server;
 * the broadcast id is fixed at construction and the reply is parsed into ArchiveLiveResp.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.ArchiveLiveResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ArchiveLiveDao extends MarsBaseDao<ArchiveLiveResp,MarsNetEntity> {
    private String bid;

    public  ArchiveLiveDao(String bid){
        this.bid = bid;
    }

    /**
     * An empty SDP_BIZ_TYPE_VALUE yields null here rather than an empty list; otherwise the list
     * has one sdp-biz-type header.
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
        String ss =  String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/archive", bid);
       return ss;
    }

    /**
     * The argument is never used; only bid, through the URI, selects what is archived.
     */
    @Override
    protected ArchiveLiveResp doNet(MarsNetEntity archiveLiveResp) throws DaoException {
         return patch(null);
    }

}
