/*
 * Fetches a page of broadcasts from the live server's /api/broadcasts endpoint. get turns paging,
 * sort and catalog choices into query parameters keyed by the constants here, then uses the base
 * query that appends an org id when org quarantine is enabled in SmartLiveConfig.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * 获取预告列表
 */
public class BroadCastListDao extends RxDao<VideoBroadcastList> {

    /**
     * Query parameter names and sort values used to build the request map.
     */
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_SORT = "sort";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String GET_QUERY_CATALOG_ID = "catalog_id";
    public static final String GET_QUERY_SCOPE_TYPE = "scope_type";
    public static final String SORT_LATEST = "latest";
    public static final String SORT_STAR = "star";
    public static final String SORT_DESC = "desc";
    @Override
    protected String getResourceUri() {
         return SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts";
    }



    /**
     * 查询预告列表
     * @param catalog_id 小于等于0时，不根据组织查询
     * @param byLatestSort 是否按时间排序即 最新的在前面
     */
    public Observable<VideoBroadcastList>get( int offset , int count,int catalog_id, boolean byLatestSort){
        ArrayMap<String,String > arrayMap = new ArrayMap<>();
        arrayMap.put(GET_QUERY_OFFSET,String.valueOf(offset));
        arrayMap.put(GET_QUERY_LIMIT,String.valueOf(count));
        if(byLatestSort){
            arrayMap.put(GET_QUERY_SORT,SORT_LATEST);
        }else{
            arrayMap.put(GET_QUERY_SORT,SORT_DESC);
        }
        arrayMap.put(GET_QUERY_IF_COUNT,"true");

        // Zero and negative ids send no catalog_id, so the list is not narrowed by catalog.
        if(catalog_id>0){
            arrayMap.put(GET_QUERY_CATALOG_ID,String.valueOf(catalog_id));
        }
        // When PRODUCT_TYPE is 3, scope_type is always sent: "1" for the catalog_id -999, "0"
        // otherwise. Example: get(0, 20, -999, true) sends $offset=0, $limit=20, sort=latest,
        // if_count=true and scope_type=1, with no catalog_id.
        if(GetOrgConfigDao.OrgConfig.PRODUCT_TYPE==3){
            if(catalog_id==-999){
                arrayMap.put(GET_QUERY_SCOPE_TYPE,"1");
            }else{
                arrayMap.put(GET_QUERY_SCOPE_TYPE,"0");
            }
        }
        if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            return  getAppendOrgid(arrayMap);
        }else{
            return get( arrayMap);
        }

    }



}
