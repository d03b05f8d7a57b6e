// The video live play kit: players kept by name.
package com.nd.sdp.liveplay.common;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.player.LivePlayer;

/**
 * Apart from init, every method takes a playName; prepare receives it together with the
 * configuration and the view container, and the remaining calls pass the same name to pick the
 * player they act on.
 */
public interface VideoLivePlayKit {

    void init(Context context);

    void prepare(Context context, String playName, VideoLivePlayConfiguration configuration, ViewGroup container);

    /**
     * Exposes the LivePlayer itself, for adding listeners or setting its URL directly.
     */
    LivePlayer getPlayer(String playName);

    String getPlayUrl(String playName);

    void setUrl(String playName, String url);

    void startPlayback(String playName);

    void pausePlayback(String playName);

    void resumePlayback(String playName);

    void stop(String playName);

    void release(String playName);

    void destroy(String playName);

    int getCurrentPosition(String playName);

    int getDuration(String playName);

    void seekTo(String playName, int position);

    void setSpeed(String playName, float speed);
}
