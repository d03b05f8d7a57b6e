/*
 * Loads the recommended broadcasts for the current user's organization.
 * requestBroadcastBySynchronization resolves the org id and stores it in a field before calling
 * get(), because getResourceUri formats that field into the URL.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;

/**
 * 获取推荐课程
 */

public class VideoLiveBroadcastRecommendDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    //用户所在组织id
    private String org_id = null;

    @Override
    protected String getResourceUri() {
        // Formatted from a field that is set only in requestBroadcastBySynchronization; formatted
        // unset, it would show as "null".
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/recommend", org_id);
    }

    @Override
    protected VideoLiveBroadcast requestBroadcastBySynchronization() throws DaoException {
        long orgID = SmartLiveManager.instance.getOrgID();
        // An org id of zero or below stops the request with a DaoException, wrapping SdkException
        // code 1, before any network call.
        if (orgID <= 0) {
            throw new DaoException(new SdkException(1, "orgID is not found"));
        }
        // Must be assigned before get(), which builds the URL from it.
        org_id = String.valueOf(orgID);
        return get();
    }
}
