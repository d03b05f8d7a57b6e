package com.nd.uc.account.bean;

/**
 * A user's place in the organisation: the node (an org or a department) and its type.
 */
public interface UserRole {

    long getNodeId();

    String getNodeName();

    boolean isOrg();

    int getNodeType();
}
