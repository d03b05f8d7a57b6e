// The video live play kit's playback listener.
package com.nd.sdp.liveplay.common.listener;

public interface DaoSession {

    void onLiveLoading(Object extraInfo);

    void onLivePrepared(Object extraInfo);

    void onLiveStartPlay(Object extraInfo);

    void onLiveStopPlay(Object extraInfo);

    void onLiveCompleted(Object extraInfo);
}
