/*
 * Loads a page of followed anchors as an Observable. It asks the server to include a total count
 * and sends the request through the org-aware path when quarantine is enabled.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.FollowAnchorsList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取关注主播列表
 */
public class GetFollowAnchorsListDao extends RxDao<FollowAnchorsList> {

    public final static String GET_QUERY_IF_COUNT = "if_count";
    public final static String GET_QUERY_LIMIT = "$limit";
    public final static String GET_QUERY_OFFSET = "$offset";
    public final static String GET_QUERY_SORT = "sort";
    public final static String SORT_DESC = "desc";
    public final static String SORT_STAR = "star";

    @Override
    protected String getResourceUri() {
        // Same path as the one FollowsBatchOperationDao posts or patches to; here it is read with
        // the list parameters.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/anchors";
    }

    /**
     * 获取关注主播列表
     * @param offset
     * @param limit
     * @return
     */
    public Observable<FollowAnchorsList> get(int offset, int limit) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put(GET_QUERY_OFFSET, String.valueOf(offset));
        param.put(GET_QUERY_LIMIT, String.valueOf(limit));
        // if_count is always "true", so every page requests the total count as well.
        param.put(GET_QUERY_IF_COUNT, "true");

        // Org quarantine on routes through getAppendOrgid; otherwise the plain get is used with
        // the same map.
        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
            return getAppendOrgid(param);
        } else {
            return get(param);
        }
    }
}
