// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served). A plain stand-in
// with no camera capture, encoder or RTMP pusher: resume() reports PREPARING then READY (the
// preview stays empty, no torch, no zoom); startStreaming() can push nothing, so it reports
// INVALID_STREAMING_URL without a publish URL and IOERROR with one, and returns false;
// stopStreaming() reports SHUTDOWN. No frame, audio buffer or statistics are ever delivered.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the SDK, it ignores the context and preview view and only stores the settings and
 * listeners it is given; of those listeners, only the state listener is ever called, through the
 * main looper.
 */
public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AVCodecType codecType;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private WatermarkSetting watermarkSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;
    private StreamingPreviewCallback previewCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private Camera.ErrorCallback cameraErrorCallback;
    private boolean prepared;
    private boolean muted;
    private boolean previewMirror;
    private boolean encodingMirror;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                           WatermarkSetting watermark, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.microphoneSetting = microphone;
        this.watermarkSetting = watermark;
        this.profile = profile;
        // Succeeds for any arguments, null included, since nothing is set up here.
        prepared = true;
        return true;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        state(StreamingState.PREPARING, null);
        state(StreamingState.READY, null);
        return true;
    }

    /**
     * Does nothing, where the SDK pauses the camera and capture.
     */
    public void pause() {
    }

    /**
     * Only clears the prepared flag; settings and listeners stay, and a later prepare() makes
     * resume() work again.
     */
    public void destroy() {
        prepared = false;
    }

    public boolean startStreaming() {
        if (!prepared) {
            return false;
        }
        if (profile == null || profile.getPublishUrl() == null) {
            state(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        state(StreamingState.CONNECTING, null);
        state(StreamingState.IOERROR, null);
        return false;
    }

    public boolean stopStreaming() {
        state(StreamingState.SHUTDOWN, null);
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return false;
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public void setFocusAreaIndicator(ViewGroup layout, View indicator) {
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (cameraSetting != null) {
            cameraSetting.setFaceBeautySetting(setting);
        }
    }

    public void mute(boolean mute) {
        // Only records the flag; nothing is captured, so nothing is silenced.
        muted = mute;
    }

    public boolean setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
        return true;
    }

    public boolean setEncodingMirror(boolean mirror) {
        encodingMirror = mirror;
        return true;
    }

    /** Plays the pushed audio back on the device; there is none. */
    public boolean startPlayback() {
        return false;
    }

    public void stopPlayback() {
    }

    /** Without a camera there is no frame to capture: the callback is not called. */
    public boolean captureFrame(int width, int height, FrameCapturedCallback callback) {
        return false;
    }

    public boolean togglePictureStreaming() {
        return false;
    }

    public void setAutoRefreshOverlay(boolean autoRefresh) { }
    public void setNativeLoggingEnabled(boolean enabled) { }
    public void setStreamingStateListener(StreamingStateChangedListener listener) { stateListener = listener; }
    public void setStreamingSessionListener(StreamingSessionListener listener) { sessionListener = listener; }
    public void setStreamStatusCallback(StreamStatusCallback callback) { statusCallback = callback; }
    public void setAudioSourceCallback(AudioSourceCallback callback) { audioSourceCallback = callback; }
    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) { previewCallback = callback; }
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) { surfaceTextureCallback = callback; }
    public void setCameraErrorCallback(Camera.ErrorCallback callback) { cameraErrorCallback = callback; }

    private void state(final StreamingState state, final Object extra) {
        final StreamingStateChangedListener listener = stateListener;
        if (listener != null) {
            main.post(() -> listener.onStateChanged(state, extra));
        }
    }
}
