// The video live play kit's network listener.
package com.nd.sdp.liveplay.common.listener;

public interface FragmentUi {

    void onNetworkChange(int status, Object extraInfo, String message);
}
