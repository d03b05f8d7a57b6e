// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): a picture drawn over the pushed video.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Stores its values and ignores the context; unlike the SDK, nothing draws a watermark.
 */
public class WatermarkSetting {
    public enum WATERMARK_SIZE { SMALL, MEDIUM, LARGE }

    public enum WATERMARK_LOCATION { NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST }

    private int resourceId;
    private int alpha = 255;
    private WATERMARK_SIZE size = WATERMARK_SIZE.MEDIUM;
    private WATERMARK_LOCATION location = WATERMARK_LOCATION.NORTH_EAST;

    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setResourceId(int resourceId) { this.resourceId = resourceId; return this; }
    public WatermarkSetting setAlpha(int alpha) { this.alpha = alpha; return this; }
    public WatermarkSetting setSize(WATERMARK_SIZE size) { this.size = size; return this; }
    public WatermarkSetting setLocation(WATERMARK_LOCATION location) { this.location = location; return this; }
}
