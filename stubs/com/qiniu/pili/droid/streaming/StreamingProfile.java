// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): how the stream is
// encoded and where it is pushed.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Only stores the encoding choices: getVideoEncodingSize reads the size level, and the manager
 * only checks the publish URL for null; no other setting is read anywhere, unlike the SDK, which
 * encodes and pushes with them.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum YuvFilterMode { None, Linear, Bilinear, Box }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    public static class StreamStatusConfig {
        private final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class SendingBufferProfile {
        private final float lowThreshold;
        private final float highThreshold;
        private final float durationLimit;
        private final long lowThresholdTimeoutMs;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeoutMs) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeoutMs = lowThresholdTimeoutMs;
        }
    }

    /** Push statistics: bitrate in bits per second, frame rates per second. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public double audioFps;
        public double videoFps;
    }

    /** A frame size, always given landscape (width above height), like camera preview sizes. */
    public static class VideoEncodingSize {
        public final int width;
        public final int height;

        public VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static final int[] LEVEL_HEIGHTS = {240, 360, 480, 720, 1080};

    private boolean quicEnable;
    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel = 2;
    private ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.PORT;
    private EncoderRCModes rcMode = EncoderRCModes.QUALITY_PRIORITY;
    private boolean fpsControllerEnable;
    private YuvFilterMode yuvFilterMode = YuvFilterMode.None;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Disable;
    private int minBitrateKbps;
    private int maxBitrateKbps;
    private StreamStatusConfig statusConfig;
    private SendingBufferProfile sendingBufferProfile;
    private float pictureStreamingFps;
    private URI publishUrl;

    public StreamingProfile setQuicEnable(boolean enable) { this.quicEnable = enable; return this; }
    public StreamingProfile setVideoQuality(int quality) { this.videoQuality = quality; return this; }
    public StreamingProfile setAudioQuality(int quality) { this.audioQuality = quality; return this; }
    public StreamingProfile setEncodingSizeLevel(int level) { this.encodingSizeLevel = level; return this; }
    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) { this.orientation = orientation; return this; }
    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) { this.rcMode = mode; return this; }
    public StreamingProfile setFpsControllerEnable(boolean enable) { this.fpsControllerEnable = enable; return this; }
    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) { this.yuvFilterMode = mode; return this; }
    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) { this.bitrateAdjustMode = mode; return this; }
    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) { this.statusConfig = config; return this; }
    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) { this.sendingBufferProfile = profile; return this; }
    public StreamingProfile setPictureStreamingFps(float fps) { this.pictureStreamingFps = fps; return this; }

    public StreamingProfile setVideoAdaptiveBitrateRange(int minKbps, int maxKbps) {
        this.minBitrateKbps = minKbps;
        this.maxBitrateKbps = maxKbps;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        this.publishUrl = new URI(url);
        return this;
    }

    URI getPublishUrl() {
        return publishUrl;
    }

    /** The encoding level (0 to 4) gives the height: 240, 360, 480, 720 or 1080. */
    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        int height = LEVEL_HEIGHTS[Math.max(0, Math.min(LEVEL_HEIGHTS.length - 1, encodingSizeLevel))];
        int width = ratio == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3 ? height * 4 / 3 : height * 16 / 9;
        return new VideoEncodingSize(width, height);
    }
}
