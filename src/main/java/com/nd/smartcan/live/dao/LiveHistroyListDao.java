/*
 * Builds the paged query for the watch-history list and returns it as an Observable of
 * VideoBroadcastList through RxDao. get fills the map with offset, limit, the count flag and a
 * fixed type of 0. It then hands the map to getAppendOrgid or plain get, depending on the
 * org-quarantine switch in SmartLiveConfig.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 历史列表接口
 */
public class LiveHistroyListDao extends RxDao<VideoBroadcastList> {

    /**
     * URL每页显示多少条
     */
    public static final String GET_QUERY_LIMIT = "$limit";
    /**
     * URL显示从第几页开始
     */
    public static final String GET_QUERY_OFFSET = "$offset";
    /**
     * URL返回总数
     */
    public static final String GET_QUERY_IF_COUNT = "if_count";
    /*
    * 类型
    * */
    public static final String GET_QUERY_TYPE = "type";

    /**
     * startIndex goes out as $offset and getCount as $limit, both as decimal text, so get(20, 10)
     * sends $offset=20 and $limit=10.
     */
    public Observable<VideoBroadcastList> get(int startIndex, int getCount) {
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        queryMap.put(GET_QUERY_OFFSET, String.valueOf(startIndex));
        queryMap.put(GET_QUERY_LIMIT, String.valueOf(getCount));
        queryMap.put(GET_QUERY_IF_COUNT, "true");
        queryMap.put(GET_QUERY_TYPE, String.valueOf(0));

        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return  getAppendOrgid(queryMap);
        }
        return get(queryMap);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/watch/history";
    }
}
