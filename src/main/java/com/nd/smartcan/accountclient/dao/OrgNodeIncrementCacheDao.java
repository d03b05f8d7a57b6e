/*
 * Caches organization nodes from the server incrementally and, after each sync, copies that
 * organization's cached nodes into OrgNodeExtendDao. triggerSynchronize has to run the framework
 * sync first so that the local read which follows sees the fresh nodes.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织节点的增量缓存 DAO：同步时把组织变动的节点读进本地，并记下各节点所属组织
 * （OrgNodeExtendDao，统计组织人数时用）。
 */
public final class OrgNodeIncrementCacheDao extends IncrementCacheDao<OrgNode> implements OrgNodeDao {

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", OrgNode.class.getSimpleName());
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("org_id", orgId);
        triggerSynchronize(args);
        // Reads every cached node of the organization (start 0, count Integer.MAX_VALUE). With no
        // nodes cached, save just clears that organization's rows.
        List<OrgNode> nodes = searhListCache("org_id = " + orgId, 0, Integer.MAX_VALUE);
        new OrgNodeExtendDao().save(orgId, nodes);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Pages are requested by $offset and $limit and filtered by update_time for increments.
        // Nodes are keyed and ordered by node_id, kept for 86400 seconds (one day) and fetched in
        // pages of 150.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("node_id").withSortField("node_id").withExpire(86400).withPagesize(150);
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }
}
