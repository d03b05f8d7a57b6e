/*
 * Static entry point that passes the Application to SdkManager's shared manager.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;

/**
 * Entry of the data layer.
 */
public final class DataLayerManager {
    private DataLayerManager() {
    }

    public static void setApp(Application app) {
        SdkManager.sharedManager().setApp(app);
    }
}
