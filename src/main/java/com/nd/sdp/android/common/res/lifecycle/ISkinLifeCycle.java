package com.nd.sdp.android.common.res.lifecycle;

/**
 * The skin's part of the activity lifecycle.
 */
public interface ISkinLifeCycle extends IActivityLifeCycle, IAttachBaseContextLifeCycle {
}
