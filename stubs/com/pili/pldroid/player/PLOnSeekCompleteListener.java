// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): a seek has finished.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
