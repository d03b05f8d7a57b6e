package com.nd.uc.account.bean;

/**
 * An account of another platform bound to the current user.
 */
public interface ThirdPartyAccount {

    String getType();

    String getLoginName();
}
