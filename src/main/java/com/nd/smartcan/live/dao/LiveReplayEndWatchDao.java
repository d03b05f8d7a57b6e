/*
 * Ends a replay viewing session by sending a DELETE to the watch path built from a replay id and a
 * session id, hid. The ids come either from the two-argument constructor or from the setters after
 * the no-arg constructor. getResourceUri reads them when the request is built, so both must be set
 * before doNet runs.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 结束观看
 */
public class LiveReplayEndWatchDao extends MarsBaseDao<LiveSeatResp, MarsNetEntity> {
    private String replay_id;
    private String hid;

    public LiveReplayEndWatchDao(){

    }

    /**
     * Returns null rather than an empty list when no sdp-biz-type value is configured; otherwise
     * returns a one-element list carrying that header.
     */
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


    public String getHid() {
        return hid;
    }

    public String getReplay_id() {
        return replay_id;
    }

    @Override
    protected String getResourceUri() {
        // The two %s slots are filled in order, so replay_id r1 and hid h9 give host +
        // /api/replays/r1/actions/watch/h9.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/replays/%s/actions/watch/%s", replay_id, hid);
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public LiveReplayEndWatchDao(String replay_id, String hid) {
        this.replay_id = replay_id;
        this.hid = hid;
    }
    @Override
    protected LiveSeatResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return delete();
    }
}
