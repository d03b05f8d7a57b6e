/*
 * Loads a page of broadcasts from followed anchors as an Observable. The query asks for descending
 * sort and a total count, and is sent through the org-aware path when quarantine is enabled.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取关注直播列表
 */
public class GetFollowsListDao extends RxDao<VideoBroadcastList> {

    public final static String GET_QUERY_IF_COUNT = "if_count";
    public final static String GET_QUERY_LIMIT = "$limit";
    public final static String GET_QUERY_OFFSET = "$offset";
    public final static String GET_QUERY_SORT = "sort";
    public final static String SORT_STAR = "star";

    public final static String SORT_DESC = "desc";
    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/follows";
    }

    /**
     * 获取关注直播列表
     * @param offset
     * @param limit
     * @return
     */
    public Observable<VideoBroadcastList> get(int offset, int limit) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put(GET_QUERY_OFFSET, String.valueOf(offset));
        param.put(GET_QUERY_LIMIT, String.valueOf(limit));
        // Sort is always "desc"; SORT_STAR is defined but not sent by this method.
        param.put(GET_QUERY_SORT, SORT_DESC);
        // Requests the total count with each page so callers can tell when paging is done.
        param.put(GET_QUERY_IF_COUNT, "true");

        // The same parameter map goes either to getAppendOrgid or to get, chosen by the quarantine
        // flag.
        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
            return getAppendOrgid(param);
        } else {
            return get(param);
        }
    }
}
