/*
 * Lazily created shared data-access object for rows of downloaded, pending packages. It adds a
 * full wipe that deletes every row returned by queryForAll.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * LightUpdatingComponent 表的数据访问。
 */
public class LightUpdatingComponentDao extends OrmDao<LightUpdatingComponent, String> {
    private static LightUpdatingComponentDao sInstance;

    /**
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized LightUpdatingComponentDao getInstance() {
        if (sInstance == null) {
            sInstance = new LightUpdatingComponentDao();
        }
        return sInstance;
    }

    /**
     * 清空整张表。
     */
    public void clear() {
        delete(queryForAll());
    }
}
