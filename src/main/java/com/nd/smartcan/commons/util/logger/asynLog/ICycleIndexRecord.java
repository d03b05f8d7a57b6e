package com.nd.smartcan.commons.util.logger.asynLog;

/**
 * Keeps which file of the cycle is being written and how full it is.
 */
public interface ICycleIndexRecord {
    int getCycleIndex();

    void addCycleIndex(int count);

    void setExistFileLength(long length);
}
