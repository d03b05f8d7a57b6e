// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): a state change, with its extra (camera id, torch support...).
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
