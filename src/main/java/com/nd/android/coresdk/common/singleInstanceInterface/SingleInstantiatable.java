package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A class of which Instance keeps one object (created through its no-argument constructor).
 */
public interface SingleInstantiatable {
}
