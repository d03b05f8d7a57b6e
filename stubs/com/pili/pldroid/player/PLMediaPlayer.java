// Stand-in for PLDroidPlayer (Qiniu, vendor SDK, not served): a player handed on to the platform's
// android.media.MediaPlayer, with the SDK's listeners and codes. A source the platform can't open
// ends in onError(ERROR_CODE_OPEN_FAILED); a platform I/O error is ERROR_CODE_IO_ERROR.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Playback here goes through the platform player rather than the SDK's own decoder, so only
 * sources the platform can open will play. RTMP live streams, for example, are played by the SDK
 * but not by android.media.MediaPlayer.
 */
public class PLMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private final AVOptions options;
    private PLOnPreparedListener onPrepared;
    private PLOnCompletionListener onCompletion;
    private PLOnInfoListener onInfo;
    private PLOnErrorListener onError;
    private PLOnSeekCompleteListener onSeekComplete;
    private PLOnBufferingUpdateListener onBufferingUpdate;
    private boolean opened;
    private boolean prepared;
    private boolean audioStarted;
    private long prepareStart;
    private int bufferPercentage;
    private float speed = 1f;
    private PLOnVideoSizeChangedListener onVideoSizeChanged;

    public PLMediaPlayer(Context context, AVOptions options) {
        this.options = options != null ? options : new AVOptions();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            int startPosition = this.options.getInteger("start-position", 0);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            if (onPrepared != null) {
                onPrepared.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            info(what, extra);
            return true;
        });
        // Platform errors are reduced to two codes, taken only from the extra value: I/O or
        // timeout gives ERROR_CODE_IO_ERROR, and anything else gives MEDIA_ERROR_UNKNOWN. The
        // SDK's other error codes never occur in this stub.
        player.setOnErrorListener((mp, what, extra) -> error(extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                ? PLOnErrorListener.ERROR_CODE_IO_ERROR : PLOnErrorListener.MEDIA_ERROR_UNKNOWN));
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (onBufferingUpdate != null) {
                onBufferingUpdate.onBufferingUpdate(percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChanged != null) {
                onVideoSizeChanged.onVideoSizeChanged(width, height);
            }
        });
    }

    /**
     * A bad path throws nothing here, whereas the SDK call throws. The failure shows only later,
     * when prepareAsync reports ERROR_CODE_OPEN_FAILED.
     */
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
            opened = true;
        } catch (Exception e) {
            opened = false;
        }
    }

    public void prepareAsync() {
        if (!opened) {
            error(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            return;
        }
        prepareStart = SystemClock.elapsedRealtime();
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            error(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
        }
    }

    public void start() {
        if (!prepared) {
            return;
        }
        player.start();
        applySpeed();
        // MEDIA_INFO_AUDIO_RENDERING_START is raised by the first start() of this player, not when
        // audio is actually rendered. It is raised even for a source with no sound, unlike the
        // SDK, which reports it from its decoder.
        if (!audioStarted) {
            audioStarted = true;
            info(PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void release() {
        prepared = false;
        opened = false;
        player.release();
    }

    public void seekTo(long position) {
        if (!prepared) {
            return;
        }
        try {
            player.seekTo((int) position);
        } catch (IllegalStateException e) {
            error(PLOnErrorListener.ERROR_CODE_SEEK_FAILED);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /** Takes effect while playing; kept for the next start otherwise. */
    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) { onPrepared = listener; }
    public void setOnCompletionListener(PLOnCompletionListener listener) { onCompletion = listener; }
    public void setOnInfoListener(PLOnInfoListener listener) { onInfo = listener; }
    public void setOnErrorListener(PLOnErrorListener listener) { onError = listener; }
    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) { onSeekComplete = listener; }
    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) { onBufferingUpdate = listener; }
    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) { onVideoSizeChanged = listener; }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && speed != 1f) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (RuntimeException e) {
                // The platform refused the speed: playback goes on at the old one.
            }
        }
    }

    private void info(int what, int extra) {
        if (onInfo != null) {
            onInfo.onInfo(what, extra, null);
        }
    }

    private boolean error(int code) {
        prepared = false;
        return onError != null && onError.onError(code, null);
    }
}
