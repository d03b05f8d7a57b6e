// The video live play kit's player: its listeners and address.
package com.nd.sdp.liveplay.common.player;

import com.nd.sdp.liveplay.common.listener.DaoSession;
import com.nd.sdp.liveplay.common.listener.FragmentUi;
import com.nd.sdp.liveplay.common.listener.IntroPresenterImpl;

public interface VideoLivePlayer {

    void addListener(DaoSession listener);

    void addListener(IntroPresenterImpl listener);

    void addListener(FragmentUi listener);

    void removeListener(DaoSession listener);

    void removeListener(IntroPresenterImpl listener);

    void removeListener(FragmentUi listener);

    /** The address played from the next start on. */
    void setUrl(String url);
}
