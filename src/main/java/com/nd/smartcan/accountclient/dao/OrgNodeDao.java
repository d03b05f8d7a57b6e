/*
 * Declares the one operation that node DAOs share: bringing a single organization's nodes up to
 * date.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * 组织节点的数据访问。
 */
public interface OrgNodeDao {
    void triggerSynchronize(long orgId) throws DaoException;
}
