/*
 * Declares organization access: details by id, node and user counts, and a synchronize trigger
 * whose DaoException callers must handle.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 组织的数据访问。
 */
public interface OrganizationDao {
    Organization get(long orgId) throws DaoException;

    long getSubNodeAmount(long orgId);

    long getUserAmount(long orgId);

    void triggerSynchronize(long orgId) throws DaoException;
}
