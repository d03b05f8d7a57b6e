/*
 * Lazily created shared data-access object for file checksum rows. It adds a full wipe that
 * deletes every row returned by queryForAll.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * LightVerificationInfo 表的数据访问。
 */
public class LightComponentVerificationDao extends OrmDao<LightVerificationInfo, String> {
    private static LightComponentVerificationDao sInstance;

    /**
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized LightComponentVerificationDao getInstance() {
        if (sInstance == null) {
            sInstance = new LightComponentVerificationDao();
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
