package com.nd.uc.account.callback;

/**
 * Told when the account's authentication changes.
 */
public interface AuthCallback {
}
