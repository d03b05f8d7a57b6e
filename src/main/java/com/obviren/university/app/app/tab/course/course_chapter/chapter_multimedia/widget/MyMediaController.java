/*
 * Drives an on-screen control bar for a PLDroid media player, shown either inline as this view
 * when inflated from XML or inside a PopupWindow placed over an anchor view. showWithTimeout
 * displays the bar, starts a Handler loop of MSG_PROGRESS ticks that copy position, buffer level
 * and time text into the seek bars, and queues MSG_FADE_OUT to hide it later; hideController
 * undoes this. Dragging a seek bar pauses that loop, mutes the music stream and seeks either after
 * a short debounce while dragging or once on release. Button clicks reset speed through
 * OnSpeedAdjustListener, re-show the bar and forward to a ChapterMediaListener, and several paths
 * post an RxUtil event that stops a separate audio player.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.zd.university.library.LogUtil;
import com.zd.university.library.ScreenUtil;
import com.zd.university.library.ToastHelper;
import com.zd.university.library.rx.RxUtil;
import com.obviren.university.app.R;
import com.obviren.university.app.app.play.service.PlayConfig;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.PlayEnum;
import com.obviren.university.app.util.PlayNotification;
import com.obviren.university.app.view.seekbar.MySeekBar;

import java.util.Locale;

/**
 * A view containing controls for a media player, such as play/pause,
 * previous/next and a progress slider. It takes care of synchronizing the
 * controls with the state of the player.
 */
public class MyMediaController extends FrameLayout implements IMediaController {
    private static final String TAG = "PLMediaController";
    /**
     * Debounce for instant seeking: onProgressChanged posts the seek this many milliseconds later
     * and cancels any earlier pending one, so a fast drag issues one seek after each 200 ms pause
     * instead of one per move.
     */
    private static final int SEEK_DELAY_MS = 200;
    /**
     * Message codes for handler: MSG_FADE_OUT may hide the controller, MSG_PROGRESS refreshes the
     * seek bars and reschedules itself while the bar is showing and the player is playing.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_PROGRESS = 2;
    /**
     * Resolved once when the class loads, by looking up a layout named media_controller among the
     * platform's own resources; createControllerView inflates it in popup mode, and getIdentifier
     * gives 0 if no such resource exists.
     */
    private static final int LAYOUT_ID =
            Resources.getSystem().getIdentifier("media_controller", "layout", "android");
    private Context context;
    private AudioManager audioManager;
    private View rootView;
    private PopupWindow popupWindow;
    /**
     * Both seek bars use a 0..1000 scale set in initControllerView, so progress is in thousandths
     * of the duration.
     */
    public MySeekBar progressBar;
    public MySeekBar fullProgressBar;
    public TextView timeCenterText;
    public ImageView collectionImage, downloadImage, tvImage, shareImage;
    public ImageView lockImage;
    public ImageView fullCollectionImage, fullDownloadImage, fullTvImage, fullShareImage;
    public TextView fullScreenListText;

    public FrameLayout fullScreenFrame;

    private View anchorView;
    private ImageView stopButton;
    private ImageView nextSongButton, upSongButton;

    private boolean anchorless;
    private int animationStyle;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, updateProgress returns 0
     * without touching the bars and the MSG_PROGRESS loop stops, so playback ticks do not move the
     * thumb under the user's finger.
     */
    private boolean seeking;
    private boolean locked = false;
    /**
     * Set by listClick when a control listener exists and cleared by toggleShow.
     */
    private boolean pendingShow = false;
    private boolean paused = false;
    /**
     * When true, seeks happen during the drag (debounced) and the music stream is muted while
     * dragging; when false, one seek happens on release.
     */
    private boolean instantSeeking = true;
    /**
     * Tracks whether the controller is displayed; showWithTimeout only builds and shows the UI
     * when this is false, and hideController only acts when it is true.
     */
    public boolean showing;
    /**
     * Auto-hide delay used by most show paths; 0 means no MSG_FADE_OUT is queued, which
     * setAnchorView(null) selects.
     */
    public int timeoutMs = 4000;

    /**
     * Last duration read in updateProgress; the seek bar listener converts progress to
     * milliseconds with it, so it stays 0 and every seek target is 0 until the first progress
     * update runs.
     */
    private long duration;

    private IMediaController.MediaPlayerControl mediaPlayer;

    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    /**
     * When true, MSG_FADE_OUT leaves the controller visible.
     */
    public Boolean fullScreen = false;
    private OnSpeedAdjustListener speedListener;

    /**
     * True only for the XML constructor: the controller is this view itself, shown and hidden by
     * visibility, and no PopupWindow is created.
     */
    private boolean inlineMode = false; // inline mode..

    /**
     * When true, the seek bars start disabled and setEnabled never re-enables them.
     */
    private boolean controlsDisabled = false;

    public ChapterMediaListener controlListener = null;


    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnSpeedAdjustListener {
        void onSlowDown();
        void onSpeedUp();
        void onSpeedReset();
    }

    /**
     * Pending debounced seek; kept so the next progress change can cancel it before posting a new
     * one.
     */
    private Runnable seekRunnable;

    /**
     * Keeps the application context, not the caller's, and fetches the AudioManager used to mute
     * during drags; it always returns true, so the popup branch of the one-argument constructor
     * always runs.
     */
    private boolean initAudioManager(Context context) {
        anchorless = true;
        this.context = context.getApplicationContext();
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Non-focusable popup with no background, so key focus stays with the window underneath;
     * outside touches are allowed through.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        animationStyle = android.R.style.Animation;
    }

    /**
     * At this point inlineMode still holds its field default false, so every non-XML construction
     * creates the PopupWindow; the content view is attached later in setAnchorView.
     */
    public MyMediaController(Context context) {
        super(context);
        if (!inlineMode && initAudioManager(context)) {
            initPopupWindow();
        }
    }

    /**
     * Overrides the anchorless value that initAudioManager set to true.
     */
    public MyMediaController(Context context, boolean anchorless) {
        this(context);
        this.anchorless = anchorless;
    }

    public MyMediaController(Context context, boolean anchorless, boolean disabled) {
        this(context);
        this.anchorless = anchorless;
        this.controlsDisabled = disabled;
    }

    /**
     * XML path: the controller is this view, so rootView is this and controls are bound in
     * onFinishInflate once children exist; no PopupWindow is made, so only inline show/hide paths
     * are usable.
     */
    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        inlineMode = true;
        initAudioManager(context);
    }

    /**
     * 1000 is the maximum set in initControllerView, so this fills both bars.
     */
    public void setProgressComplete() {
        progressBar.setProgress(1000f);
        fullProgressBar.setProgress(1000f);
    }

    /**
     * Flips visibility: shows with the default timeout when hidden, hides otherwise; any pending
     * list request is dropped first.
     */
    public void toggleShow() {
        LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：show----mShowing--"+showing + "--isFull--"+fullScreen);
        pendingShow = false;
        if (!showing) {
            showWithTimeout(timeoutMs);
        } else {
            hideController();
        }

    }

    /**
     * Displays the controller if hidden, then on every call stops external audio, kicks the
     * progress loop and, unless timeout is 0, replaces any queued MSG_FADE_OUT with one timeout ms
     * from now, so repeated calls keep pushing the hide back.
     */
    public void showWithTimeout(int timeout) {
        LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：show(timeout)----mShowing--"+showing + "--isFull--"+fullScreen);
        if (!showing) {
            if (Build.VERSION.SDK_INT >= 14) {
                // Clearing system UI flags brings back the status and navigation bars, which is
                // only valid once the anchor is attached to a window.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    anchorView.setSystemUiVisibility(0);
                }
            }
            if (stopButton != null) {
                stopButton.requestFocus();
            }

            // Only ever disables the stop button, and only when the player reports it cannot
            // pause.
            updatePauseButtonState();

            if (inlineMode) {
                setVisibility(VISIBLE);
            } else {
                int[] location = new int[2];
                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                    Rect anchorRect =
                            new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
                                    + anchorView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    // Measuring first gives the popup's height, which the negative y offset below
                    // uses to raise the popup over the bottom edge of the anchor instead of below
                    // it.
                    rootView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    // Showing a popup for a finishing Activity fails, so that case shows a toast
                    // instead.
                    if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
                        popupWindow.showAsDropDown(anchorView, 0, -rootView.getMeasuredHeight());
                    } else {
                        ToastHelper.INSTANCE.showText("播放开小差哦");
                    }
                } else {
                    // With no anchor, location stays {0, 0}, so anchorRect.left is 0 and the popup
                    // sits at the bottom-left of rootView's window.
                    Rect anchorRect =
                            new Rect(location[0], location[1], location[0] + rootView.getWidth(), location[1]
                                    + rootView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);
                    if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, anchorRect.left, 0);
                    } else {
                        ToastHelper.INSTANCE.showText("播放开小差哦");
                    }
                }
            }
            showing = true;
            if (shownListener != null) {
                shownListener.onShown();
            }
        }

        stopAudioPlayback();

        // Sent even when already showing; the MSG_PROGRESS handler stops the loop itself when the
        // player is paused or the bar is hidden.
        handler.sendEmptyMessage(MSG_PROGRESS);

        if (timeout != 0) {
            handler.removeMessages(MSG_FADE_OUT);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_FADE_OUT), timeout);
        }
    }

    /**
     * Play/pause, headset hook and space toggle playback only on the first press (repeat count 0)
     * and then re-show the bar; media stop pauses only if playing; back and menu hide the bar and
     * are consumed, so they never reach the Activity while this view has focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            showWithTimeout(timeoutMs);
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：dispatchKeyEvent111111");
            if (stopButton != null) {
                stopButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                stopAudioPlayback();
            }
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：dispatchKeyEvent22222");
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hideController();
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：dispatchKeyEvent33333");
            return true;
        } else {
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：dispatchKeyEvent444444");
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Does nothing; the interface's show/hide entry points are ignored, and visibility is driven
     * by showWithTimeout, toggleShow and hideController.
     */
    @Override
    public void hide() {
        // nothing to do
    }

    @Override
    public void show() {
        // nothing to do
    }

    @Override
    public void show(int timeout) {
        // nothing to do
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Only the XML constructor sets rootView before inflation, so this binds controls for the
     * inline case; popup mode binds them in setAnchorView.
     */
    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            initControllerView(rootView);
        }
        super.onFinishInflate();
    }

    /**
     * Any trackball motion re-shows the bar; returning false lets the event continue to other
     * handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        LogUtil.INSTANCE.logChunked("艾洛视频播放器&&&&&&&：onTrackballEvent" + isShowing());
        showWithTimeout(timeoutMs);
        return false;
    }

    /**
     * Sets the view to which the media controller attached to.
     *
     * @param view
     */
    @Override
    public void setAnchorView(View view) {
        LogUtil.INSTANCE.logChunked("艾洛视频播放器：setAnchorView");
        this.anchorView = view;

        // if no anchorView, then briefly show the controller..
        if (view == null) {
            // Timeout 0 means the shows that follow queue no MSG_FADE_OUT, so the bar stays until
            // hideController runs.
            timeoutMs = 0;
        }

        // In popup mode the controller layout is rebuilt on every call and installed as the
        // popup's full-width, content-height view.
        if (!inlineMode) {
            // re-initialise the controllers..
            removeAllViews();

            // inflate with this as root attaches the layout to this view and returns this, so
            // rootView becomes this controller.
            View v = rootView = createControllerView();

            popupWindow.setContentView(v);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }

        // Rebinds every control after each anchor change, replacing the previous field references
        // and listeners.
        initControllerView(rootView);
    }

    /**
     * Create the view that holds the widgets that control playback. Derived
     * classes can override this to create their own.
     *
     * @return The controller view.
     */
    protected View createControllerView() {
        return ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LAYOUT_ID, this);
    }

    /**
     * Generate the stop_play button, if present, and
     * the progress bar.
     *
     * @param v
     */
    private void initControllerView(View v) {
        // Each lookup may return null when the current layout lacks that view, so every use below
        // is null-checked.
        stopButton = (ImageView) v.findViewById(R.id.controller_stop_play);
        if (stopButton != null) {
            stopButton.requestFocus();
            stopButton.setOnClickListener(stopClick);
        }

        progressBar = (MySeekBar) v.findViewById(R.id.controller_progress_bar);

        if (progressBar != null) {
            progressBar.setOnProgressChangedListener(seekBarListener);
            // A 0..1000 scale lets updateProgress express position as thousandths of the duration.
            progressBar.setMax(1000f);
            progressBar.setEnabled(!controlsDisabled);
        }
        // Looks up the same id as progressBar, so both fields refer to the same view and the later
        // calls repeat the settings above on it.
        fullProgressBar = (MySeekBar) v.findViewById(R.id.controller_progress_bar);

        if (fullProgressBar != null) {
            fullProgressBar.setOnProgressChangedListener(seekBarListener);
            fullProgressBar.setMax(1000f);
            fullProgressBar.setEnabled(!controlsDisabled);
        }

        // Shown only while dragging and fed the same "position/duration" text as the thumb.
        timeCenterText = (TextView) v.findViewById(R.id.activity_chapter_video_controller_time_center);

        collectionImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_collecation_img);
        lockImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_lock_img);
        downloadImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_down_img);
        tvImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_tv_img);
        shareImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_share_img);
        fullScreenFrame = (FrameLayout) v.findViewById(R.id.full_screen_framelayout);

        // These ids match the non-full lookups above, so fullCollectionImage, fullDownloadImage
        // and fullTvImage are the same views and receive the same listeners again; only the share
        // button has its own full-screen id.
        fullCollectionImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_collecation_img);
        fullDownloadImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_down_img);
        fullTvImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_tv_img);
        fullShareImage = (ImageView) v.findViewById(R.id.activity_chapter_video_controller_full_share_img);
        fullScreenListText = (TextView) v.findViewById(R.id.controller_full_screen_list);

        // Both buttons request focus after stopButton, so the last one found ends up holding it.
        nextSongButton = (ImageView) v.findViewById(R.id.controller_next_song);
        if (nextSongButton != null) {
            nextSongButton.requestFocus();
            nextSongButton.setOnClickListener(nextClick);
        }
        upSongButton = (ImageView) v.findViewById(R.id.controller_up_song);
        if (upSongButton != null) {
            upSongButton.requestFocus();
            upSongButton.setOnClickListener(prevClick);
        }


        if (collectionImage != null) {
            collectionImage.setOnClickListener(collectionClick);
        }
        if (downloadImage != null) {
            downloadImage.setOnClickListener(downloadClick);
        }
        if (tvImage != null) {
            tvImage.setOnClickListener(tvClick);
        }

        if (shareImage != null) {
            shareImage.setOnClickListener(shareClick);
        }

        if (fullShareImage != null) {
            fullShareImage.setOnClickListener(shareClick);
        }

        if (fullCollectionImage != null) {
            fullCollectionImage.setOnClickListener(collectionClick);
        }
        if (fullDownloadImage != null) {
            fullDownloadImage.setOnClickListener(downloadClick);
        }
        if (fullTvImage != null) {
            fullTvImage.setOnClickListener(tvClick);
        }
        if (fullScreenListText != null) {
            fullScreenListText.setOnClickListener(listClick);
        }

        // Toggles lock: locking hides fullScreenFrame and reports true to the control listener,
        // unlocking restores it and reports false, with the icon swapped to match.
        if (lockImage != null) {
            lockImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!locked) {
                        locked = true;
                        fullScreenFrame.setVisibility(GONE);
                        lockImage.setImageResource(R.mipmap.icon_video_lock);
                        if (controlListener != null) {
                            controlListener.setFullScreen(true);
                        }
                    } else {
                        locked = false;
                        fullScreenFrame.setVisibility(VISIBLE);
                        lockImage.setImageResource(R.mipmap.icon_video_unlock);
                        if (controlListener != null) {
                            controlListener.setFullScreen(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set by the chapter screen once its first playback has started.
     */
    public boolean playStarted;

    /**
     * Brings the pause button in line with the player again.
     */
    public void refresh() {
        // Same one-way rule as updatePauseButtonState: it can disable the stop button but not
        // re-enable it.
        updatePauseButtonState();
    }

    /**
     * An IncompatibleClassChangeError from the player interface call is swallowed so a mismatched
     * player cannot crash the show path.
     */
    private void updatePauseButtonState() {
        try {
            if (stopButton != null) {
                if (mediaPlayer != null && !mediaPlayer.canPause()) {
                    stopButton.setEnabled(false);
                }
            }
        } catch (IncompatibleClassChangeError ex) {
            // sign the ex
        }
    }

    /**
     * Copies player state into the bars and returns the current position in ms; returns 0 without
     * side effects when there is no player or a drag is in progress.
     */
    private long updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }

        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            // Buffer percent 0..100 times 10 matches the 0..1000 bar scale, so 40% buffered
            // becomes 400.
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setThreeProgress(percent * 10);
        }
        if (fullProgressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                fullProgressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            fullProgressBar.setThreeProgress(percent * 10);
        }

        this.duration = duration;

        String durationText = formatTime(position) + "/" + formatTime(this.duration);

        // Example: duration 3,725,000 ms gives dur 3725 and 3725 / 3600 = 1, so the wider 82 dp
        // thumb is used to fit "hh:mm:ss/hh:mm:ss".
        int dur = (int) (this.duration / 1000);
        if (progressBar != null) {
            if (fullProgressBar != null) {
                // wider thumb when the duration has an hours part
                if (dur / 3600 > 0) {
                    progressBar.setThumbWidth(ScreenUtil.INSTANCE.dpToPx(82.0F));
                    fullProgressBar.setThumbWidth(ScreenUtil.INSTANCE.dpToPx(82.0F));
                } else {
                    progressBar.setThumbWidth(ScreenUtil.INSTANCE.dpToPx(62.0F));
                    fullProgressBar.setThumbWidth(ScreenUtil.INSTANCE.dpToPx(62.0F));
                }

                // Thumb text is only updated when both bar fields are set.
                progressBar.setThumbText(durationText);
                fullProgressBar.setThumbText(durationText);
            }
        }

        return position;
    }

    /**
     * Resets speed, restarts the hide timer and forwards to the control listener's onPause.
     */
    private OnClickListener nextClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
            controlListener.onPause();
        }
    };

    /**
     * Resets speed, restarts the hide timer and forwards to the control listener's onPlay.
     */
    private OnClickListener prevClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
                controlListener.onPlay();
        }
    };

    /**
     * Resets speed, restarts the hide timer and forwards to onCollection.
     */
    private OnClickListener collectionClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
                controlListener.onCollection();
        }
    };

    /**
     * Resets speed and restarts the hide timer without forwarding anything.
     */
    private OnClickListener noopClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
        }
    };

    /**
     * Resets speed, restarts the hide timer and forwards to onDownload.
     */
    private OnClickListener downloadClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
                controlListener.onDownload();
        }
    };

    /**
     * Resets speed, restarts the hide timer and forwards to the control listener's onFinish.
     */
    private OnClickListener tvClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
                controlListener.onFinish();
        }
    };

    /**
     * Shared by the normal and full-screen share buttons; forwards to onShare.
     */
    private OnClickListener shareClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null)
                controlListener.onShare();
        }
    };
    private OnClickListener listClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            showWithTimeout(timeoutMs);
            if (controlListener != null) {
                // Marked before onStop so the listener can see the flag while handling it.
                pendingShow = true;
                controlListener.onStop();
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructed this view; both timers and the debounced seek go through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;

            switch (msg.what) {
                case MSG_FADE_OUT:
                    LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：handleMessage--隐藏播放控制--isNoHide--"+timeoutMs+"--"+fullScreen);
                    // Auto-hide is skipped in full screen, and also while a player is present but
                    // paused, so paused playback keeps its controls visible.
                    if (!fullScreen) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                hideController();
                            } else {
                                LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：handleMessage--bu bu bubu隐藏播放控制");
                            }
                        } else {
                            hideController();
                        }
                    } else {
                        LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：handleMessage--全屏自动隐藏不执行");
                    }


                    break;

                case MSG_PROGRESS:
                    // The progress loop ends as soon as playback is paused; a later
                    // showWithTimeout or drag release restarts it.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        return;
                    }
                    // -1 marks an exception from updateProgress and ends the loop for this tick
                    // chain.
                    pos = -1;
                    try {
                        pos = updateProgress();
                    } catch (Exception e) {
                        // sign the e..
                    }
                    if (pos == -1)
                        return;
                    // No reschedule during a drag or while hidden, so hideController's
                    // removeMessages is enough to stop the loop.
                    if (seeking || !showing) {
                        return;
                    }
                    msg = obtainMessage(MSG_PROGRESS);
                    // Aligns the next tick with the next whole second of playback: at position
                    // 12,345 ms the delay is 1000 - 345 = 655 ms.
                    sendMessageDelayed(msg, 1000L - (pos % 1000));
                    stopAudioPlayback();
                    break;
            }

        }
    };

    /**
     * Runs only once controls are bound; when the shared play params report isPlay equal to 2,
     * posts a ServiceMutlitype(2) event on the RxUtil bus for the audio service to act on.
     */
    private void stopAudioPlayback() {
        if (rootView != null) {
            if (stopButton != null) {
                // 判断当前播放器为音频模式
                int isPlay = PlayNotification.INSTANCE.getPlayParams().isPlay();
                if (isPlay == 2) {
                    LogUtil.INSTANCE.logInfo("***********停止音频播放");
                    PlayConfig.ServiceMutlitype mutlitype = new PlayConfig.ServiceMutlitype(2);
                    RxUtil.INSTANCE.post(mutlitype);
                }
            }
        }
    }

    /**
     * Forwards to onSlowDown and restarts the hide timer.
     */
    private OnClickListener slowDownClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSlowDown();
            }
            showWithTimeout(timeoutMs);
        }
    };

    /**
     * Forwards to onSpeedUp and restarts the hide timer.
     */
    private OnClickListener speedUpClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedUp();
            }
            showWithTimeout(timeoutMs);
        }
    };

    /**
     * When true, hideController returns at once, so neither timeouts, key presses nor toggleShow
     * can hide the bar.
     */
    public boolean ignoreHide = false;
    /**
     * Play/pause button: resets speed, toggles playback, then re-shows so the bar stays up for
     * another full timeout.
     */
    private OnClickListener stopClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (speedListener != null) {
                speedListener.onSpeedReset();
            }
            doPauseResume();
            showWithTimeout(timeoutMs);
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：mPauseListener555555"+timeoutMs);
        }
    };

    /**
     * Toggles by asking the player whether it is playing, pauses or starts it, and posts
     * PAUSEVIDEO or RESTARTVIDEO on the RxUtil bus so other screens can follow; external audio is
     * stopped either way.
     */
    private void doPauseResume() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                LogUtil.INSTANCE.logChunked("艾洛视频播放器：doPauseResume paus");
                mediaPlayer.pause();
                RxUtil.INSTANCE.post(PlayEnum.PAUSEVIDEO);
                paused = true;
            } else {
                LogUtil.INSTANCE.logChunked("艾洛视频播放器：doPauseResume start");
                mediaPlayer.start();
                RxUtil.INSTANCE.post(PlayEnum.RESTARTVIDEO);
                paused = false;
            }
        }
        stopAudioPlayback();
    }


    /**
     * seekBar progress changed monitor
     */
    public MySeekBar.OnProgressChangedListener seekBarListener = new MySeekBar.OnProgressChangedListener() {

        // Drag start: notifies onPrevious, freezes progress updates and shows with a one-hour
        // timeout; the two removeMessages calls must follow that show, since it has just queued a
        // progress tick and a fade.
        @Override
        public void onStartTrackingTouch(MySeekBar bar) {
            if (controlListener!=null){
                controlListener.onPrevious();
            }
            seeking = true;
            showWithTimeout(3600000);
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：onStartTrackingTouch66666666");

            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_FADE_OUT);

            // mute while dragging
            if (instantSeeking)
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

            // The centred time label appears for the drag and is hidden again on release.
            if (timeCenterText != null) {
                timeCenterText.setVisibility(VISIBLE);
            }
        }

        // Drag end: notifies onNext, performs the single seek when instant seeking is off,
        // unmutes, clears seeking, then restarts the progress loop after 1 s and auto-hide after a
        // fixed 4 s, replacing the messages the show call just queued.
        @Override
        public void onStopTrackingTouch(MySeekBar bar) {
            if (controlListener!=null){
                controlListener.onNext();
            }
            if (!instantSeeking) {
                try {
                    // Example: progress 250 with duration 360,000 ms seeks to 250 * 360,000 / 1000
                    // = 90,000 ms.
                    mediaPlayer.seekTo((int)bar.getProgress() * duration / 1000L);
                } catch (Exception e) {
                    // sign the e..
                }
            }
            showWithTimeout(timeoutMs);
            LogUtil.INSTANCE.logChunked("艾洛视频播放器：onStopTrackingTouch77777777");
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_FADE_OUT);

            // Unmutes unconditionally, even when instant seeking was off and nothing was muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

            // Cleared only after the seek so a progress tick cannot pull the thumb back to the old
            // position first.
            seeking = false;
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_FADE_OUT, 4000);

            // hide timeCenterText
            if (timeCenterText != null) {
                timeCenterText.setVisibility(GONE);
            }
        }

        // Only user drags are handled, so programmatic setProgress calls from updateProgress do
        // not trigger seeks.
        @Override
        public void onProgressChanged(MySeekBar bar, float progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Example: duration 360,000 ms at progress 500 gives 180,000 ms, shown as
            // "03:00/06:00".
            final long targetMs = (long)(duration * progress) / 1000L;
            String text = formatTime(targetMs);
            if (instantSeeking) {
                // Cancelling first keeps at most one seek pending; only the position held for
                // SEEK_DELAY_MS is sought.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.seekTo(targetMs);
                            } catch (Exception e) {
                                // sign the e..
                            }
                        }
                    }
                };
                handler.postDelayed(seekRunnable, SEEK_DELAY_MS);
            }
            text += "/" + formatTime(duration);
            // Same thumb text update rule as updateProgress: only when both bar fields are set.
            if (progressBar != null) {
                if (fullProgressBar != null) {
                    progressBar.setThumbText(text);
                    fullProgressBar.setThumbText(text);
                }
            }

            if (timeCenterText != null) {
                timeCenterText.setText(text);
            }
        }
    };


    /**
     * Truncates to whole seconds and drops the hours field below one hour, e.g. 3,725,000 ms gives
     * "01:02:05" and 65,000 ms gives "01:05"; Locale.US keeps the digits ASCII.
     */
    private static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Stops the progress loop and hides the view or popup, then clears showing and notifies the
     * hidden listener; a queued MSG_FADE_OUT is left in place and does nothing once showing is
     * false.
     */
    public void hideController() {
        if(ignoreHide){
            LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：hide--不强制不隐藏");
            return;
        }
        if (showing) {
            try {
                handler.removeMessages(MSG_PROGRESS);
                if (inlineMode) {
                    setVisibility(GONE);
                } else {
                    // An IllegalArgumentException from dismiss is swallowed, and showing is still
                    // cleared, so the state stays consistent with a popup whose window is gone.
                    popupWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                // sign ex..
            }
            showing = false;
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
            LogUtil.INSTANCE.logChunked("艾洛视频播放器控制器：hide-end---mShowing--"+showing + "--isFull--"+fullScreen);
        }
    }

    /**
     * Affects the next drag: whether it mutes and seeks while moving or seeks once on release.
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        this.instantSeeking = seekWhenDragging;
    }

    /**
     * Takes effect on the next progress tick or toggle; also stops external audio once controls
     * are bound.
     */
    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        stopAudioPlayback();
    }

    /**
     * Register a callback to be invoked when the controller  view is shown
     *
     * @param l The callback that will be run
     */
    public void setOnShownListener(OnShownListener l){
        shownListener = l;
    }

    /**
     * Register a callback to be invoked when the controller view is hidden
     *
     * @param l The callback that will be run
     */
    public void setOnHiddenListener(OnHiddenListener l){
        hiddenListener = l;
    }
    /**
     * Every button click calls this listener's onSpeedReset, except the speed buttons, which call
     * onSlowDown or onSpeedUp.
     */
    public void setOnClickSpeedAdjustListener(OnSpeedAdjustListener listener){
        speedListener = listener;
    }

    /**
     * Seek bars only follow the flag when they were not disabled at construction; the stop button
     * always follows it, after which updatePauseButtonState may disable it again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        LogUtil.INSTANCE.logChunked("艾洛视频播放器：setEnabled"+enabled);
        if (stopButton != null) {
            stopButton.setEnabled(enabled);
        }
        if (progressBar != null && !controlsDisabled) {
            progressBar.setEnabled(enabled);
        }
        if (fullProgressBar != null && !controlsDisabled) {
            fullProgressBar.setEnabled(enabled);
        }
        updatePauseButtonState();
        super.setEnabled(enabled);
    }

    /**
     * Sets the animation style used for the popup window.
     */
    public void setAnimationStyle(int animationStyle) {
        // Read only when the popup is next shown, so a change does not affect a popup already on
        // screen.
        this.animationStyle = animationStyle;
    }
}
