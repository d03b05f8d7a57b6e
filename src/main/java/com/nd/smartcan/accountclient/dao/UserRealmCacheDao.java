/*
 * Caches and fetches a user's realm record through the frame's CacheDao, keyed by user id and
 * realm name. The three-argument get builds a query map and passes it, with the default detail
 * layer, to the overridden get. That get delegates to the parent and reports any DaoException with
 * the trace id before rethrowing it; list does the same. Records are stored with the shared cache
 * database info, and the API handle is looked up under "cache" and the model's simple class name.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户realm信息的缓存DAO
 */
public final class UserRealmCacheDao extends CacheDao<UserRealm> {

    /**
     * 默认构造函数
     */
    public UserRealmCacheDao() {
    }

    /**
     *
     * @param localSpace 交给父类的本地存储空间名
     */
    public UserRealmCacheDao(String localSpace) {
        super(localSpace);
    }
    /**
     * 根据用户ID和realm获取用户realm信息
     *
     * @param userId Id
     * @param realm realm名子
     * @param useCache 交给父类的缓存标志
     * @return
     *
     *  返回 @code UserRealm
     * @throws DaoException DAO层异常
     */
    public UserRealm get(long userId, String realm, boolean useCache) throws DaoException {
        // The keys "user_id" and "realm" have the same names as the ${user_id} and ${realm}
        // placeholders in the detail API template below, so for user 42 in realm "x" the query
        // carries 42 and "x".
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("user_id", userId);
        query.put("realm", realm);
        return get(getDefaultDetailDataLayer(), query, useCache);
    }

    @Override
    public UserRealm get(DetailDataLayer<UserRealm> detailDataLayer, Map<String, Object> query, boolean useCache) throws DaoException {
        try {
            return super.get(detailDataLayer, query, useCache);
        } catch (DaoException exception) {
            UcExceptionReporterHelper.reportException(getTraceId(), exception);
            throw exception;
        }
    }

    @Override
    protected List<UserRealm> list(ListDataLayer<UserRealm> listDataLayer, Map<String, Object> query, boolean useCache) throws DaoException {
        try {
            return super.list(listDataLayer, query, useCache);
        } catch (DaoException exception) {
            UcExceptionReporterHelper.reportException(getTraceId(), exception);
            throw exception;
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_CACHE_DB_INFO;
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", UserRealm.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The parent's default detail definition is extended here: the template fills the user id
        // and realm into the request path and query, and withKeyField marks user_id as the
        // record's key.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}users/${user_id}?realm=${realm}")
                .withKeyField("user_id").withExpire(86400);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

}
