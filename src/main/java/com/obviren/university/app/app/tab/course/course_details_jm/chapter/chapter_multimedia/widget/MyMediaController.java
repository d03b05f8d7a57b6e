/*
 * Implements the player library's IMediaController as a set of playback controls: a play/pause
 * button, previous and next buttons, two seek bars, and icons for collection, download, TV, share,
 * lock and a full-screen list. The controls are shown either inline in the layout or in a
 * PopupWindow placed over an anchor view. show() makes them visible, starts a Handler loop that
 * refreshes progress about once a second, and schedules an auto-hide. hide() stops that loop.
 * Seek-bar drags map a 0–1000 scale onto the cached duration. Clicks are forwarded to
 * MediaControllerCallback and OnClickSpeedAdjustListener. Before the controls respond, the views
 * must be wired through setAnchorView or inline inflation, and a player must be set with
 * setMediaPlayer.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.zd.university.library.LogUtil;
import com.zd.university.library.ToastUtil;
import com.zd.university.library.rx.RxUtil;
import com.obviren.university.app.R;
import com.obviren.university.app.app.play.service.PlayAudioService;
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum;
import com.obviren.university.app.util.PlayNotification;
import com.obviren.university.app.view.seekbar.MySeekBar;

import java.util.Locale;

public class MyMediaController extends FrameLayout implements IMediaController {

    private static final String TAG = "PLMediaController";

    private MediaPlayerControl mediaPlayer;
    private Context context;
    private PopupWindow popupWindow;
    private View anchorView;
    private View rootView;

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    /**
     * Resolved once, when the class loads, by name from the platform's "android" package;
     * Resources.getIdentifier gives 0 when no such resource exists. Only inflateLayout uses it,
     * and only in popup mode.
     */
    private static final int LAYOUT_ID = Resources.getSystem().getIdentifier("media_controller", "layout", "android");

    public TextView timeCenterText;

    public ImageView collectionImage;
    public ImageView downloadImage;
    public ImageView tvImage;
    public ImageView shareImage;

    public ImageView lockImage;

    public ImageView collectionImageSecondary;
    public ImageView downloadImageSecondary;
    public ImageView tvImageSecondary;
    public ImageView shareImageSecondary;

    public TextView fullScreenListText;

    public FrameLayout fullScreenLayout;

    /**
     * Flipped by the lock icon's click handler; while true, fullScreenLayout is hidden and
     * callback.onLockChanged(true) has been sent.
     */
    private boolean locked = false;


    private AudioManager audioManager;

    private ImageView upSongButton;
    private ImageView stopPlayButton;
    private ImageView nextSongButton;

    public MySeekBar progressBar;
    public MySeekBar secondaryProgressBar;

    private boolean touchActive = false;

    private boolean pausedByUser = false;
    /**
     * When true, the player seeks while the thumb is dragged (debounced) and the music stream is
     * muted during the drag; when false, a single seek happens on release.
     */
    private boolean instantSeeking = true;
    /**
     * Set true only by the AttributeSet constructor. Inline controllers toggle their own
     * visibility, while the others live inside popupWindow.
     */
    private boolean inlineMode = false;
    /**
     * When true, both seek bars stay disabled, both in initControllerView and when
     * setEnabled(true) is called.
     */
    private boolean progressLocked = false;

    /**
     * init() sets this to true, and the boolean constructors then overwrite it with their
     * argument.
     */
    private boolean fullScreen;

    public static interface OnShownListener {
        public void onShown();
    }

    public static interface OnClickSpeedAdjustListener {
        public void onUserInteraction();

        public void onSpeedUp();

        public void onSpeedDown();
    }

    public static interface OnHiddenListener {
        public void onHidden();
    }


    /**
     * What values progressHandler dispatches on: MSG_HIDE triggers the auto-hide check and
     * MSG_PROGRESS drives the once-a-second refresh loop.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_PROGRESS = 2;

    /**
     * Static, so the zero written by setAnchorView(null) applies to every instance; a timeout of 0
     * makes show() schedule no auto-hide.
     */
    private static int timeoutMillis = 4000;
    private int animationStyle;

    /**
     * Cached from the player by updateProgress and used to turn seek-bar progress into
     * milliseconds; until the first refresh it is 0, so earlier drags map to position 0.
     */
    private long duration;
    private boolean showing;
    /**
     * While true, updateProgress leaves the bars alone and the progress loop does not reschedule
     * itself, so a drag is not overwritten by playback position.
     */
    private boolean userSeeking;
    private OnClickSpeedAdjustListener speedAdjustListener;


    private static final int SEEK_DELAY_MS = 200;

    /**
     * Holds the latest pending debounced seek; each progress change cancels it and posts a new
     * one, so only the last position is applied.
     */
    private Runnable seekRunnable;


    /**
     * Receives button, lock and seek events; when null, those clicks only restart the hide timer.
     */
    public MediaControllerCallback callback = null;

    /**
     * Only the first press of headset hook, play/pause or space (repeat count 0) toggles playback;
     * repeats fall into the generic branch. Media stop pauses only if playing and is always
     * consumed. Back and menu hide the controller and are consumed. Every other key restarts the
     * hide timer and continues normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(timeoutMillis);
            if (stopPlayButton != null) {
                stopPlayButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayButtonImage();
            }
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            show(timeoutMillis);
            return super.dispatchKeyEvent(event);
        } else {
            hide();
            return true;
        }
    }


    /**
     * Acts only while showing: it stops the progress loop, then either sets the view to GONE
     * (inline) or dismisses the popup.
     */
    @Override
    public void hide() {
        if (showing) {
            try {
                progressHandler.removeMessages(MSG_PROGRESS);
                if (inlineMode) {
                    setVisibility(View.GONE);
                } else {
                    popupWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
            }
            showing = false;
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }

    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * In inline mode rootView is this controller, so the children declared in XML are wired here
     * once inflation has finished; in popup mode rootView is still null and nothing is wired.
     */
    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            initControllerView(rootView);
        }
        super.onFinishInflate();
    }

    /**
     * Returns false so touches fall through to views beneath; a touch does not re-show or extend
     * the timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchActive = false;
        return false;
    }


    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(timeoutMillis);
        return false;
    }

    /**
     * In popup mode this clears the children and inflates the platform layout into this frame. The
     * frame becomes full-width, wrap-height popup content. The controls are then wired, so this
     * must run before show() in popup mode. A null anchor zeroes the static timeout, and
     * controllers then stay visible until hide() is called.
     */
    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        if (anchorView == null) {
            timeoutMillis = 0;
        }
        if (!inlineMode) {
            removeAllViews();
            rootView = inflateLayout();
            popupWindow.setContentView(rootView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initControllerView(rootView);
    }


    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Disabling propagates to the play button and bars. Enabling leaves the bars disabled when
     * progressLocked is set, and updatePauseState may disable the play button again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (stopPlayButton != null) {
            stopPlayButton.setEnabled(enabled);
        }
        if (progressBar != null && !progressLocked) {
            progressBar.setEnabled(enabled);
        }
        if (secondaryProgressBar != null && !progressLocked) {
            secondaryProgressBar.setEnabled(enabled);
        }
        updatePauseState();
        super.setEnabled(enabled);
    }

    public void setInstantSeeking(boolean seeking) {
        instantSeeking = seeking;
    }

    /**
     * Refreshes the play/pause icon right away so it matches the new player's state.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayButtonImage();
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        speedAdjustListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        onHiddenListener = l;
    }

    public void setOnShownListener(OnShownListener l) {
        onShownListener = l;
    }

    @Override
    public void show() {
        touchActive = false;
        show(timeoutMillis);
    }

    /**
     * Can only disable the play button, when the player reports it cannot pause; it never
     * re-enables it.
     */
    private void updatePauseState() {
        try {
            if (stopPlayButton == null || mediaPlayer == null) {
                return;
            }

            if (!mediaPlayer.canPause()) {
                stopPlayButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }


    /**
     * Chooses pause or start from the current isPlaying state and posts PAUSEVIDEO or RESTARTVIDEO
     * on the RxUtil bus. The icon is refreshed even when no player is set.
     */
    private void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                //暂停视频消息推送
                RxUtil.Companion.post(PlayEnum.PAUSEVIDEO);
                pausedByUser = true;
            } else {
                mediaPlayer.start();
                RxUtil.Companion.post(PlayEnum.RESTARTVIDEO);
                //播放视频消息推送
                pausedByUser = false;
            }
        }

        updatePlayButtonImage();
    }

    /**
     * Popup-mode constructor. inlineMode is still false from its field initializer here, so the
     * PopupWindow is created, but it gets no content until setAnchorView.
     */
    public MyMediaController(Context context) {
        super(context);

        if (!inlineMode) {
            if (!init(context)) {
                return;
            }
            initPopupWindow();
        }
    }

    /**
     * Inline-mode constructor used for XML inflation. No popup is created, and the views are wired
     * in onFinishInflate.
     */
    public MyMediaController(Context context, AttributeSet attr) {
        super(context, attr);
        rootView = this;
        inlineMode = true;
        init(context);
    }

    public MyMediaController(Context context, boolean full) {
        this(context);
        fullScreen = full;
    }

    /**
     * Runs the popup constructor first, then overrides fullScreen and the progress lock. The lock
     * takes effect on the bars only when initControllerView runs afterwards.
     */
    public MyMediaController(Context context, boolean full, boolean progressLocked) {
        this(context);
        fullScreen = full;
        this.progressLocked = progressLocked;
    }

    /**
     * The play button, seek bars and previous/next buttons are optional. The collection, download,
     * TV, share and lock icons, fullScreenLayout and fullScreenListText are dereferenced without
     * checks, so the layout passed in must contain them.
     */
    private void initControllerView(View v) {
        stopPlayButton = (ImageView) v.findViewById(R.id.controller_stop_play);
        if (stopPlayButton != null) {
            stopPlayButton.requestFocus();
            stopPlayButton.setOnClickListener(stopPlayClickListener);
        }
        progressBar = (MySeekBar) v.findViewById(R.id.controller_progress_bar);
        if (progressBar != null) {
            progressBar.setOnProgressChangedListener(seekBarListener);
            // Progress is kept in per-mille of the duration; for example, a value of 250 on a 200
            // 000 ms clip means 50 000 ms.
            progressBar.setMax(1000.0F);
            progressBar.setEnabled(!progressLocked);
        }

        secondaryProgressBar = (MySeekBar) v.findViewById(R.id.controller_progress_bar);
        if (secondaryProgressBar != null) {
            secondaryProgressBar.setOnProgressChangedListener(seekBarListener);
            secondaryProgressBar.setMax(1000.0F);
            secondaryProgressBar.setEnabled(!progressLocked);
        }

        //拖动进度时时间居中显示
        timeCenterText = (TextView) v.findViewById(R.id.activity_chapter_video_controller_time_center);

        collectionImage = v.findViewById(R.id.activity_chapter_video_controller_collecation_img);
        lockImage = v.findViewById(R.id.activity_chapter_video_controller_lock_img);
        downloadImage = v.findViewById(R.id.activity_chapter_video_controller_down_img);
        tvImage = v.findViewById(R.id.activity_chapter_video_controller_tv_img);
        shareImage = v.findViewById(R.id.activity_chapter_video_controller_share_img);

        fullScreenLayout = v.findViewById(R.id.full_screen_framelayout);

        collectionImageSecondary = v.findViewById(R.id.activity_chapter_video_controller_collecation_img);
        downloadImageSecondary = v.findViewById(R.id.activity_chapter_video_controller_down_img);
        tvImageSecondary = v.findViewById(R.id.activity_chapter_video_controller_tv_img);
        shareImageSecondary = v.findViewById(R.id.activity_chapter_video_controller_share_img);

        fullScreenListText = v.findViewById(R.id.controller_full_screen_list);


        nextSongButton = (ImageView) v.findViewById(R.id.controller_next_song);
        if (nextSongButton != null) {
            nextSongButton.requestFocus();
            nextSongButton.setOnClickListener(nextClickListener);
        }

        upSongButton = (ImageView) v.findViewById(R.id.controller_up_song);
        if (upSongButton != null) {
            upSongButton.requestFocus();
            upSongButton.setOnClickListener(previousClickListener);
        }


        collectionImage.setOnClickListener(collectionClickListener);
        lockImage.setOnClickListener(speedAdjustClickListener);
        downloadImage.setOnClickListener(downloadClickListener);
        tvImage.setOnClickListener(tvClickListener);
        shareImage.setOnClickListener(shareClickListener);

        collectionImageSecondary.setOnClickListener(collectionClickListener);
        downloadImageSecondary.setOnClickListener(downloadClickListener);
        tvImageSecondary.setOnClickListener(tvClickListener);
        shareImageSecondary.setOnClickListener(shareClickListener);

        fullScreenListText.setOnClickListener(fullScreenListClickListener);
        // Lock toggle: locking hides fullScreenLayout and shows the locked icon, unlocking
        // restores both, and each change is reported through callback.onLockChanged.
        lockImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locked == false) {
                    locked = true;
                    fullScreenLayout.setVisibility(GONE);
                    lockImage.setImageResource(R.mipmap.icon_video_lock);
                    if (callback != null) {
                        callback.onLockChanged(true);
                    }
                } else {
                    locked = false;
                    fullScreenLayout.setVisibility(VISIBLE);
                    lockImage.setImageResource(R.mipmap.icon_video_unlock);
                    if (callback != null) {
                        callback.onLockChanged(false);
                    }
                }
            }
        });
    }


    /**
     * The action-button listeners share one order: report user interaction to speedAdjustListener,
     * restart the hide timer, then forward to callback if one is set.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onNext();
            }
        }
    };

    private View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onPrevious();
            }
        }
    };


    private View.OnClickListener collectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onCollection();
            }
        }
    };

    /**
     * Only reports interaction and restarts the hide timer; nothing is forwarded to callback.
     */
    private View.OnClickListener speedAdjustClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
        }
    };


    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onDownload();
            }
        }
    };

    private View.OnClickListener tvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onTv();
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            MyMediaController.this.show(timeoutMillis);
            MediaControllerCallback listener = callback;
            if (listener != null) {
                listener.onShare();
            }
        }
    };


    /**
     * touchActive is set only when a callback exists to receive the full-screen-list request.
     */
    private View.OnClickListener fullScreenListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            show(timeoutMillis);
            if (callback != null) {
                touchActive = true;
                callback.onFullScreenList();
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the controller.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:

                    // Auto-hide happens only while playing or when no player is set, so a paused
                    // video keeps its controls on screen.
                    LogUtil.Companion.log("小林测试：隐藏播放控制");
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            hide();
                        } else {
                            LogUtil.Companion.log("小林测试：bu bu bubu隐藏播放控制");
                        }
                    } else {
                        hide();
                    }

                    break;
                case MSG_PROGRESS:
                    // The loop ends when playback is paused or when updateProgress throws; a later
                    // show() restarts it with an immediate message.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        return;
                    }
                    long position = -1;
                    try {
                        position = updateProgress();
                    } catch (Exception e) {
                        return;
                    }
                    if (position == -1) {
                        return;
                    }

                    // The next tick is aligned to the next whole second of playback: at position
                    // 12 340 ms the delay is 1000 - 340 = 660 ms. Rescheduling stops while
                    // dragging or hidden.
                    if (!userSeeking && showing) {
                        msg = obtainMessage(MSG_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                        updatePlayButtonImage();
                    }
                    break;
            }
        }
    };

    /**
     * Toggles playback, then restarts the hide timer, so the icon and timer both reflect the new
     * state.
     */
    private View.OnClickListener stopPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onUserInteraction();
            }
            togglePlayPause();
            show(timeoutMillis);
        }
    };

    /**
     * 播放器进度改变监听
     */
    public MySeekBar.OnProgressChangedListener seekBarListener = new MySeekBar.OnProgressChangedListener() {

        // Ignores programmatic changes. For a user change it computes the target position,
        // debounces the seek, and updates all three time labels.
        @Override
        public void onProgressChanged(MySeekBar seekBar, float progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // For example, with a duration of 600 000 ms and progress 250.0, the target is 150 000
            // ms, shown as "02:30".
            final long seekPosition = (long) (duration * progress)
                    / 1000L;
            String currentTimeString = formatTime(seekPosition);

            if (instantSeeking) {
                // Cancelling before reposting means a continuous drag seeks only after the thumb
                // has rested for 200 ms.
                progressHandler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.seekTo(seekPosition);
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                };
                progressHandler.postDelayed(seekRunnable, 200);
            }

            String timeSeek = currentTimeString + "/" + formatTime(duration);
            progressBar.setTimeText(timeSeek);
            secondaryProgressBar.setTimeText(timeSeek);
            timeCenterText.setText(timeSeek);
        }

        // A one-hour show timeout, plus removal of pending refresh and hide messages, keeps the
        // controller up and the bars still during the drag.
        @Override
        public void onStartTrackingTouch(MySeekBar seekBar) {

            if (callback != null) {
                callback.onStartSeek();
            }
            userSeeking = true;
            show(60 * 60 * 1000);
            LogUtil.Companion.log("小林视频播放器：onStartTrackingTouch66666666");
            progressHandler.removeMessages(MSG_PROGRESS);
            progressHandler.removeMessages(MSG_HIDE);
            if (instantSeeking) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            timeCenterText.setVisibility(VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(MySeekBar seekBar) {
            if (callback != null) {
                callback.onStopSeek();
            }
            // In release-seek mode the float progress is cast to int before scaling: 250.7 becomes
            // 250, so on a 600 000 ms clip the seek goes to 150 000 ms.
            if (!instantSeeking) {
                try {
                    mediaPlayer.seekTo(duration * (int) seekBar.getProgress() / 1000L);
                } catch (Exception e) {

                }
            }
            show(timeoutMillis);
            // Cancels the refresh and hide messages just posted by show(). The first refresh then
            // comes 1 s after release, and the hide comes at a fixed 4 s regardless of
            // timeoutMillis.
            progressHandler.removeMessages(MSG_PROGRESS);
            progressHandler.removeMessages(MSG_HIDE);
            // Unmutes unconditionally, including in release-seek mode where the stream was never
            // muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            userSeeking = false;
            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            progressHandler.sendEmptyMessageDelayed(MSG_HIDE, 4000);
            timeCenterText.setVisibility(GONE);
        }
    };
    private View.OnClickListener speedDownClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onSpeedDown();
            }
            MyMediaController.this.show(timeoutMillis);
        }
    };
    private View.OnClickListener speedUpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (speedAdjustListener != null) {
                speedAdjustListener.onSpeedUp();
            }
            MyMediaController.this.show(timeoutMillis);
        }
    };

    /**
     * A non-focusable popup leaves key focus with the underlying window, and a null background
     * keeps the popup transparent around the inflated layout.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        animationStyle = android.R.style.Animation;
    }

    /**
     * Returns 0 without touching the bars when there is no player or a drag is in progress.
     * Otherwise it writes the play position and buffer level to both bars and caches the duration.
     * Both bars must exist, because setTimeText is called on them without checks.
     */
    private long updateProgress() {
        if (mediaPlayer == null || userSeeking) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        if (progressBar != null) {
            if (duration > 0) {
                // The position is scaled into per-mille: 45 000 ms of 180 000 ms gives 250. A zero
                // or negative duration leaves the played part unchanged.
                progressBar.setProgress((int) (1000L * position / duration));
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage (0–100) is multiplied by 10 to fit the 0–1000 scale, so 37%
            // becomes 370.
            progressBar.setThreeProgress(percent * 10);
        }

        if (secondaryProgressBar != null) {
            if (duration > 0) {
                secondaryProgressBar.setProgress((int) (1000L * position / duration));
            }
            int percent = mediaPlayer.getBufferPercentage();
            secondaryProgressBar.setThreeProgress(percent * 10);
        }
        this.duration = duration;


        String timeSeek = formatTime(position) + "/" + formatTime(this.duration);

        progressBar.setTimeText(timeSeek);
        secondaryProgressBar.setTimeText(timeSeek);
        return position;
    }

    /**
     * Truncates to whole seconds and adds an hours field only from one hour up: 3 725 000 ms gives
     * "01:02:05", while 65 000 ms gives "01:05".
     */
    private static String formatTime(long ms) {
        int total_seconds = (int) (ms / 1000);
        int seconds = total_seconds % 60;
        int minutes = (total_seconds / 60) % 60;
        int hours = total_seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Needs the views wired and a play button present. It shows the pause icon while playing and
     * the play icon otherwise. It runs on every progress tick, so the PlayAudioService
     * notification below also repeats whenever isPlay() returns 2.
     */
    private void updatePlayButtonImage() {
        if (rootView == null || stopPlayButton == null) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                stopPlayButton.setImageResource(R.mipmap.icon_video_chapter_paus);
            } else {
                stopPlayButton.setImageResource(R.mipmap.icon_video_chapter_s_play);
            }
        }
        if (PlayNotification.INSTANCE.getPlayParams().isPlay() == 2) {
            PlayAudioService.instance.getService().onVideoStateChanged();

        }

    }

    /**
     * Inflating with this controller as the non-null root attaches the views to it and returns it,
     * so rootView ends up being the controller itself. Subclasses may override this to supply
     * another layout.
     */
    protected View inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LAYOUT_ID, this);
    }

    /**
     * Stores the application context rather than the one passed in. It always returns true, so the
     * early return in the popup constructor is never taken.
     */
    private boolean init(Context context) {
        fullScreen = true;
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Sets both bars to the maximum value of the 0–1000 scale.
     */
    public void resetProgress() {
        this.progressBar.setProgress(1000.0F);
        this.secondaryProgressBar.setProgress(1000.0F);
    }

    /**
     * Clears system UI flags on an attached anchor, then makes the controls visible inline or as a
     * popup. It marks the controller as showing, notifies the shown listener, refreshes the icon
     * and starts the progress loop at once. With a timeout of 0, no new auto-hide is scheduled,
     * and any MSG_HIDE already queued stays in place.
     */
    @Override
    public void show(int timeout) {
        if (anchorView != null && anchorView.getWindowToken() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        if (stopPlayButton != null) {
            stopPlayButton.requestFocus();
        }

        updatePauseState();
        if (inlineMode) {
            setVisibility(View.VISIBLE);
        } else {
            int[] location = new int[2];
            if (anchorView != null) {
                anchorView.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1],
                        location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
                popupWindow.setAnimationStyle(animationStyle);
                // Measuring with 0 specs (UNSPECIFIED) yields the layout's natural height before
                // the popup is shown.
                rootView.measure(0, 0);
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    // The negative y-offset of one controller height lifts the popup so its bottom
                    // lines up with the anchor's bottom: for an anchor ending at y 600 and a
                    // 120-pixel controller, the popup spans y 480 to 600.
                    popupWindow.showAsDropDown(anchorView, 0, -rootView.getMeasuredHeight());
                } else {
                    ToastUtil.Companion.show("播放开小差哦");
                }

            } else {
                // Without an anchor, location stays {0, 0}, so the popup is placed at the bottom
                // of rootView's window with an x offset of 0.
                Rect anchorRect = new Rect(location[0], location[1],
                        location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
                popupWindow.setAnimationStyle(animationStyle);
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, anchorRect.left, 0);
                } else {
                    ToastUtil.Companion.show("播放开小差哦");
                }
            }
        }

        showing = true;
        if (onShownListener != null) {
            onShownListener.onShown();
        }
        updatePlayButtonImage();
        // Sent with no delay so the bars and time text update as soon as the controls appear.
        progressHandler.sendEmptyMessage(MSG_PROGRESS);

        if (timeout != 0) {
            progressHandler.removeMessages(MSG_HIDE);
            progressHandler.sendMessageDelayed(progressHandler.obtainMessage(MSG_HIDE), timeout);
        }
    }

}
