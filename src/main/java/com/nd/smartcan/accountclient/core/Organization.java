/*
 * Organization record from UC, plus calls that choose where user and node data is read from and
 * that sync the organization's contacts to the local increment cache. Sync status is judged by the
 * tick stored for this orgId.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserIncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织：其通讯录可同步到本地（增量缓存），同步后用户与节点从本地读取。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization implements Serializable {
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("org_name")
    private String orgName;
    @JsonProperty("user_amount")
    private long userAmount;
    @JsonProperty("node_amount")
    private long nodeAmount;

    public long getOrgId() { return orgId; }
    public void setOrgId(long orgId) { this.orgId = orgId; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public long getUserAmount() { return userAmount; }
    public long getNodeAmount() { return nodeAmount; }

    /**
     * true：用户与节点从本地同步的通讯录读取；false：从服务端读取。
     */
    public void setLocal(boolean local) {
        // The flag goes to the shared UCDaoFactory instance, so it affects every organization, not
        // just this one.
        UCDaoFactory.getInstance().withLocal(local);
    }

    /**
     * 本组织的通讯录是否已同步过。
     */
    public boolean hadSynchronize() {
        Map<String, Object> args = new HashMap<>();
        args.put("org_id", orgId);
        // A tick of 0 or below means no sync has been recorded for this organization.
        return new UserIncrementCacheDao().getTick(args) > 0;
    }

    /**
     * 把本组织的节点与用户同步到本地。
     */
    public void triggerSynchronize() throws DaoException {
        // Passes true to newOrganizationDao whatever setLocal was given, and DAO errors reach the
        // caller as DaoException.
        UCDaoFactory.getInstance().newOrganizationDao(true).triggerSynchronize(orgId);
    }
}
