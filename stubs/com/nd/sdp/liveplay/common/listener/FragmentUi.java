// Stand-in for the video live play kit's network listener (the kit is an outside player SDK).
package com.nd.sdp.liveplay.common.listener;

public interface FragmentUi {

    void onNetworkChange(int status, Object extraInfo, String message);
}
