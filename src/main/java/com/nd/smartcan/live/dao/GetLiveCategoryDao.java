/*
 * Loads all live categories as an Observable, starting at the given offset, with the limit set to
 * the maximum int so that one page holds everything.
 */
package com.nd.smartcan.live.dao;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveCategoryRspEntity;
import com.nd.smartcan.live.dao.base.RxDao;

import rx.Observable;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取直播分类
 */
public class GetLiveCategoryDao extends RxDao<LiveCategoryRspEntity> {

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/catalogs";
    }

    /**
     * 获取直播分类
     *
     * @param offset
     * @return
     */
    public Observable<LiveCategoryRspEntity> get(@NonNull int offset) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("$offset", String.valueOf(offset));
        // Sends "2147483647" as the limit, so the server is asked for every category in one
        // response.
        param.put("$limit", String.valueOf(Integer.MAX_VALUE));

        if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
            // The super calls reach RxDao's request methods directly; the org-aware variant is
            // used only when quarantine is on.
            return super.getAppendOrgid(param);
        }
        else {
            return super.get(param);
        }
    }
}
