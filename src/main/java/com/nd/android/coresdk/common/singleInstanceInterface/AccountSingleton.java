package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance per logged-in account: Instance makes a new one when the account changes.
 */
public interface AccountSingleton extends SingleInstantiatable {
}
