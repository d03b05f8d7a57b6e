/*
 * Receives the latest chat room member count; MemberMonitor passes -1 when polling fails.
 */
package com.nd.smartcan.live.ui.activity.monitor;

public interface IMemberChangeCallback {

    void onMemberChange(int memberNum);
}
