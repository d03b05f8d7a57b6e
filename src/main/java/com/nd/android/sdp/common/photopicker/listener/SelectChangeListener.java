/*
 * A callback that takes no arguments and returns a boolean.
 */
package com.nd.android.sdp.common.photopicker.listener;

public interface SelectChangeListener {
    boolean onChange();
}
