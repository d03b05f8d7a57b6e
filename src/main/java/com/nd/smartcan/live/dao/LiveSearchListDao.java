/*
 * Builds the live search query and returns it as an Observable of LiveSearchList through RxDao.
 * get combines the caller's keyword and paging with fixed status, follow, appoint and sort filters
 * and the current org id from SmartLiveManager. It adds a catalog filter only when one is given.
 * It then hands the map to getAppendOrgid or plain get, depending on the org-quarantine switch.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.LiveSearchList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 直播查询接口
 */
public class LiveSearchListDao extends RxDao<LiveSearchList> {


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
    /**
     * URL查询关键词
     */
    public static final String GET_QUERY_KEY = "key";

    public static final String GET_QUERY_STATUS = "status";
    public static final String GET_QUERY_FOLLOW_STATUS = "follow_status";
    public static final String GET_QUERY_APPOINT_STATUS = "appoint_status";
    public static final String GET_QUERY_SORT = "sort";
    public static final String GET_QUERY_ORG = "org";
    public static final String GET_QUERY_CATALOG_ID = "catalog_id";

    public LiveSearchListDao() {
    }


    /**
     * startIndex becomes $offset and getCount becomes $limit. A catalog_id of 0 or below leaves
     * catalog_id out of the query entirely, so 7 adds catalog_id=7 while 0 adds nothing.
     */
    public Observable<LiveSearchList> get(String key, int startIndex, int getCount,int catalog_id) {
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        queryMap.put(GET_QUERY_KEY, key);
        queryMap.put(GET_QUERY_OFFSET, String.valueOf(startIndex));
        queryMap.put(GET_QUERY_LIMIT, String.valueOf(getCount));
        queryMap.put(GET_QUERY_IF_COUNT, "true");
        queryMap.put(GET_QUERY_STATUS, "100,110,120,200,300,1000");
        queryMap.put(GET_QUERY_FOLLOW_STATUS, "2");
        queryMap.put(GET_QUERY_APPOINT_STATUS, "2");
        queryMap.put(GET_QUERY_SORT, "0");
        // Appending an empty string turns the org id into its text form whatever its type.
        queryMap.put(GET_QUERY_ORG,SmartLiveManager.instance.getOrgID() + "");

        if(catalog_id > 0){
            queryMap.put(GET_QUERY_CATALOG_ID,String.valueOf(catalog_id));
        }

        if ( SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return  getAppendOrgid(queryMap);
        } else {
            return get(queryMap);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/common_querys";
    }
}
