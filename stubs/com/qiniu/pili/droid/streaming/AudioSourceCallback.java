// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): each captured audio buffer.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestampNs, boolean isEof);
}
