/*
 * Fetches the follower count of one anchor as an Observable. The anchor id is in the URI path, and
 * the query map starts empty.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.FollowsNum;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取粉丝数
 */
public class GetFollowsNumDao extends RxDao<FollowsNum> {

    /**
     * Public and mutable; getResourceUri reads it when the request is built, so a change before
     * calling get alters the target.
     */
    public long anchor_id;
    public GetFollowsNumDao(long anchor_id){
        this.anchor_id = anchor_id;
    }

    @Override
    protected String getResourceUri() {
        // Anchor id 42 gives the live host followed by "/api/broadcasts/42/followers/nums".
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + anchor_id + "/followers/nums";
    }

    /**
     * 获取粉丝数
     * @return
     */
    public Observable<FollowsNum> get() {
        // Empty map, so only org parameters, when quarantine applies, can end up in the query.
        ArrayMap<String, String> param = new ArrayMap<>();

        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
            return getAppendOrgid(param);
        } else {
            return get(param);
        }

    }
}
