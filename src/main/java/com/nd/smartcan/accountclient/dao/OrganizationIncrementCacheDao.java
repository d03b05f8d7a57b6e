/*
 * Serves organization records from the increment cache database. Single organizations are read
 * through the CacheDao base with an "org_id" filter, and user counts come from a count query on
 * the user increment cache table. triggerSynchronize syncs nodes and then users under a lock
 * shared by every instance, so a second call made while one is running returns at once instead of
 * waiting.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 实现OrganizationDao接口
 * 
 */
public final class OrganizationIncrementCacheDao extends CacheDao<Organization> implements OrganizationDao {
    private static final String TAG = "OrganizationIncrementCacheDao";

    /**
     * 统计组织下的用户数：org__node_id为空、为0或属于该组织的节点，且org__org_id为该组织编号，并属于当前成员
     */
    private final static String SQL_GET_ORG_AMOUNT = " (org__node_id is null OR org__node_id = 0 OR org__node_id in (select node_id from com_nd_smartcan_accountclient_model_orgnode_extend where org_id = ?)) AND org__org_id = ?  and _member_id=?";

    /**
     * Each DAO instance has its own helper. Only getSubNodeAmount uses it.
     */
    private OrgNodeExtendDao orgNodeExtendDao = new OrgNodeExtendDao();


    @Override
    public Api getApi() {
        // The Api is looked up from UcApiHelper with the "increment_cache" category and the simple
        // class name "Organization".
        Api api = UcApiHelper.getUcApi("increment_cache", Organization.class.getSimpleName());
        return api;
    }

    @Override
    public Organization get(long org_id) throws DaoException {
        // The base get matches each map key against a column, so this is a lookup by org_id alone.
        Map<String, Object> filters = new HashMap<String, Object>();
        filters.put("org_id", org_id);
        return this.get(filters);
    }

    @Override
    public long getSubNodeAmount(long org_id) {
        return orgNodeExtendDao.getSubCountByOrgId(org_id);
    }

    @Override
    public long getUserAmount(long org_id) {
        // The argument order follows the three placeholders in SQL_GET_ORG_AMOUNT: the org id for
        // the subquery, the org id again for org__org_id, then the current member id. For example,
        // org 42 and member "7" give ["42","42","7"].
        String[] selectionArgs = new String[] { String.valueOf(org_id), String.valueOf(org_id), MemberWrapper.instance().getId() };
        long result = 0;
        try {
            // The table name comes from a new UserIncrementCacheDao, so users are counted in the
            // user cache table, not in this DAO's table.
            Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query(
                    new UserIncrementCacheDao().getCacheTableName(),
                    new String[] { "count(*)" },
                    SQL_GET_ORG_AMOUNT,
                    selectionArgs,
                    null,
                    null,
                    null);
            // With a null cursor or no row, the result stays 0.
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        result = cursor.getLong(0);
                    }
                }
                finally {
                    // The cursor is closed even if reading the count throws.
                    cursor.close();
                }
            }
        }
        catch (Exception e) {
            // Any failure is only logged and 0 is returned, so callers cannot tell an error from
            // an organization with no users.
            Logger.w(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 更新组织结构下的所有信息，包含节点和用户信息
     */
    public void triggerSynchronize(long node_id) {
        // 同一时间只允许一个同步任务运行
        if (syncLock.tryLock()) {
            // This branch runs only when tryLock got the lock.
            Logger.i(TAG, "triggerSynchronize start");
            long start = System.currentTimeMillis();

            UserIncrementCacheDao userincrementdao = new UserIncrementCacheDao();
            OrgNodeIncrementCacheDao orgincrementdao = new OrgNodeIncrementCacheDao();
            try {
                Logger.i(TAG, "开始节点数据同步");
                // Nodes are synced before users. If node sync throws, user sync is skipped for
                // this call.
                orgincrementdao.triggerSynchronize(node_id);
                Logger.i(TAG, "开始用户数据同步");
                userincrementdao.triggerSynchronize(node_id);
            }
            catch (Exception e) {
                // The trace id always comes from the user DAO, even when the failure happened
                // during node sync.
                UcExceptionReporterHelper.reportErrorException(userincrementdao.getTraceId(), TAG, e);
                Logger.e(TAG, "triggerSynchronize,e:" + e.getMessage());
            }
            finally {
                Logger.i(TAG, "triggerSynchronize end, time=" + (System.currentTimeMillis() - start) + "ms");
                // The unlock sits in finally so a failed sync cannot block later ones. Only the
                // branch that got the lock unlocks.
                syncLock.unlock();
            }
        }
        else {
            // No retry is queued, so this call ends without syncing.
            Logger.i(TAG, "有更新在运行中");
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }


    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The ${org_id} placeholder in the URL uses the same key that get puts in its filter map.
        DataSourceDefine dataSourceDefine = super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}")
                .withExpire(86400); // 1天
        return dataSourceDefine;
    }


    @Override
    protected String getResourceUri() {
        return null;
    }


    /**
     * The lock is static and reentrant, so one thread can run again while it already holds it, but
     * other threads skip.
     */
    static final Lock syncLock = new ReentrantLock();

}
