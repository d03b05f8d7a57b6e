// Stand-in for the video live play kit's playback listener (the kit is an outside player SDK).
package com.nd.sdp.liveplay.common.listener;

public interface DaoSession {

    void onLiveLoading(Object extraInfo);

    void onLivePrepared(Object extraInfo);

    void onLiveStartPlay(Object extraInfo);

    void onLiveStopPlay(Object extraInfo);

    void onLiveCompleted(Object extraInfo);
}
