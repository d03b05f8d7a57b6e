// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): each camera preview frame.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestampNs);
}
