package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance whose state is cleared by Instance.clear().
 */
public interface Clearable extends SingleInstantiatable {

    void clear();
}
