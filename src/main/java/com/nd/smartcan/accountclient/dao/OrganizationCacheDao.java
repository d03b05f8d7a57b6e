/*
 * Fetches one organization's details from the server, caches them for a day, and takes the node
 * and user counts from those details. Both counts go through cached(), which turns a DaoException
 * into a logged null, so a count reads 0 instead of failing. get itself still throws.
 * Synchronizing does nothing here.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织的缓存 DAO：详情取自服务端并缓存一天；节点数、人数取自详情；此实现不做同步。
 */
public final class OrganizationCacheDao extends CacheDao<Organization> implements OrganizationDao {

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", Organization.class.getSimpleName());
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        // The org_id key fills ${org_id} in the detail URL.
        Map<String, Object> args = new HashMap<>();
        args.put("org_id", orgId);
        return get(args);
    }

    @Override
    public long getSubNodeAmount(long orgId) {
        Organization organization = cached(orgId);
        // Missing details, for example after a failed fetch, count as 0 nodes; getUserAmount does
        // the same.
        return organization == null ? 0 : organization.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId) {
        Organization organization = cached(orgId);
        return organization == null ? 0 : organization.getUserAmount();
    }

    private Organization cached(long orgId) {
        try {
            // Any DaoException is logged under the class name and becomes null.
            return get(orgId);
        } catch (DaoException e) {
            Logger.w("OrganizationCacheDao", e.getMessage());
            return null;
        }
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
    protected DataSourceDefine getDefaultDetailDefine() {
        // The detail URL is built from the organization id; 86400 seconds keeps a fetched
        // organization for one day before it is requested again.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}").withExpire(86400);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }
}
