package com.nd.smartcan.commons.util.looperThread.outInterface;

import android.content.Context;

import java.util.Map;

/**
 * Writes a buffer out (to files of a folder that are used in turn).
 */
public interface IDataSave {
    void setConfigParam(Context context, int singleStorageNumber, int singleStorageSize, String storageDir,
                        String storageName, Map extend);

    boolean saveLog(IBuffer buffer);

    String getName();
}
