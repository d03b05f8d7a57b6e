// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): the size of the video, once known.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
