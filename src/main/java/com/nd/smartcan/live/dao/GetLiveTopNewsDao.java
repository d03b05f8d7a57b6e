/*
 * Loads a page of live messages for one broadcast id as an Observable. The id from the constructor
 * forms the path, and the paging parameters go through the org-aware request when quarantine is
 * enabled.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.LiveTopNewsList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取直播消息
 */
public class GetLiveTopNewsDao extends RxDao<LiveTopNewsList> {

    public final static String GET_QUERY_OFFSET = "$offset";
    public final static String GET_QUERY_LIMIT = "$limit";

    /**
     * Public path id; the no-argument constructor leaves it null, making the URI end in
     * "/api/messages/null".
     */
    public String id;

    public GetLiveTopNewsDao() {
    }
    public GetLiveTopNewsDao(String id) {
        this.id = id;
    }

    @Override
    protected String getResourceUri() {
        // Concatenation, so id "7" gives the live host followed by "/api/messages/7".
        return SmartLiveEnvironment.getLiveServerHost() + "/api/messages/" + id;
    }

    /**
     * 获取直播消息
     * @param offset
     * @param limit
     * @return
     */
    public Observable<LiveTopNewsList> get(int offset, int limit) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put(GET_QUERY_OFFSET, String.valueOf(offset));
        param.put(GET_QUERY_LIMIT, String.valueOf(limit));

        // The quarantine flag picks between getAppendOrgid and get for the same offset and limit
        // map.
        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
            return getAppendOrgid(param);
        } else {
            return get(param);
        }

    }
}
