/*
 * Each user lookup pairs a user id with a realm, and listings and searches page by size and
 * pageNum. One getUserInfo overload hands its result to an IDataRetrieveListener instead of
 * returning it. Only the widest search overload has a default body.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 用户的数据访问：详情、按组织/节点列出、搜索、切换当前节点、同步。
 */
public interface UserDao {
    User get(long userId, String realm) throws DaoException;

    User get(long userId, String realm, boolean bForce) throws DaoException;

    /**
     * Unlike get, this declares no DaoException, so implementations have to handle failures
     * inside.
     */
    User getUserDetailFromCache(long userId, String realm);

    List<User> getUserInfo(long[] userIds, String realm) throws DaoException;

    void getUserInfo(long userId, String realm, boolean bForce, IDataRetrieveListener<User> listener);

    List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException;

    List<User> listAll(long orgId, int size, int pageNum, boolean bForce) throws DaoException;

    List<User> search(String key, int size, int pageNum) throws DaoException;

    List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    /**
     * 带附加过滤条件的搜索；不支持附加条件的实现按关键字与过滤字段搜索。
     */
    default List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum,
                              Map<String, String> filterMap) throws DaoException {
        // The default drops filterMap and calls the six-argument search, so an implementation that
        // does not override it ignores the extra conditions.
        return search(key, filter, orgId, nodeId, size, pageNum);
    }

    User setCurrentNode(long userId, long orgId, long nodeId) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;
}
