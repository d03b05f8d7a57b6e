// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): the GL surface the preview is drawn on, for frame processing.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int width, int height, float[] transformMatrix);
}
