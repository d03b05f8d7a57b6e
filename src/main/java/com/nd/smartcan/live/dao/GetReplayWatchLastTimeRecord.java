/*
 * Fetches the last viewing-position record of a replay with a GET to the replay server under
 * /replays/{id}/record, adding the sdp-biz-type header only when a biz type is configured. doNet
 * ignores its argument and returns the parsed ReplayWatchLastTimeRecordResp.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.ReplayWatchLastTimeRecordResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Description :获取上次回看记录
 */
public class GetReplayWatchLastTimeRecord extends MarsBaseDao<ReplayWatchLastTimeRecordResp, Object> {

    /**
     * Placed into the path verbatim, without URL encoding, so it has to be path-safe already.
     */
    String replay_id;

    public GetReplayWatchLastTimeRecord(String replay_id) {
        this.replay_id = replay_id;
    }

    @Override
    public List<Header> constructHeadList() {
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        return headers;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getReplayServerHost() + "/replays/" + replay_id + "/record";
    }

    @Override
    protected ReplayWatchLastTimeRecordResp doNet(Object o) throws DaoException {
        return get();
    }
}
