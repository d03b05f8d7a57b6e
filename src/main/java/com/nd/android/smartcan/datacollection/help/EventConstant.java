package com.nd.android.smartcan.datacollection.help;

/**
 * Names used by the data collection.
 */
public final class EventConstant {
    public static final String NAME_DATA_COLLECTION = "DataCollection";
    public static final String NAME_DATA_COLLECTION_THREAD = "DataCollectionThread";

    private EventConstant() {
    }
}
