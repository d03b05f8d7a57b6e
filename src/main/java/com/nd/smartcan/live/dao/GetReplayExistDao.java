/*
 * Asks the replay server whether replays exist for a source ID by issuing a GET whose query string
 * carries the encoded ID. The sdp-biz-type header is added only when a biz type is configured.
 * doNet ignores its argument and returns the parsed response.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.GetReplayExistResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Description : 是否存在回放的判断逻辑。
 */
public class GetReplayExistDao extends MarsBaseDao<GetReplayExistResp, MarsNetEntity> {

    private String sourceID;

    public GetReplayExistDao(String sourceID) {
        // The ID is URL-encoded once here because it becomes a query-string value; for example a
        // space becomes a plus sign.
        this.sourceID = URLEncoder.encode(sourceID);
    }

    @Override
    public List<Header> constructHeadList() {
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        return headers;
    }

    @Override
    protected String getResourceUri() {
        // The already-encoded ID replaces %s, so it is not encoded a second time.
        return String.format(SmartLiveEnvironment.getReplayServerHost() + "/apps/im_broadcast/replays?source_id=%s", sourceID);
    }

    @Override
    protected GetReplayExistResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return get();
    }
}
