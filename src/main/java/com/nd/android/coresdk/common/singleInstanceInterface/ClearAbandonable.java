package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance that is not kept when Instance.clear() ran while it was being created.
 */
public interface ClearAbandonable extends SingleInstantiatable {
}
