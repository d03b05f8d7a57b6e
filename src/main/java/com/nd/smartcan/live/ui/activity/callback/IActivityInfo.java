/*
 * Exposes one query that returns the current screen orientation as an int.
 */
package com.nd.smartcan.live.ui.activity.callback;

public interface IActivityInfo {

    int getScreenOrientation();
}
