/*
 * Contract for replay watch heartbeats: it starts watching, extends the session with periodic
 * heartbeats, stops the timer and reports the end of watching.
 */
package com.nd.smartcan.live.ui.activity.monitor;

public interface IReplayStatusMonitor {

    public void endWatchHeartBeatTimer(String replay_id, String hid);

    public void maintainWatchReplayTimer(String replay_id, String hid);

    public void startWatchReplayTimer(String rid);

    public void stopWatchHeartBeatTimer(String replay_id, String hid);
}
