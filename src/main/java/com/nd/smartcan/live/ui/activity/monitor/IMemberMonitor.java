/*
 * Starts and stops periodic polling of a chat room's member count.
 */
package com.nd.smartcan.live.ui.activity.monitor;

public interface IMemberMonitor {

    void startAccountTimer(final String roomId);

    void stopAccountTimer();
}
