package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * An account singleton told when its account's instances are dropped.
 */
public interface Destroyable extends AccountSingleton {

    void onDestroy();
}
