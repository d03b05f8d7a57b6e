package com.nd.uc.account.bean;

/**
 * An organisation the current account has a user in.
 */
public interface OrgSummary {

    long getOrgId();

    String getOrgName();

    String getOrgCode();
}
