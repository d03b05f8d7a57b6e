/*
 * Read-only view of an organisation by numeric id, name and code.
 */
package com.nd.uc.account.bean;

/**
 * An organisation.
 */
public interface Org {

    long getOrgId();

    String getOrgName();

    String getOrgCode();
}
