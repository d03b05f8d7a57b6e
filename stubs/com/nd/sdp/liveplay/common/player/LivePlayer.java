// Stand-in for the video live play kit's player (the kit is an outside player SDK).
package com.nd.sdp.liveplay.common.player;

public interface LivePlayer extends VideoLivePlayer {
}
