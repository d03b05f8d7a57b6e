/*
 * Runs the viewer side of one live broadcast. It loads the broadcast and the server time, tells
 * the view what to show, and drives a player kept in the play kit under playName. start() fetches
 * the broadcast, then the server time, then the org config; from these it sets up chat, reward
 * types and a debug countdown, and preview() prepares the player. Player callbacks go through
 * tellLiveState, which records localLiveState and either shows the state or re-requests the
 * broadcast on closed or failed states; doPollingCheck then adjusts the monitor's live check and
 * charge timer. Every call on callback is made only when callback is non-null and canOperateView()
 * is true, and destroy() undoes the setup.
 */
package com.nd.smartcan.live.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alivc.player.MediaPlayer;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.listener.DaoSession;
import com.nd.sdp.liveplay.common.listener.FragmentUi;
import com.nd.sdp.liveplay.common.listener.IntroPresenterImpl;
import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.sdp.liveplay.common.eventbus.events.NetworkStatusEvent;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.player.VideoLivePlayer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveComponent;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.bean.Reward;
import com.nd.smartcan.live.bean.RewardSort;
import com.nd.smartcan.live.bean.SlotTimes;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.im.bean.BaseLiveCustomMessage;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveCustomMsgRuler;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveNetworkNotifyMsg;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.IVideoLiveBroadcastDao;
import com.nd.smartcan.live.dao.LiveChargingStartDao;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.monitor.ILiveStateChangeCallback;
import com.nd.smartcan.live.ui.activity.monitor.ILiveStatusMonitor;
import com.nd.smartcan.live.ui.activity.monitor.LiveDebugCountdownTimer;
import com.nd.smartcan.live.ui.activity.monitor.LiveStatusMonitor;
import com.nd.smartcan.live.ui.widget.remindview.Style;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A single instance serves as the view's presenter and as listener for three player callback
 * interfaces, monitor state changes and countdown ticks, so all events land on the same shared
 * fields.
 */
public class SmartLivePlayerPresenter implements ISmartLivePlayerContract.Presenter, DaoSession, FragmentUi, IntroPresenterImpl, ILiveStateChangeCallback, LiveDebugCountdownTimer.IWorker {
    private ISmartLivePlayerContract.View callback;
    /**
     * Key under which the player is looked up in, prepared by and released from the play kit;
     * every player call passes it.
     */
    private String playName;
    private ILiveStatusMonitor liveStatusMonitor;
    /**
     * Passed to the broadcast dao factory and to every startLiveCheck call, so both use the same
     * start mode.
     */
    private int startStyle;
    private IVideoLiveBroadcastDao videoLiveBroadcastDao;
    /**
     * Broadcast now shown. It is replaced by start, reload, reRequestBroadcast, switchLine and
     * monitor callbacks, and it stays null until the first load, which is why most methods check
     * it first.
     */
    private VideoLiveBroadcast mCurVideoLiveBroadcast;
    private VideoLivePlayKit videoLivePlayKitImp;
    private Context context;
    /**
     * Written when reRequestBroadcast gets the server time.
     */
    private long serverTime;
    private String seat_hid = "";
    private String bid;
    /**
     * Set only by reload and cleared by onCompleted in the subscribers. While it is non-null, a
     * second reload does nothing, and destroy unsubscribes it if it is still active.
     */
    private Subscription mStartBroadcastSubscription;
    /**
     * Filled by initReward and handed to the view on load completion; getLivePlayMsg returns this
     * same instance.
     */
    private LivePlayMsg livePlayMsg = new LivePlayMsg();
    /**
     * Read by onLiveLoading to choose the loading hint. It is set from network notify messages in
     * dealISDPMessage and goes back to "well" as soon as playback starts.
     */
    private String zhuboNetworkState = "well"; // (well:好,bad:不好,verybad:非常差)
    /**
     * Created only by startDebugCountdown, so it stays null when no countdown was needed; destroy
     * cancels it.
     */
    private LiveDebugCountdownTimer liveDebugCountdownTimer;
    /**
     * Last state passed to tellLiveState. dealISDPMessage reads it to decide whether to refresh
     * the loading hint.
     */
    private Style localLiveState = Style.NONE;
    /**
     * Used only by hasNet.
     */
    private ReconnectCallback networkChecker;

    /**
     * The dao is built from startStyle and bid before anything is requested. The play kit is
     * fetched and initialised with the application context, and the status monitor reports back to
     * this instance through onLiveStateChange.
     */
    public SmartLivePlayerPresenter(Context context, String playName, ISmartLivePlayerContract.View v, int startStyle, String bid, String seat_hid) {
        this.context = context;
        this.callback = v;
        this.playName = playName;
        this.startStyle = startStyle;
        // bid goes through String.valueOf for the dao, but the raw value is kept in this.bid for
        // liveSeatOut in destroy.
        videoLiveBroadcastDao = IVideoLiveBroadcastDao.newInstance(startStyle, String.valueOf(bid));
        networkChecker = new ReconnectCallback(context);
        videoLivePlayKitImp = SmartLiveComponent.getVideoLivePlayKit(context.getApplicationContext());
        videoLivePlayKitImp.init(context.getApplicationContext());
        liveStatusMonitor = new LiveStatusMonitor(this);
        this.seat_hid = seat_hid;
        this.bid = bid;
    }

    /**
     * Builds the player settings for a URL. Media type 0 and mobile-network permission 1 are
     * always set. The scaling mode is fit-with-cropping only when the org product type is 2 and
     * canDisplay is true. For example, product type 2 with a broadcast display of 1 crops; product
     * type 2 with display 0, or any other product type, fits the whole frame.
     */
    private VideoLivePlayConfiguration constructPlayConfiguration(String playUrl, boolean canDisplay) {
        VideoLivePlayConfigurationImp videoLivePlayConfiguration = new VideoLivePlayConfigurationImp();
        videoLivePlayConfiguration.setPlayPath(playUrl);
        videoLivePlayConfiguration.put("KEY_MEDIA_TPYE", 0);
        videoLivePlayConfiguration.put("KEY_ALLOW_MOBILE_NET", 1);
        if (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2 && canDisplay) {
            //播放器图像充满全屏，有单边剪切
            videoLivePlayConfiguration.put("KEY_VIDEO_SCALING_MODE", MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            videoLivePlayConfiguration.put("KEY_VIDEO_SCALING_MODE", MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        return videoLivePlayConfiguration;
    }

    /**
     * Decides whether the broadcast has not reached its slot start yet. It keeps the date of
     * begin_time and, for slot_time 0, 1 or 2, replaces the time of day with ALL_BEGIN, AM_BEGIN
     * or PM_BEGIN at :00:00.000. For example, slot 1 with AM_BEGIN 8 gives 08:00 that day, and a
     * server time of 07:30 returns true. Other slot values keep begin_time as parsed. Any
     * exception leaves the result false.
     */
    private boolean isDebugStatus(VideoLiveBroadcast videoLiveBroadcast, GetServerTimeResp timeResp) {
        boolean isDebug = false;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = TimeUtils.stringToDate(videoLiveBroadcast.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
            calendar.setTime(date);
            if (date != null) {
                if (videoLiveBroadcast.getSlot_time() == 0) {
                    calendar.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.ALL_BEGIN);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                if (videoLiveBroadcast.getSlot_time() == 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.AM_BEGIN);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                if (videoLiveBroadcast.getSlot_time() == 2) {
                    calendar.set(Calendar.HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.PM_BEGIN);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                // Strictly earlier: a server time exactly at the slot start counts as not debug.
                if (timeResp.getServer_time() < calendar.getTimeInMillis()) {
                    isDebug = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }

    /**
     * Asks the charging dao for play parameters at the new rate for this seat. The result is
     * applied on the main thread. Nothing is requested before a broadcast is loaded or when the
     * rate equals the current watch type.
     */
    @Override
    public void switchVideoRate(int rate, final boolean isAudioLine) {
        if (mCurVideoLiveBroadcast == null) {
            return;
        }
        if (rate == mCurVideoLiveBroadcast.getCurrentWatchType()) {//码率相同
            return;
        }
        new LiveChargingStartDao().getObservable(String.valueOf(mCurVideoLiveBroadcast.getBid()), rate, seat_hid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayParams>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A DaoException with extra info shows the server's own message, except for the
                // four listed codes, which stay silent. A DaoException without extra info shows
                // nothing. Any other error shows the generic switch-failed text.
                if (e instanceof DaoException) {
                    DaoException de = (DaoException) e;
                    if (de.getExtraErrorInfo() != null
                            && !"IMP/WATCH_LIMIT".equals(de.getExtraErrorInfo().getCode())
                            && !"IMP/HAS_END".equals(de.getExtraErrorInfo().getCode())
                            && !"IMP/HAS_NO_BORADCAST".equals(de.getExtraErrorInfo().getCode())
                            && !"IMP/HAS_NO_ROLE".equals(de.getExtraErrorInfo().getCode())) {
                        RemindUtils.instance.showMessage(context, ((DaoException) e).getExtraErrorInfo().getMessage());
                    }
                } else {
                    RemindUtils.instance.showMessage(context, context.getString(R.string.live_player_switch_rate_fail));
                }
            }

            @Override
            public void onNext(PlayParams playParams) {
                // Parameters that fail isVaild are replaced by an empty PlayParams rather than
                // left as they were, so the broadcast no longer carries the previous parameters.
                if (playParams != null && playParams.isVaild()) {
                    //返回了有效的直播地址
                    mCurVideoLiveBroadcast.setPlayParams(playParams);
                } else {//playUrl无效,new 一个空对象
                    PlayParams params = new PlayParams();
                    mCurVideoLiveBroadcast.setPlayParams(params);
                }

                if (callback != null && callback.canOperateView()) {
                    // SWITCH_LINE is shown and, through doPollingCheck, stops the charge timer
                    // before the view is told about the new rate and line type.
                    tellLiveState(Style.SWITCH_LINE);
                    callback.notifySwitchVideoRate(mCurVideoLiveBroadcast, isAudioLine, null);
                }
                onCompleted();
            }
        });
    }

    /**
     * Plays the broadcast's (new) play address in place of the current one; the view learns
     * whether the line is the audio line.
     */
    @Override
    public void switchLine(VideoLiveBroadcast videoLiveBroadcast, boolean isSimulate) {
        mCurVideoLiveBroadcast = videoLiveBroadcast;
        // The current player is released before its URL is changed, and play() then restarts it on
        // the new path.
        reset();
        constructPlayConfiguration(videoLiveBroadcast.getPlayPath(), videoLiveBroadcast.getDisplay() == 1);
        if (videoLivePlayKitImp != null) {
            VideoLivePlayer player = videoLivePlayKitImp.getPlayer(playName);
            if (player != null) {
                player.setUrl(videoLiveBroadcast.getPlayPath());
            }
        }
        if (callback != null && callback.canOperateView()) {
            // The isSimulate flag is what the view receives as the audio-line flag.
            callback.setIsAudioLine(isSimulate);
        }
        play();
    }

    /**
     * Maps a state to monitor actions. PLAY keeps the charge timer going and stops the live check.
     * PLAY_FAIL, LOAD_FAIL, LIVE_PAUSE and LIVE_CLOSED stop charging and start the live check.
     * LIVE_PRE only starts the check, SWITCH_LINE only stops charging, NONE only stops the check,
     * and any other state, such as LIVE_LOADING, changes nothing. Every monitor call except
     * stopLiveCheck needs a loaded broadcast.
     */
    private void doPollingCheck(Style currentStyle) {
        switch (currentStyle) {
            case NONE:
                liveStatusMonitor.stopLiveCheck();
                break;
            case PLAY:
                if (mCurVideoLiveBroadcast != null) {
                    liveStatusMonitor.maintainChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                }
                liveStatusMonitor.stopLiveCheck();
                break;
            case LIVE_PRE:
                if (mCurVideoLiveBroadcast != null) {
                    liveStatusMonitor.startLiveCheck(startStyle, mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid());
                }
                break;
            case PLAY_FAIL:
                if (mCurVideoLiveBroadcast != null) {//有一段时间，mCurVideoLiveBroadcast为空
                    liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid());
                }
                break;
            case LOAD_FAIL:
                if (mCurVideoLiveBroadcast != null) {//有一段时间，mCurVideoLiveBroadcast为空
                    liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid());
                }
                break;
            case LIVE_PAUSE:
                if (mCurVideoLiveBroadcast != null) {//有一段时间，mCurVideoLiveBroadcast为空
                    liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid());
                }
                break;
            case LIVE_CLOSED:
                if (mCurVideoLiveBroadcast != null) {//有一段时间，mCurVideoLiveBroadcast为空
                    liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid());
                }
                break;
            case SWITCH_LINE:
                if (mCurVideoLiveBroadcast != null) {//有一段时间，mCurVideoLiveBroadcast为空
                    liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the epoch millis of the slot start on the day of bgTime. An unparseable bgTime
     * returns 0. The first SlotTimes whose order equals slotTime supplies the hour, and minutes,
     * seconds and millis are zeroed. For example, slotTime 2 with an entry of order 2 and start 14
     * gives 14:00:00.000 on that day.
     */
    public static long getBeginMillis(String bgTime, long slotTime, List<SlotTimes> list) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.CHINESE);
        Date date = null;
        SlotTimes orderTimes = null;
        try {
            date = sf.parse(bgTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0;
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(date);
        for (SlotTimes slotTimes : list) {
            if (slotTimes.getOrder() == slotTime) {
                String beginHour = "beginHour=" + slotTimes.getStart();
                orderTimes = slotTimes;
                break;
            }
        }
        // When no entry matches, the hour falls back to 0, giving midnight of that day rather than
        // an error.
        startTime.set(Calendar.HOUR_OF_DAY, orderTimes == null ? 0 : orderTimes.getStart());
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        return startTime.getTimeInMillis();
    }

    /**
     * Starts the debug countdown only for a registered org whose slot start is still ahead of the
     * server clock. For example, a start at 14:00 and a server time of 13:50 give a 600000 ms
     * timer that ticks into the onBgDebug callbacks.
     */
    private void startDebugCountdown(VideoLiveBroadcast videoLiveBroadcast, GetServerTimeResp timeResp, OrgConfigResp orgConfigResp) throws ParseException {
        long beginMillis = getBeginMillis(videoLiveBroadcast.getBegin_time(), videoLiveBroadcast.getSlot_time(), orgConfigResp.getLive_slot_times());
        long server_time = timeResp.getServer_time();
        if (orgConfigResp.isOrgRegister()) {
            if (beginMillis > server_time) {
                liveDebugCountdownTimer = new LiveDebugCountdownTimer(this, beginMillis - server_time);
                liveDebugCountdownTimer.start();
            }
        }
    }

    /**
     * Checks the broadcast again after a closed or failed state. It fetches the server time, then
     * the broadcast at the current watch type, and chooses the screen from the fresh status.
     * Results use send2UI rather than tellLiveState, so localLiveState stays at currentStyle and
     * no further re-request is triggered from here.
     */
    private void reRequestBroadcast(final Style currentStyle) {
        new GetServerTimeDao().getObservable(null).flatMap(new Func1<GetServerTimeResp, Observable<VideoLiveBroadcast>>() {

            @Override
            public Observable<VideoLiveBroadcast> call(GetServerTimeResp timeResp) {
                serverTime = timeResp.getServer_time();
                // Needs mCurVideoLiveBroadcast to be set, since the watch type is taken from it
                // when the time response arrives.
                return videoLiveBroadcastDao.getObservable(seat_hid,mCurVideoLiveBroadcast.getCurrentWatchType());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoLiveBroadcast>() {

            @Override
            public void onCompleted() {
                mStartBroadcastSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null && callback.canOperateView()) {
                    // A failed re-check is shown as LOAD_FAIL with a toast, and no further request
                    // is made.
                    send2UI(Style.LOAD_FAIL, null);
                    callback.toast(R.string.live_remind_load_fail_load_fail);
                }
                onCompleted();
            }

            @Override
            public void onNext(VideoLiveBroadcast videoLiveBroadcast) {
                mCurVideoLiveBroadcast = videoLiveBroadcast;
                constructPlayConfiguration(videoLiveBroadcast.getPlayPath(), videoLiveBroadcast.getDisplay() == 1);
                // Finished is tested before not-yet-shown, paused and living, so a broadcast that
                // reports more than one of these takes the first match.
                if (mCurVideoLiveBroadcast.isFinish()) {
                    send2UI(Style.LIVE_CLOSED, null);
                } else if (mCurVideoLiveBroadcast.isUnShow()) {
                    try {
                        String durationString = getDurationString(mCurVideoLiveBroadcast.getBegin_time(), mCurVideoLiveBroadcast.getDuration());
                        send2UI(Style.LIVE_PRE, durationString);
                        // Only this branch changes monitoring: it starts the live check so the
                        // monitor can report when the broadcast goes live. A ParseException here
                        // shows nothing at all.
                        doPollingCheck(Style.LIVE_PRE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (mCurVideoLiveBroadcast.isPause()) {
                    send2UI(Style.LIVE_PAUSE, null);
                } else if (mCurVideoLiveBroadcast.isLiving()) {
                    // A live broadcast is played again from its fresh path: the player is
                    // released, its URL is replaced and playback restarts.
                    reset();
                    if (videoLivePlayKitImp != null) {
                        VideoLivePlayer player = videoLivePlayKitImp.getPlayer(playName);
                        if (player != null) {
                            player.setUrl(videoLiveBroadcast.getPlayPath());
                        }
                    }
                    play();
                } else {
                    // A status that matches none of the cases is shown as the state that triggered
                    // the re-check.
                    send2UI(currentStyle, null);
                }
                onCompleted();
            }
        });
    }

    /**
     * Emits the share URL and innerUrl as a pair after firing the social trigger event. The URL is
     * the share host, org query parameters, a vorg part when the vorg name is non-empty and
     * sdp-app-id when set, then "#/live/<bid>". A missing user or organization, or a Dao or
     * Account exception, is reported through onError.
     */
    private Observable<Pair<String, String>> send2Social(final Context context, final String bid, final String title, final String description, final String imgUrl) {
        return Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(Subscriber<? super Pair<String, String>> subscribe) {
                String innerUrl = "";
                String vorgName = VORGManager.getInstance().getVORGName();
                // Stays -1 when reading the organization id throws, and that value then appears in
                // the vorgid parameter.
                long vorgId = -1;
                try {
                    vorgId = VORGManager.getInstance().getVOrganizationId();
                } catch (DaoException e) {
                }
                User user = null;
                try {
                    user = UCManager.getInstance().getCurrentUser().getUserInfo();
                    if (user == null) {
                        subscribe.onError(new BaseException("user == null"));
                        return;
                    }
                    if (user.getOrganization() == null) {
                        subscribe.onError(new BaseException("mOrganization == null"));
                        return;
                    }
                    String baseUrl;
                    // These four branches differ only in whether the vorg pair and the sdp-app-id
                    // pair are included; orgid and orgname are always present.
                    if (!TextUtils.isEmpty(vorgName)) {
                        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)) {
                            baseUrl = String.format(SmartLiveEnvironment.getLiveShareHost() + "?vorgid=%s&" + "vorg=" + "%s&orgid=%s&orgname=%s&sdp-app-id=%s#/live/%s", vorgId, vorgName, SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, SmartLiveEnvironment.SDP_APP_ID_VALUE, bid);
                        } else {
                            baseUrl = String.format(SmartLiveEnvironment.getLiveShareHost() + "?vorgid=%s&" + "vorg=" + "%s&orgid=%s&orgname=%s#/live/%s", vorgId, vorgName, SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, bid);
                        }
                    } else {
                        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)) {
                            baseUrl = String.format(SmartLiveEnvironment.getLiveShareHost() + "?orgid=%s&orgname=%s&sdp-app-id=%s#/live/%s", SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, SmartLiveEnvironment.SDP_APP_ID_VALUE, bid);
                        } else {
                            baseUrl = String.format(SmartLiveEnvironment.getLiveShareHost() + "?orgid=%s&orgname=%s#/live/%s", SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, bid);
                        }
                    }
                    innerUrl = "";
                    // innerUrl holds just the optional biz-type pair, or stays empty.
                    innerUrl += TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE) ? "" : ("&sdp-biz-type=" + SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);

                    //构建分享的Url
                    String host = baseUrl + (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE) ? "" : ("&sdp-biz-type=" + SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
                    //社交分享
                    SmartLiveManager.sendSocialTriggerEvent(context, title, description, imgUrl, host, innerUrl);
                    subscribe.onNext(new Pair<String, String>(host, innerUrl));
                } catch (DaoException e) {
                    subscribe.onError(e);
                } catch (AccountException e) {
                    subscribe.onError(e);
                }
                subscribe.onCompleted();
            }
        });
    }

    /**
     * Formats the display range of a broadcast. The duration argument is multiplied by 1000, so it
     * is taken as seconds: a duration of 3600 puts the end 3,600,000 ms after the begin. A
     * same-day range uses format 1 for the begin and format 3 for the end; every other range uses
     * format 1 for the begin and format 2 for the end.
     */
    private String getDurationString(String begin_time, long durationMs) throws ParseException {
        long endMs = TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz") + (durationMs * 1000);
        long beginMs = TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");

        String beginTime;
        String endTime;
        String begin_date = TimeUtils.millasToDate(beginMs, "yyyy-MM-dd");
        String end_date = TimeUtils.millasToDate(endMs, "yyyy-MM-dd");
        StringBuffer sb = new StringBuffer();
        // The dates are compared as formatted "yyyy-MM-dd" strings, so the test follows the
        // default time zone used by TimeUtils.
        if (begin_date.equals(end_date)) {
            beginTime = TimeUtils.millasToDate(beginMs, context.getResources().getString(R.string.live_format_time_1));
            endTime = TimeUtils.millasToDate(endMs, context.getResources().getString(R.string.live_format_time_3));
            sb.append(beginTime + " ~ " + endTime);
            return sb.toString();
        }

        String begin_yearMonth = TimeUtils.millasToDate(beginMs, "yyyy-MM");
        String end_yearMonth = TimeUtils.millasToDate(endMs, "yyyy-MM");
        // The month, year and final cases all produce the same begin and end formats.
        if (begin_yearMonth.equals(end_yearMonth)) {
            beginTime = TimeUtils.millasToDate(beginMs, context.getResources().getString(R.string.live_format_time_1));
            endTime = TimeUtils.millasToDate(endMs, context.getResources().getString(R.string.live_format_time_2));
            sb.append(beginTime + " ~ " + endTime);
            return sb.toString();
        }

        String begin_year = TimeUtils.millasToDate(beginMs, "yyyy");
        String end_year = TimeUtils.millasToDate(endMs, "yyyy");
        if (begin_year.equals(end_year)) {
            beginTime = TimeUtils.millasToDate(beginMs, context.getResources().getString(R.string.live_format_time_1));
            endTime = TimeUtils.millasToDate(endMs, context.getResources().getString(R.string.live_format_time_2));
            sb.append(beginTime + " ~ " + endTime);
            return sb.toString();
        }
        beginTime = TimeUtils.millasToDate(beginMs, context.getResources().getString(R.string.live_format_time_1));
        endTime = TimeUtils.millasToDate(endMs, context.getResources().getString(R.string.live_format_time_2));
        sb.append(beginTime + " ~ " + endTime);
        return sb.toString();
    }

    /**
     * Buffers the current broadcast into the view's player container and attaches this instance to
     * the player. It does nothing without a broadcast, a play kit or an operable view. The casts
     * select each listener interface in turn, and destroy removes them with the same three casts.
     */
    private void preview() {
        if (mCurVideoLiveBroadcast == null) {
            return;
        }
        if (videoLivePlayKitImp != null) {
            if (callback == null || !callback.canOperateView()) {
                return;
            }
            VideoLivePlayConfiguration videoLivePlayConfiguration = constructPlayConfiguration(mCurVideoLiveBroadcast.getPlayPath(), mCurVideoLiveBroadcast.getDisplay() == 1);
            //播放器开始缓冲视频数据
            videoLivePlayKitImp.prepare(context, playName, videoLivePlayConfiguration, callback.getPlayerContainerViewGroup());
            VideoLivePlayer videoLivePlayer = videoLivePlayKitImp.getPlayer(playName);
            if (videoLivePlayer != null) {
                videoLivePlayer.addListener((DaoSession) this);
                videoLivePlayer.addListener((IntroPresenterImpl) this);
                videoLivePlayer.addListener((FragmentUi) this);
            }
        }
    }

    /**
     * Fills livePlayMsg from the broadcast and hands it to the view. Without a broadcast, a config
     * or a reward list, it returns early, so the view never gets liveLoadComplete.
     */
    private void initReward(VideoLiveBroadcast videoLiveBroadcast, OrgConfigResp orgConfigResp) {
        if (videoLiveBroadcast == null || orgConfigResp == null || orgConfigResp.getRewards() == null) {
            return;
        }
        livePlayMsg.setLive(true);
        livePlayMsg.setObjectId(videoLiveBroadcast.getBid());
        livePlayMsg.setZhuboId(videoLiveBroadcast.getOwner_id());
        livePlayMsg.setZhuboName(videoLiveBroadcast.getPresenter());
        livePlayMsg.setConvid(videoLiveBroadcast.getConv_id());
        StringBuffer buffer = new StringBuffer();
        if (SmartLiveConfig.isSmartLiveReward()) {
            List<Reward> lst = orgConfigResp.getRewards();
            //对打赏类型进行排序
            Collections.sort(lst, new RewardSort());
            for (Reward reward : lst) {
                if (reward == null) {
                    continue;
                }
                if (reward.isOpen()) {
                    // Open reward types are joined with a trailing comma: open types 1 and 3 give
                    // "1,3,". Null entries are skipped. When rewards are off in the config, the
                    // string stays empty.
                    buffer.append(reward.getType()).append(",");
                }
            }
        }
        livePlayMsg.setRewardType(buffer.toString());
        if (callback != null && callback.canOperateView()) {
            callback.liveLoadComplete(livePlayMsg);
        }
    }

    /**
     * Builds the share text from the summary. The URL is built on the io scheduler and the result
     * is observed on the main thread. Success needs no further work here; failure shows a toast.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void share2Social() {
        if (mCurVideoLiveBroadcast == null)
            return;
        send2Social(context, mCurVideoLiveBroadcast.getBid(),
                mCurVideoLiveBroadcast.getName(), String.format(context.getResources().getString(R.string.live_share_content), mCurVideoLiveBroadcast.getSummary()), mCurVideoLiveBroadcast.getBannerPath()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Pair<String, String>>() {
            @Override
            public void call(Pair<String, String> stringStringPair) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null && callback.canOperateView()) {
                    callback.toast(R.string.live_share_fail);
                }
            }
        });
    }

    @Override
    public void onExit() {
        if (callback != null && callback.canOperateView()) {
            callback.callMainForceExit();
        }
    }

    /**
     * Playback is paused before LOAD_FAIL, and that state re-requests the broadcast and switches
     * the monitor to live checking.
     */
    @Override
    public void onError(BaseVideoLiveError error, Object extra) {
        pause();
        tellLiveState(Style.LOAD_FAIL);
    }

    /**
     * Both states go through tellLiveState. When the broadcaster's network is reported bad or very
     * bad, LIVE_LOADING_IN_ZHUBO is shown last and also ends up in localLiveState.
     */
    @Override
    public void onLiveLoading(Object extra) {
        tellLiveState(Style.LIVE_LOADING);
        if ("bad".equals(zhuboNetworkState) || "verybad".equals(zhuboNetworkState)) {
            tellLiveState(Style.LIVE_LOADING_IN_ZHUBO);
        }
    }

    @Override
    public void onLiveStartPlay(Object extra) {
        // A successful start resets the network flag, so a later loading phase shows the plain
        // hint until a new report arrives.
        zhuboNetworkState = "well";
        tellLiveState(Style.PLAY);
        if (callback != null && callback.canOperateView()) {
            callback.setBannerVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only network notify messages are acted on; any message the parser returns null for is
     * ignored.
     */
    @Override
    public void dealISDPMessage(ISDPMessage sdpMessage) {
        BaseLiveCustomMessage message = LiveCustomMsgRuler.parse(sdpMessage.getRawMessage());
        if (message == null) {
            return;
        }
        if (message instanceof LiveNetworkNotifyMsg) {
            zhuboNetworkState = ((LiveNetworkNotifyMsg) message).getMessage().getStatus();
            // If the player is still loading when the report arrives, the loading hint is
            // recomputed with the new network state.
            if (localLiveState == Style.LIVE_LOADING) {//回调成功的时候本地一直是loading状态,改变提示状态下
                onLiveLoading(null);
            }
        }
    }

    @Override
    public void onLiveStopPlay(Object extra) {
    }

    @Override
    public void onLivePrepared(Object extra) {
    }

    @Override
    public void onLiveCompleted(Object extra) {
        // Completion is not taken as final: LIVE_CLOSED re-requests the broadcast to learn its
        // real status.
        tellLiveState(Style.LIVE_CLOSED);
    }

    @Override
    public void onLiveStateChange(Object extra, int nextState, String liveBid) { //直播状态发生变化
    }

    /**
     * Called by the status monitor with a refreshed broadcast. If it is live, the player is
     * released, pointed at the new path and restarted, and the view is told as for a non-audio
     * rate switch. Otherwise NONE is shown and the live check stops.
     */
    @Override
    public void onLiveStateChange(VideoLiveBroadcast videoLiveBroadcast) {
        mCurVideoLiveBroadcast = videoLiveBroadcast;
        if (mCurVideoLiveBroadcast.isLiving()) {
            reset();
            constructPlayConfiguration(videoLiveBroadcast.getPlayPath(), videoLiveBroadcast.getDisplay() == 1);

            if (videoLivePlayKitImp != null) {
                VideoLivePlayer player = videoLivePlayKitImp.getPlayer(playName);
                player.setUrl(videoLiveBroadcast.getPlayPath());
            }
            play();
            if (callback != null && callback.canOperateView()) {
                callback.notifySwitchVideoRate(videoLiveBroadcast, false, null);
            }
        } else {
            tellLiveState(Style.NONE);
        }
    }

    @Override
    public VideoLiveBroadcast getBroadcast() {
        return mCurVideoLiveBroadcast;
    }

    /**
     * Runs inside the flatMap, before the server time is requested, so the seat id is stamped on
     * the broadcast before any later step reads it.
     */
    private void initVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        mCurVideoLiveBroadcast = videoLiveBroadcast;
        mCurVideoLiveBroadcast.setSeat_hid(seat_hid);
    }

    /**
     * Loads the broadcast and then the server time on the io scheduler and handles the result on
     * the main thread. Either failing makes the view show the error, mark LOAD_FAIL, toast and
     * force-exit. This chain does not set mStartBroadcastSubscription, so it never blocks reload.
     */
    @Override
    public void start() {
        videoLiveBroadcastDao.getObservable(seat_hid).flatMap(new Func1<VideoLiveBroadcast, Observable<GetServerTimeResp>>() {
            @Override
            public Observable<GetServerTimeResp> call(VideoLiveBroadcast videoLiveBroadcast) {
                initVideoLiveBroadcast(videoLiveBroadcast);
                return new GetServerTimeDao().getObservable(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetServerTimeResp>() {

            @Override
            public void onCompleted() {
                mStartBroadcastSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null && callback.canOperateView()) {
                    callback.callMainChatFragment(null, "0", new BaseException(e.getMessage()));
                    callback.remindUser(Style.LOAD_FAIL, mCurVideoLiveBroadcast, null);
                    callback.toast(R.string.live_remind_load_fail_load_fail);
                    callback.callMainForceExit();
                }
                onCompleted();
            }

            @Override
            public void onNext(GetServerTimeResp timeResp) {
                // 初始化用户信息
                if (callback != null && callback.canOperateView()) {
                    // A user who owns a live broadcast cannot watch it: the view is closed, and
                    // chat, rewards and the player are never set up. The id is compared as a
                    // decimal string.
                    if (getBroadcast().isLiving() && getBroadcast().getOwner_id().equals("" + UCManager.getInstance().getCurrentUserId())) {
                        callback.toast(R.string.live_is_play_not_watch);
                        callback.callMainFinish();
                        return;
                    }
                    callback.callMainChatFragment(getBroadcast().getName(), getBroadcast().getGid(), null);
                    // The chat room is told whether the broadcast is still before its configured
                    // slot start.
                    callback.callMainChatRoomAccount(getBroadcast().getBid(), isDebugStatus(getBroadcast(), timeResp), null);
                    callback.initWatchType(getBroadcast());
                    callback.setVideoLiveBroadcast(getBroadcast());
                }
                // The org config is fetched even when the view cannot be operated; preview() below
                // returns early in that case.
                setLivePlayMsg(getBroadcast(), timeResp);

                // 构建视频播放
                constructPlayConfiguration(getBroadcast().getPlayPath(), getBroadcast().getDisplay() == 1);
                // 播放直播预览界面
                preview();
                onCompleted();
            }
        });
    }

    /**
     * Pausing requires a loaded broadcast; kit errors are swallowed.
     */
    @Override
    public void pause() {
        if (mCurVideoLiveBroadcast != null && videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.pausePlayback(playName);
            } catch (BaseVideoLiveError error) {
            }
        }
    }

    @Override
    public void stopChargeTimer() {
        if (mCurVideoLiveBroadcast != null) {
            liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
        }
    }

    /**
     * Fetches the broadcast again at the current watch type and restarts the player on its path.
     * It does nothing while another reload is pending or before a broadcast exists. The player is
     * released before the request goes out. Errors only clear the guard and show nothing.
     */
    @Override
    public void reload() {
        if (mStartBroadcastSubscription != null) {
            return;
        }
        if (mCurVideoLiveBroadcast == null) {
            return;
        }
        reset();
        // Storing the subscription is what makes the guard above work until onCompleted clears it.
        mStartBroadcastSubscription = videoLiveBroadcastDao.getObservable(seat_hid, mCurVideoLiveBroadcast.getCurrentWatchType()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoLiveBroadcast>() {
            @Override
            public void onCompleted() {
                mStartBroadcastSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(VideoLiveBroadcast videoLiveBroadcast) {
                mCurVideoLiveBroadcast = videoLiveBroadcast;
                constructPlayConfiguration(videoLiveBroadcast.getPlayPath(), videoLiveBroadcast.getDisplay() == 1);
                if (videoLivePlayKitImp != null) {
                    VideoLivePlayer player = videoLivePlayKitImp.getPlayer(playName);
                    player.setUrl(videoLiveBroadcast.getPlayPath());
                }
                play();
                onCompleted();
            }
        });
    }

    @Override
    public void resume() {
        // Unlike play(), this needs a loaded broadcast but not an operable view.
        if (mCurVideoLiveBroadcast != null && videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.startPlayback(playName);
            } catch (BaseVideoLiveError error) {
            }
        }
    }

    /**
     * Releases the named player in the kit; errors are only printed.
     */
    private void reset() {
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.release(playName);
            } catch (BaseVideoLiveError error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Tears down in order: the countdown is cancelled, the seat is left, live checking stops and
     * the charge timer stops for the current broadcast. The listeners are detached before the
     * player is destroyed so no callbacks reach this instance afterwards, and a pending reload is
     * unsubscribed last.
     */
    @Override
    public void destroy() {
        if (liveDebugCountdownTimer != null) {
            liveDebugCountdownTimer.cancel();
        }
        if (liveStatusMonitor != null) {
            // Uses the bid and seat given to the constructor, not the values of the current
            // broadcast.
            liveStatusMonitor.liveSeatOut(bid, seat_hid);
            liveStatusMonitor.stopLiveCheck();
        }
        if (mCurVideoLiveBroadcast != null && liveStatusMonitor != null) {
            liveStatusMonitor.stopChargeTimer(mCurVideoLiveBroadcast.getBid(), mCurVideoLiveBroadcast.getHid(), mCurVideoLiveBroadcast.getCurrentWatchType());
        }
        if (videoLivePlayKitImp != null) {
            try {
                VideoLivePlayer videoLivePlayer = videoLivePlayKitImp.getPlayer(playName);
                if (videoLivePlayer != null) {
                    videoLivePlayer.removeListener((DaoSession) this);
                    videoLivePlayer.removeListener((IntroPresenterImpl) this);
                    videoLivePlayer.removeListener((FragmentUi) this);
                }
                videoLivePlayKitImp.destroy(playName);
            } catch (BaseVideoLiveError error) {
            }

        }

        if (mStartBroadcastSubscription != null && !mStartBroadcastSubscription.isUnsubscribed()) {
            mStartBroadcastSubscription.unsubscribe();
        }
    }

    /**
     * Records the state and decides the next step. LIVE_CLOSED, PLAY_FAIL and LOAD_FAIL re-request
     * the broadcast instead of being shown directly, and every other state is shown at once.
     * doPollingCheck runs in every case, so LOAD_FAIL also stops charging and starts the live
     * check.
     */
    private void tellLiveState(Style currentStyle) {
        localLiveState = currentStyle;
        if (currentStyle == Style.LIVE_CLOSED) {//标记直播状态，要重置显示状态
            reRequestBroadcast(currentStyle);
        } else if (currentStyle == Style.PLAY_FAIL) {//标记直播状态，要重置显示状态
            reRequestBroadcast(currentStyle);
        } else if (currentStyle == Style.LOAD_FAIL) {//标记直播状态，要重置显示状态
            reRequestBroadcast(currentStyle);
        } else {
            send2UI(currentStyle, null);
        }
        doPollingCheck(currentStyle);
    }

    @Override
    public boolean hasNet() {
        return networkChecker.isConnected(context);
    }

    /**
     * Fetches the org config and, on the main thread, sets up rewards and then the debug
     * countdown. A failed fetch is ignored, so neither the load-complete notice nor the countdown
     * happens.
     */
    private void setLivePlayMsg(final VideoLiveBroadcast videoLiveBroadcast, final GetServerTimeResp timeResp) {
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrgConfigResp>() {
            @Override
            public void call(OrgConfigResp orgConfigResp) {
                initReward(videoLiveBroadcast, orgConfigResp);
                try {
                    startDebugCountdown(videoLiveBroadcast, timeResp, orgConfigResp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 获取机构配置失败时不做处理
            }
        });
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return livePlayMsg;
    }

    /**
     * Starts playback of the named player only while the view can be operated; kit errors are
     * printed.
     */
    @Override
    public void play() {
        if (callback != null && callback.canOperateView()) {
            if (videoLivePlayKitImp != null) {
                try {
                    videoLivePlayKitImp.startPlayback(playName);
                } catch (BaseVideoLiveError error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the current broadcast, which may still be null, along with the optional notice text.
     */
    private void send2UI(Style currentStyle, String notice) {
        if (callback != null && callback.canOperateView()) {
            callback.remindUser(currentStyle, getBroadcast(), notice);
        }
    }

    /**
     * Countdown callbacks are forwarded to the view when it can be operated.
     */
    @Override
    public void onBgDebugStart() {
        if (callback != null && callback.canOperateView()) {
            callback.onBgDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long leftTime) {
        if (callback != null && callback.canOperateView()) {
            callback.onBgDebugProcess(leftTime);
        }
    }

    @Override
    public void onBgDebugFinish() {
        if (callback != null && callback.canOperateView()) {
            callback.onBgDebugFinish();
        }
    }

    /**
     * Acts only when status is 1 and extras is a NetworkStatusEvent, passing its connectivity
     * status to the view. The broadcaster status parameter is not used here.
     */
    @Override
    public void onNetworkChange(int status, Object extras, String zhuboNetworkStatus) {
        if (status == 1) {
            if (extras instanceof NetworkStatusEvent) {
                ConnectivityStatus connectivityStatus = ((NetworkStatusEvent) extras).getStatus();
                if (callback != null && callback.canOperateView()) {
                    callback.onNetChange(connectivityStatus);
                }
            }
        }
    }
}
