package com.nd.uc.account.interfaces;

/**
 * The account SDK's accounts: the one logged in.
 */
public interface IAccountManager {
    /**
     * The logged-in account, or null.
     */
    ICurrentUser getCurrentUser();
}
