/*
 * Starts a replay viewing session by POSTing a LiveReplayStartWatchRequest to the replay's watch
 * action and returning the parsed LiveReplayStartWatchResp. The replay id is fixed at
 * construction; the no-arg constructor leaves it null, which puts the text null into the path.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.LiveReplayStartWatchRequest;
import com.nd.smartcan.live.bean.response.LiveReplayStartWatchResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 开始观看
 */
public class LiveReplayStartWatchDao extends MarsBaseDao<LiveReplayStartWatchResp,LiveReplayStartWatchRequest> {

    private String replay_id;

    public LiveReplayStartWatchDao(){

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
        // Unlike the end and keep-alive paths, this one stops at /watch with no hid segment, so
        // replay_id r1 gives host + /api/replays/r1/actions/watch.
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/replays/%s/actions/watch",replay_id);
    }

    public LiveReplayStartWatchDao(String replay_id) {
        this.replay_id = replay_id;
    }
    @Override
    protected LiveReplayStartWatchResp doNet(LiveReplayStartWatchRequest liveReplayStartWatchRequest) throws DaoException {
        return post(liveReplayStartWatchRequest);
    }
}
