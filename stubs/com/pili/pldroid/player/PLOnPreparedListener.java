// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): the player is ready to start (preparedTime in ms).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
