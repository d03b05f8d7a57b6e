/*
 * Callback reporting a database upgrade's success, failure or ongoing progress.
 */
package com.nd.android.coresdk.message.db;

public interface IDbUpgradeListener {
    enum UPGRADE_STATUS {
        SUCCESS,
        FAIL,
        PROGRESS
    }
    void onUpgradeStatusChanged(UPGRADE_STATUS status);
}
