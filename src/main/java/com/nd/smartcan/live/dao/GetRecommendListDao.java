/*
 * Requests one page of recommended broadcasts for a business ID as an Observable of
 * LiveSearchList. get builds the paging query, always asking for descending sort and a total
 * count, and hands it to RxDao. It uses the organisation-scoped variant when the org-quarantine
 * switch is on, and the address comes from getResourceUri.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.LiveSearchList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 获取推荐列表
 *
 */
public class GetRecommendListDao extends RxDao<LiveSearchList> {
    public static final String GET_QUERY_OFFSET = "$offset"; // 取的偏移量  说明：列表起始位置
    public static final String GET_QUERY_LIMIT = "$limit";  // 每次获取个数
    public static final String GET_QUERY_SORT = "sort";  //排序类型
    public static final String SORT_STAR = "star";
    public static final String SORT_DESC = "desc";
    public static final String GET_QUERY_IF_COUNT = "if_count"; //是否返回总数
    public String bussines_id;

    /**
     * @param business_id 业务ID
     */
    public GetRecommendListDao(String business_id) {
        super();
        this.bussines_id = business_id;
    }

    /**
     * 按默认展示规则排序获取推荐列表，并返回总数。
     *
     * @param offset    int    取的偏移量  说明：列表起始位置
     * @param limit    int    每次获取个数
     * @return
     */
    public Observable<LiveSearchList> get(int offset, int limit){
        // Example: get(20, 10) sends $offset=20, $limit=10, sort=desc and if_count=true.
        ArrayMap<String, String> param = new ArrayMap<String, String>();
        param.put(GET_QUERY_OFFSET, String.valueOf(offset));
        param.put(GET_QUERY_LIMIT, String.valueOf(limit));
        param.put(GET_QUERY_SORT, SORT_DESC);
        param.put(GET_QUERY_IF_COUNT, "true");
        if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return super.getAppendOrgid(param);
        }
        return super.get(param);
    }
    @Override
    protected String getResourceUri() {
        // The business ID goes into the path unencoded; for example business 7 gives
        // host/api/broadcasts/7/recommends.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + bussines_id + "/recommends";
    }

}
