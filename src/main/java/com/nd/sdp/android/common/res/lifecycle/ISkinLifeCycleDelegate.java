package com.nd.sdp.android.common.res.lifecycle;

/**
 * An activity that brings its own skin lifecycle instead of the default one.
 */
public interface ISkinLifeCycleDelegate {

    ISkinLifeCycle getWrapperLifeCycle();
}
