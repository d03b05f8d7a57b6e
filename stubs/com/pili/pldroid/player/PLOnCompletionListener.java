// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): playback reached the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
