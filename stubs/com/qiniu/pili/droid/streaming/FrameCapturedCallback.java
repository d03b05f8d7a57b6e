// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): one captured preview frame.
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
    void onFrameCaptured(Bitmap bitmap);
}
