/*
 * Contract for the background work of a live session: leaving the seat, keeping a charging
 * heartbeat running and stopping it, and polling the broadcast status until polling is stopped.
 */
package com.nd.smartcan.live.ui.activity.monitor;

public interface ILiveStatusMonitor {

    void liveSeatOut(String token, String bid);

    /**
     * 维护 直播计费的心跳
     */
    void maintainChargeTimer(String accountToken, final String bid, final int timer_back_id);

    /**
     * 轮询查询直播状态 是否已经结束并登出
     */
    void startLiveCheck(int broadcastStyle, final String bid, final String accountToken);

    void stopChargeTimer(String hid, final String bid, final int timer_back_id);

    void stopLiveCheck();
}
