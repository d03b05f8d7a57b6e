// The video live play kit's player.
package com.nd.sdp.liveplay.common.player;

public interface LivePlayer extends VideoLivePlayer {
}
