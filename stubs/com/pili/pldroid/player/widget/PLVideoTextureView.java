// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): a video view on a TextureView, played
// by PLMediaPlayer (the platform player). It shows the cover view until the first frame, the
// buffering indicator while loading, and drives an IMediaController.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

/**
 * Each setVideoPath releases the old player and builds a new PLMediaPlayer, copying in the
 * looping, volume, speed and surface kept in fields, so those setters hold across sources. The
 * TextureView callbacks hand the surface to whatever player exists when it appears or goes. Before
 * preparation, start() just records wantPlaying; the prepared callback then starts playback,
 * enables the controller and hides the buffering indicator, and completion keeps wantPlaying only
 * when looping. The cover view shows from each new source until the first frame and again on
 * stopPlayback, and onLayout sizes the picture from a fixed ratio or the reported video size.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private final TextureView textureView;
    private Surface surface;
    private PLMediaPlayer player;
    private AVOptions options;
    private boolean prepared;
    private boolean wantPlaying;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float speed = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;
    private View coverView;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLOnPreparedListener onPrepared;
    private PLOnCompletionListener onCompletion;
    private PLOnInfoListener onInfo;
    private PLOnErrorListener onError;
    private PLOnSeekCompleteListener onSeekComplete;
    private PLOnBufferingUpdateListener onBufferingUpdate;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /** Opens the source; playback begins once it is prepared and start() has been called. */
    public void setVideoPath(String path) {
        releasePlayer();
        player = new PLMediaPlayer(getContext(), options);
        player.setLooping(looping);
        player.setVolume(leftVolume, rightVolume);
        player.setPlaySpeed(speed);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(preparedTime -> {
            prepared = true;
            show(bufferingIndicator, false);
            if (controller != null) {
                controller.setEnabled(true);
            }
            if (wantPlaying) {
                player.start();
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(preparedTime);
            }
        });
        player.setOnInfoListener((what, extra, data) -> {
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                show(coverView, false);
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
                show(bufferingIndicator, true);
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                show(bufferingIndicator, false);
            }
            if (onInfo != null) {
                onInfo.onInfo(what, extra, data);
            }
        });
        player.setOnCompletionListener(() -> {
            wantPlaying = looping;
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        });
        player.setOnErrorListener((code, data) -> {
            prepared = false;
            show(bufferingIndicator, false);
            return onError != null && onError.onError(code, data);
        });
        player.setOnSeekCompleteListener(() -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener(percent -> {
            if (onBufferingUpdate != null) {
                onBufferingUpdate.onBufferingUpdate(percent);
            }
        });
        player.setOnVideoSizeChangedListener((width, height) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
        show(coverView, true);
        show(bufferingIndicator, true);
        player.setDataSource(path);
        player.prepareAsync();
    }

    @Override
    public void start() {
        wantPlaying = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        wantPlaying = false;
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayback() {
        wantPlaying = false;
        releasePlayer();
        show(coverView, true);
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean getLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setPlaySpeed(speed);
        }
    }

    /** Shows the picture flipped left to right. */
    public void setMirror(boolean mirror) {
        textureView.setScaleX(mirror ? -1f : 1f);
    }

    /** Split (VR) display is not offered, so there is nothing to turn off. */
    public void disableSplitMode() {
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setDisplayAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public View getCoverView() {
        return coverView;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setBufferingIndicator(View indicator) {
        this.bufferingIndicator = indicator;
        show(indicator, false);
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(prepared);
        }
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) { onPrepared = listener; }
    public void setOnCompletionListener(PLOnCompletionListener listener) { onCompletion = listener; }
    public void setOnInfoListener(PLOnInfoListener listener) { onInfo = listener; }
    public void setOnErrorListener(PLOnErrorListener listener) { onError = listener; }
    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) { onSeekComplete = listener; }
    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) { onBufferingUpdate = listener; }

    /** Places the picture by the display aspect ratio; the view's other children lie as in a FrameLayout. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        float ratio;
        switch (aspectRatio) {
            case ASPECT_RATIO_16_9: ratio = 16f / 9f; break;
            case ASPECT_RATIO_4_3: ratio = 4f / 3f; break;
            default: ratio = videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0f;
        }
        int w = width;
        int h = height;
        if (aspectRatio == ASPECT_RATIO_ORIGIN && videoWidth > 0) {
            w = Math.min(videoWidth, width);
            h = Math.min(videoHeight, height);
        } else if (ratio > 0f) {
            boolean wider = (float) width / Math.max(height, 1) > ratio;
            boolean fill = aspectRatio == ASPECT_RATIO_PAVED_PARENT;
            if (wider != fill) {
                w = Math.round(height * ratio);
            } else {
                h = Math.round(width / ratio);
            }
        }
        int l = (width - w) / 2;
        int t = (height - h) / 2;
        textureView.layout(l, t, l + w, t + h);
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (controller != null) {
            controller.setEnabled(false);
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
