package com.nd.social3.org;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.internal.util.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The organisations of the address book, read through the account client's organization DAO
 * (from the server, or from the local copy once the organisation is synchronized).
 */
public final class OrgUserManager implements OrgManager {
    private static final OrgUserManager INSTANCE = new OrgUserManager();

    private OrgUserManager() {
    }

    public static OrgUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * @throws OrgException when there is no such organisation
     */
    @Override
    public OrgInfo getOrgInfo(long orgId) throws OrgException, DaoException {
        Organization organization = UCDaoFactory.getInstance().newOrganizationDao().get(orgId);
        if (organization == null) {
            throw new OrgException("no organization " + orgId);
        }
        try {
            JSONObject info = new JSONObject();
            info.put("id", organization.getOrgId());
            info.put("org_name", organization.getOrgName());
            info.put("member_count", organization.getUserAmount());
            return JsonBean.of(OrgInfo.class, info);
        } catch (JSONException e) {
            throw new OrgException(e.getMessage(), e);
        }
    }
}
