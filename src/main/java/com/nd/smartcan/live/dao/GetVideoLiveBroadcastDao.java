/*
 * Loads one broadcast's details by ID as an Observable of VideoLiveBroadcast. It sends a GET with
 * no query parameters of its own, scoped to the organisation when the org-quarantine switch is on.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 视频直播间的数据请求, 响应 {@link rx.Observable}. <br>
 */
public class GetVideoLiveBroadcastDao extends RxDao<VideoLiveBroadcast>{

    private String bid;



    public GetVideoLiveBroadcastDao(String bid) {
        super();
        this.bid = bid;
    }


    public Observable<VideoLiveBroadcast> get(){
        ArrayMap<String, String> param = new ArrayMap<String, String>();
        if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return super.getAppendOrgid(param);
        }
        return super.get(param);
    }

    @Override
    protected String getResourceUri() {

        // Example: bid abc gives host/api/broadcasts/abc; the ID is not encoded.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s", bid);
    }





}
