// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): how much of the source is buffered.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
