/*
 * Pages through the list returned for one user under the common query endpoint, returning an
 * Observable of LiveSearchList through RxDao. The user id is fixed at construction and placed in
 * the path. get adds offset, limit and the count flag and, like the other list queries here, goes
 * through getAppendOrgid when the org-quarantine switch is on.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.LiveSearchList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

public class LiveWorksDao extends RxDao<LiveSearchList>{

    private String user_id;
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

    public LiveWorksDao(String user_id) {
        this.user_id = user_id;
    }

    public Observable<LiveSearchList> get(int startIndex,int getCount){
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        queryMap.put(GET_QUERY_OFFSET, String.valueOf(startIndex));
        queryMap.put(GET_QUERY_LIMIT, String.valueOf(getCount));
        queryMap.put(GET_QUERY_IF_COUNT, "true");
        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return  getAppendOrgid(queryMap);
        }
        return get(queryMap);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/common_querys" + "/" + user_id + "/list";
    }
}
