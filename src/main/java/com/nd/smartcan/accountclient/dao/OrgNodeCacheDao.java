/*
 * Gives cache-backed access to organization nodes through the framework CacheDao on the shared
 * cache database. It meets OrgNodeDao, but its synchronize call does nothing.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;

/**
 * 组织节点的缓存 DAO（服务端数据）；此实现不做同步。
 */
public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

    @Override
    public Api getApi() {
        // Registered under the cache kind and the simple class name of OrgNode.
        return UcApiHelper.getUcApi("cache", OrgNode.class.getSimpleName());
    }

    @Override
    public void triggerSynchronize(long orgId) {
        //此实现不做同步
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_CACHE_DB_INFO;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }
}
