/*
 * Plays a replay and lets the viewer resume where they last stopped. onCreate reads the replay id,
 * banner path and conversation id from the arguments, builds the presenter and asks it for the
 * replay data. onViewCreated binds the container, banner and controller, and registers this
 * fragment as the controller's worker, so taps on pause, resume, play and seek reach the
 * presenter. When the video is prepared and the viewer has not pressed play, the fragment fetches
 * the saved position, seeks to it and starts a five-second timer that reports the position.
 * onDestroy cancels both the fetch and the timer. Subclasses supply the rest of the contract's
 * view methods.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.WatchTimeReq;
import com.nd.smartcan.live.bean.response.ReplayIdResp;
import com.nd.smartcan.live.bean.response.ReplayWatchLastTimeRecordResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.GetReplayWatchLastTimeRecord;
import com.nd.smartcan.live.dao.ReplayWatchLastTimeRecordDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.anim.BaseAnimation;
import com.nd.smartcan.live.ui.anim.BottomPushAnimation;
import com.nd.smartcan.live.ui.presenter.ISmartLiveReplayContract;
import com.nd.smartcan.live.ui.presenter.SmartLiveReplyPresenter;
import com.nd.smartcan.live.ui.widget.SmartPlayController;
import com.nd.smartcan.live.ui.widget.remindview.Style;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class SmartLiveReplayFragment extends BaseSmartPlayerFragment implements ISmartLiveReplayContract.View, SmartPlayController.IWorker, View.OnClickListener {
    private final String TAG = "SmartLiveReplayFragment";
    public static final String BUNDLE_KEY_REPLAY_ID = "BUNDLE_KEY_REPLAY_ID";
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";
    public static final String CHAT_CONVID = "conversationId"; // 会话id

    protected SmartPlayController videoController;
    protected BaseAnimation videoControllerAnim;
    protected FrameLayout flPlayerContainer;
    protected ImageView ivLiveBanner;

    protected ISmartLiveReplayContract.Presenter presenter;
    protected String replayId;
    protected String conversationId;
    protected String mBannerPath; // 直播封图

    /**
     * Starts true and only onVideoPlayByController clears it. Once it is false, onLivePrepared
     * skips the saved-position lookup, so the periodic reporting is never started either.
     */
    private boolean isSeekToLastWatchTime = true;
    /**
     * Handle to the five-second reporting timer, kept so that it can be replaced or cancelled.
     */
    private Subscription postReplayLastWatchTimeSubscription;
    /**
     * Handle to the saved-position lookup, cancelled in onDestroy.
     */
    private Subscription replayLastRecordSubscription;

    /**
     * Fetches the stored position for replayId, passing a null request. The network work runs on
     * the IO scheduler and the result is delivered on the main thread, so the subscriber can call
     * the presenter directly.
     */
    private Observable<ReplayWatchLastTimeRecordResp> getReplayWatchLastRecord() {
        final GetReplayWatchLastTimeRecord replayWatchLastTimeRecord = new GetReplayWatchLastTimeRecord(replayId);
        return replayWatchLastTimeRecord.getObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fires and forgets. Success and error are both discarded. The error action is still needed,
     * because RxJava 1 throws OnErrorNotImplementedException when an error reaches a subscriber
     * that has none.
     */
    private void postReplayWatchLastRecord(int watchLastTime) {
        WatchTimeReq req = new WatchTimeReq(watchLastTime);
        final ReplayWatchLastTimeRecordDao recordDao = new ReplayWatchLastTimeRecordDao(replayId);
        recordDao.getObservable(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayIdResp>() {
                    @Override
                    public void call(ReplayIdResp replayIdResp) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Cancels any earlier timer first, so a second onLivePrepared cannot leave two timers posting.
     * The first tick comes five seconds after subscribing and the next every five seconds after
     * that. onBackpressureDrop discards ticks the main thread has not yet consumed.
     */
    private synchronized void startPostReplayWatchLastTime() {
        if (postReplayLastWatchTimeSubscription != null) {
            postReplayLastWatchTimeSubscription.unsubscribe();
            postReplayLastWatchTimeSubscription = null;
        }

        postReplayLastWatchTimeSubscription = Observable.interval(5, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (videoController != null) {
                            // Positions of 5000 or less are not reported. For example, 3000 is
                            // skipped and 12000 is posted. This matches the threshold
                            // onLivePrepared uses for seeking.
                            if (videoController.getSeekPosition() > 5000) postReplayWatchLastRecord(videoController.getSeekPosition());
                        }
                    }
                });
    }

    /**
     * The field stays set after unsubscribing. startPostReplayWatchLastTime unsubscribes it again
     * before replacing it, and doing that on a finished Subscription has no effect.
     */
    private void stopPostReplayWatchLastTime() {
        if (postReplayLastWatchTimeSubscription != null && !postReplayLastWatchTimeSubscription.isUnsubscribed()) postReplayLastWatchTimeSubscription.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps an activity the base class may already have set, and otherwise falls back to the
        // hosting activity.
        act = act == null ? getActivity() : act;
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        videoController = (SmartPlayController) view.findViewById(R.id.spc_video_controller);
        // Without this, the controller's play, pause and seek callbacks and its position and
        // duration queries would not reach this fragment.
        videoController.setIWorker(this);
        SmartLiveManager.displayImage(ivLiveBanner, mBannerPath, R.drawable.live_host_picture_default);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, replayId stays null. The presenter then gets the tag
        // "LiveReplay_null", and String.valueOf passes the string "null" as the id.
        if (getArguments() != null) {
            replayId = getArguments().getString(BUNDLE_KEY_REPLAY_ID);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
            conversationId = getArguments().getString(CHAT_CONVID);
        }
        presenter = new SmartLiveReplyPresenter(act, "LiveReplay_" + replayId, replayId, this);
        presenter.requestReplayData(String.valueOf(replayId));
    }

    @Override
    public void onDestroy() {
        // Prevents a late lookup result from seeking the presenter and starting the timer after
        // the fragment is destroyed.
        if (replayLastRecordSubscription != null) replayLastRecordSubscription.unsubscribe();
        stopPostReplayWatchLastTime();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setPlayControllerVisible(int visibility) {
        super.setPlayControllerVisible(visibility);
        // VISIBLE slides the controller in and GONE slides it out. INVISIBLE has no animation. In
        // every case the visibility is then applied directly below.
        switch (visibility) {
            case View.VISIBLE:
                startVideoControllerAnim(true);
                break;
            case View.GONE:
                startVideoControllerAnim(false);
                break;
            case View.INVISIBLE:
            default:
                break;
        }
        videoController.setVisibility(visibility);
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    @Override
    public void callMainForceExit() {
        // Only a SmartLivePlayActivity host is asked to go back. Any other host is left alone.
        if (act != null && act instanceof SmartLivePlayActivity) ((SmartLivePlayActivity) act).onBackPressed();
    }

    @Override
    public SmartPlayController getPlayController() {
        return videoController;
    }

    @Override
    public int getCurrentPositionForController() {
        return presenter.getCurrentPosition();
    }

    @Override
    public int getDuringForController() {
        return presenter.getDisplayDuring();
    }

    @Override
    public void onLivePrepared() {
        // On success, a saved position above 5000 is sought to. For example, 90000 seeks, while
        // 4000 starts from the beginning. Reporting then starts either way. If the lookup fails,
        // the error is swallowed and the periodic reporting never starts.
        if (isSeekToLastWatchTime) {
            replayLastRecordSubscription = getReplayWatchLastRecord().subscribe(new Action1<ReplayWatchLastTimeRecordResp>() {
                @Override
                public void call(ReplayWatchLastTimeRecordResp replayWatchLastTime) {
                    int watch_time = replayWatchLastTime.watch_time;
                    if (watch_time > 5000) presenter.seekTo(watch_time);
                    startPostReplayWatchLastTime();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void onVideoSizeChangeByController() {
        VLCEventDao.onEvent("vlc_replay_watch", "切换全屏观看");
        if (act instanceof SmartLivePlayActivity) ((SmartLivePlayActivity) act).orientation();
    }

    @Override
    public void onVideoSpeedChangeByController() {

    }

    @Override
    public void onVideoPauseByController() {
        VLCEventDao.onEvent("vlc_replay_watch", "暂停");
        presenter.pause();
        remindUser(Style.PAUSE);
    }

    @Override
    public void onVideoResumeByController() {
        presenter.resume();
        remindUser(Style.NONE);
    }

    @Override
    public void onVideoPlayByController() {
        // A manual play means later prepare events will not jump to the saved position.
        isSeekToLastWatchTime = false;
        presenter.play();
    }

    @Override
    public void onVideoProgressChangeByController(int position) {
        VLCEventDao.onEvent("vlc_replay_watch", "切换进度");
        presenter.seekTo(position);
        // This post does not restart the timer, so the next periodic report still follows the old
        // five-second schedule.
        postReplayWatchLastRecord(position); // 立即上报，该次操作不会间隔5秒上报
    }

    @Override
    public void reload(VideoLiveBroadcast videoLiveBroadcast) {
        presenter.reload();
    }

    @Override
    public boolean hasShareAbility() {
        return true;
    }

    @Override
    public boolean hasDanmuAbility() {
        return true;
    }

    @Override
    public boolean hasDownloadAbility() {
        return false;
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return null;
    }

    @Override
    public boolean canOperateView() {
        // Returns false once the fragment has been detached from its activity.
        return !isDetached();
    }

    @Override
    public void toast(int resId) {
        RemindUtils.instance.showMessage(act, resId);
    }

    @Override
    public void synchronizeVideoInfo(int currentPosition, int opera) {
        // Moves the controller to currentPosition through start. The opera argument is not used
        // here.
        videoController.start(currentPosition);
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if (ivLiveBanner != null) ivLiveBanner.setVisibility(visibility);
    }

    @Override
    public void startReplay(String notifyMsg, String crosstalkId) {
        presenter.start();
        // The presenter is started whatever the host is. The chat-room notification goes out only
        // when the host is SmartLivePlayActivity.
        if (act != null && act instanceof SmartLivePlayActivity) ((SmartLivePlayActivity) act).notifyChatRoomMsg(notifyMsg, crosstalkId, null);
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return null;
    }

    @Override
    public void onChatSwitch() {
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(true);
            ((SmartLivePlayActivity) act).setToolsBarPushAnimation(true);
        }
    }

    @Override
    public void remindCustomMessage(ISDPMessage sdpMessage) {

    }

    @Override
    public void send2Social() {
        presenter.share2Social();
    }

    /**
     * The animation is created on first use and reused after that. Touch is disabled while it runs
     * and enabled again when it ends. breakWhenHide returns true only while a
     * SmartLivePlayActivity host reports the keyboard as shown, and false for any other host.
     */
    protected void startVideoControllerAnim(boolean show) {
        if (videoControllerAnim == null) {
            videoControllerAnim = new BottomPushAnimation(videoController, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    videoController.enableTouch(false);
                }

                @Override
                public void onAutoHideFinish() {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoController.enableTouch(true);
                }

                @Override
                public boolean breakWhenHide() {
                    if (act instanceof SmartLivePlayActivity) {
                        return ((SmartLivePlayActivity) act).isKeyboardShown();
                    }
                    return false;
                }
            });
        }
        if (show) {
            videoControllerAnim.show();
        } else {
            videoControllerAnim.hide();
        }
    }
}
