package com.nd.social3.org;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.bean.OrgSummary;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.util.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The organisations of the signed-in account (the account SDK's organisation list).
 */
public final class OrgUserManager {

    private static final OrgUserManager INSTANCE = new OrgUserManager();

    private OrgUserManager() {
    }

    public static OrgUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the organisation orgId of the signed-in account
     * @throws OrgException without a signed-in account, or when the account has no such organisation
     */
    public OrgInfo getOrgInfo(long orgId) throws OrgException, DaoException {
        ICurrentUser account = UcAccountSdk.getInstance().getCurrentUser();
        if (account == null) {
            throw new OrgException("no account is signed in");
        }
        try {
            for (OrgSummary org : account.listOrgs()) {
                if (org.getOrgId() == orgId) {
                    JSONObject json = new JSONObject();
                    json.put("id", orgId);
                    json.put("org_name", org.getOrgName());
                    return JsonBean.of(OrgInfo.class, json);
                }
            }
        } catch (NdUcSdkException | JSONException e) {
            throw new OrgException(e.getMessage(), e);
        }
        throw new OrgException("no such organisation: " + orgId);
    }
}
