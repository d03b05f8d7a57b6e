package com.nd.social3.org;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * The org SDK's manager, as its Dagger graph (OrgDagger.getIOrgManager) hands it out.
 */
public interface OrgManager {
    /**
     * @throws OrgException when there is no such organisation
     */
    OrgInfo getOrgInfo(long orgId) throws OrgException, DaoException;
}
