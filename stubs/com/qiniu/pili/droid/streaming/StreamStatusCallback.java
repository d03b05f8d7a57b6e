// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): the push statistics.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
