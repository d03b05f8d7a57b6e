/*
 * Presenter for the replay screen: it loads replay details and comment pages through DAOs, drives
 * one player through a shared video kit keyed by the video id, and reports player events back to
 * the view contract. Replay data must arrive before playback, because requestReplayData stores the
 * entity that start, preview, play and reload then read. The presenter also registers itself as a
 * listener on the player, so player callbacks such as prepared, start, stop, error and network
 * change come back here and become view reminders. Segment switching, social sharing and data
 * requests run as Rx chains whose results are handled on the main thread, and a status monitor's
 * heartbeat timer is started and stopped alongside playback.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alivc.player.MediaPlayer;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.player.LivePlayer;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.listener.DaoSession;
import com.nd.sdp.liveplay.common.listener.FragmentUi;
import com.nd.sdp.liveplay.common.listener.IntroPresenterImpl;
import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.sdp.liveplay.common.eventbus.events.NetworkStatusEvent;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveComponent;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.ReplayDanmaKuDao;
import com.nd.smartcan.live.dao.ReplayDetailDao;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.monitor.ReplayStatusMonitor;
import com.nd.smartcan.live.ui.widget.remindview.Style;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves both as the view's presenter and as the player's listener through three listener
 * interfaces, so one instance sees user actions and playback events.
 */
public class SmartLiveReplyPresenter implements ISmartLiveReplayContract.Presenter , DaoSession , FragmentUi ,IntroPresenterImpl {
    private Context context;
    private ISmartLiveReplayContract.View callback;
    /**
     * Stays null until requestReplayData succeeds; preview, play and reload dereference it without
     * a check, so they need the data to have loaded first.
     */
    private ReplayEntity replayEntity;
    private VideoLivePlayKit videoLivePlayKitImp;
    private ReconnectCallback networkChecker;
    /**
     * Key under which the kit tracks this player; every kit call that addresses a player passes
     * it.
     */
    private String playName;
    private ReplayDetailDao mReplayDetailDao;
    /**
     * Holds the pending segment switch so a newer switch request can cancel it.
     */
    Subscription changeSubscription;
    /**
     * Heartbeat timer that is started when playback starts, resumes or replays, and stopped on
     * pause, stop, completion and errors.
     */
    private ReplayStatusMonitor replayStatusMonitor = new ReplayStatusMonitor();

    public SmartLiveReplyPresenter(Context context,String videoID,
                                   String replyId, ISmartLiveReplayContract.View callback) {
        this.context = context;
        this.playName = videoID;
        this.callback = callback;
        networkChecker = new ReconnectCallback(context);
        // The kit is fetched and initialised with the application context rather than the given
        // context; the given context is kept for preferences, resources and prepare.
        videoLivePlayKitImp = SmartLiveComponent.getVideoLivePlayKit(context.getApplicationContext());
        videoLivePlayKitImp.init(context.getApplicationContext());
    }


    /**
     * 构造出播放时使用的配置对象
     */
    private VideoLivePlayConfiguration constructPlayConfiguration(String path,boolean isDisplayVideo) {
        VideoLivePlayConfigurationImp videoLivePlayConfigurationImp = new VideoLivePlayConfigurationImp();
        videoLivePlayConfigurationImp.setPlayPath(path);
        videoLivePlayConfigurationImp.put("KEY_MEDIA_TPYE", 1);
        videoLivePlayConfigurationImp.put("KEY_ALLOW_MOBILE_NET", 1);
        // Cropping fill is used only when PRODUCT_TYPE is 2 and the replay's display flag is 1;
        // for example, display 1 with any other product type, or product type 2 with display 0,
        // gets plain fit scaling.
        if (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2 && isDisplayVideo) {
            videoLivePlayConfigurationImp.put("KEY_VIDEO_SCALING_MODE", MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            videoLivePlayConfigurationImp.put("KEY_VIDEO_SCALING_MODE", MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        return videoLivePlayConfigurationImp;
    }

    /**
     * Shows a loading reminder, picks a local or remote path, prepares the player inside the
     * view's container, then attaches this presenter as a listener once the kit has a player under
     * playName.
     */
    private void preview() {
        if (null == videoLivePlayKitImp || null == callback) {
            return;
        }
        callback.remindUser(Style.LOADING);
        String path = replayEntity.getReplayPath();
        try {
            // Preferences keyed by the replay id may hold a JSON map; when its LocalPath names a
            // file that exists on disk, that file is played instead of the remote path, e.g. a
            // cached LocalPath whose file was deleted falls back to getReplayPath().
            String pathString = new SharedPreferencesUtil(context).getString(replayEntity.getReplay_id() + "");
            if (!TextUtils.isEmpty(pathString)) {  // 已包含信息
                Map<String, Object> pathInfo = JsonUtils.json2map(pathString);
                if (pathInfo.containsKey("LocalPath")) {
                    String oldLocalPath = pathInfo.get("LocalPath").toString();
                    if (!TextUtils.isEmpty(oldLocalPath) && new File(oldLocalPath).exists()) {
                        path = oldLocalPath;
                    }
                }
            }
        } catch (Exception e) {
        }
        VideoLivePlayConfiguration configuration = constructPlayConfiguration(path , replayEntity.getDisplay()==1);
        videoLivePlayKitImp.prepare(context, playName, configuration, callback.getPlayerContainerViewGroup());
        LivePlayer player = videoLivePlayKitImp.getPlayer(playName);
        if (player != null) {
            // The casts pick which listener overload registers this object, so the same presenter
            // is added once per interface and destroy removes the same three.
            player.addListener((DaoSession) this);
            player.addListener((IntroPresenterImpl) this);
            player.addListener((FragmentUi) this);
        }
    }

    /**
     * Emits the share URL and its biz-type suffix as a pair after firing the social trigger event;
     * it emits an error if the current user or that user's organization is missing.
     */
    private Observable<Pair<String,String>> send2Social(final Context context, final String rid, final String title,final String content,final String shareImgURL){
            return Observable.create(new Observable.OnSubscribe<Pair<String,String>>(){
                @Override
                public void call(final Subscriber<? super Pair<String,String>> subscriber) {
                    // Stays -1 when the virtual organization id lookup throws, and that -1 then
                    // appears in the vorgid parameter.
                    long vorgId = -1;
                    VORGManager vorgManager = VORGManager.getInstance();
                    final String vorgName = vorgManager.getVORGName();
                    try {
                        vorgId = vorgManager.getVOrganizationId();
                    }catch (DaoException e){
                    }
                    String shareUrl = "";
                    try {
                        User mUser = UCManager.getInstance().getCurrentUser().getUserInfo();
                        if (mUser == null) {
                            subscriber.onError(new BaseException("user == null"));
                            return;
                        }
                        if(mUser.getOrganization() == null) {
                            subscriber.onError(new BaseException("mOrganization == null"));
                            return;
                        }
                        // Four URL shapes, chosen by whether a virtual organization name and an
                        // app id are set; with neither, the result is
                        // host?orgid=O&orgname=N#/replay/R, and with both it adds vorgid, vorg and
                        // sdp-app-id around the org parameters.
                        shareUrl = TextUtils.isEmpty(vorgName) ?
                                        (TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)
                                                ? String.format(SmartLiveEnvironment.getLiveShareHost() + "?orgid=%s&orgname=%s#/replay/%s", SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, rid)
                                                :String.format(SmartLiveEnvironment.getLiveShareHost() + "?orgid=%s&orgname=%s&sdp-app-id=%s#/replay/%s", SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, SmartLiveEnvironment.SDP_APP_ID_VALUE, rid) ) :
                                        (TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)
                                                ? String.format(SmartLiveEnvironment.getLiveShareHost() + "?vorgid=%s&vorg=%s&orgid=%s&orgname=%s#/replay/%s", vorgId, vorgName, SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, rid)
                                                : String.format(SmartLiveEnvironment.getLiveShareHost() + "?vorgid=%s&vorg=%s&orgid=%s&orgname=%s&sdp-app-id=%s#/replay/%s", vorgId,vorgName, SmartLiveEnvironment.SDP_ORG_ID_VALUE, SmartLiveEnvironment.SDP_ORG_NAME_VALUE, SmartLiveEnvironment.SDP_APP_ID_VALUE, rid));
                        // newshareUrl carries only the biz-type suffix (empty when no biz type is
                        // set), while shareUrl gets the same suffix appended after the #/replay/
                        // fragment, e.g. ...#/replay/R&sdp-biz-type=B.
                        final String newshareUrl = "" + (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE) ? "" : "&sdp-biz-type=" + SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                        shareUrl = shareUrl + (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE) ? "" : "&sdp-biz-type=" + SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                         SmartLiveManager.sendSocialTriggerEvent(context, title, content ,shareImgURL, shareUrl , newshareUrl);
                        subscriber.onNext(new Pair<String, String>(shareUrl , newshareUrl));
                    }catch (DaoException e){
                        subscriber.onError(e);
                    }catch (AccountException e){
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            });
    }
    @Override
    public void changeSegmentData(final ReplaySegment instantSegment) {
        if (instantSegment == null || TextUtils.isEmpty(instantSegment.getUrl())) {
            return;
        }
        if (instantSegment.getUrl().equals(videoLivePlayKitImp.getPlayUrl(playName))) {
            return;
        }
        if(callback != null){
            callback.remindUser(Style.SWITCH_VIDEO);
        }
        // Cancels a switch still waiting on its timer, so a quick run of segment changes ends with
        // only the last one applied.
        if (changeSubscription!= null && !changeSubscription.isUnsubscribed()) {
            changeSubscription.unsubscribe();
        }
        // The first 500 ms wait runs before anything is stopped, so a cancelled request never
        // interrupts current playback.
        changeSubscription = Observable.timer(500 , TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Long aLong) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                try {
                                    // The old player is stopped and released before the new URL is
                                    // set, and the entity's segment is updated in the same step so
                                    // later reads see the new one.
                                    videoLivePlayKitImp.stop(playName);
                                    videoLivePlayKitImp.release(playName);
                                    replayEntity.setSegment(instantSegment);
                                    videoLivePlayKitImp.setUrl(playName,instantSegment.getUrl());
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<Void, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Void aVoid) {
                        // A second 500 ms wait separates setting the URL from restarting playback.
                        return Observable.timer(500 , TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        try {
                            videoLivePlayKitImp.startPlayback(playName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void destroy() {
        if (null == videoLivePlayKitImp) {
            return;
        }
        try {
            LivePlayer player = videoLivePlayKitImp.getPlayer(playName);
            if (player != null) {
                player.removeListener((DaoSession) this);
                player.removeListener((IntroPresenterImpl) this);
                player.removeListener((FragmentUi) this);
            }
            videoLivePlayKitImp.destroy(playName);
        } catch (BaseVideoLiveError e) {
        }
    }

    @Override
    public int getCurrentPosition() {
        return videoLivePlayKitImp.getCurrentPosition(playName) ;
    }

    @Override
    public int getDisplayDuring() {
        return videoLivePlayKitImp.getDuration(playName);
    }

    @Override
    public boolean hasNet() {
        return networkChecker.isConnected(context);
    }

    @Override
    public void onError(BaseVideoLiveError error, Object extraInfo) {
        if(callback != null){
            callback.remindUser(Style.LOAD_FAIL);
            if (replayStatusMonitor != null) {
                replayStatusMonitor.stopWatchHeartBeatTimer(replayStatusMonitor.getReplay_id() , replayStatusMonitor.getHid());
            }
        }
    }

    @Override
    public void onLiveCompleted(Object extraInfo) {
        if (null != callback && callback.canOperateView()) {
            callback.remindUser(Style.FINISH);
            if (replayStatusMonitor != null) {
                replayStatusMonitor.stopWatchHeartBeatTimer(replayStatusMonitor.getReplay_id() , replayStatusMonitor.getHid());
            }
        }
    }

    @Override
    public void onLiveLoading(Object extraInfo) {
        if (null != callback && callback.canOperateView()) {
            // Keeps a switch-line reminder on screen instead of replacing it with loading.
            if (callback.getCurrentRemindStyle() == Style.SWITCH_LINE) {//如果切换线路，则不再返回LOADING
                return;
            }
            callback.remindUser(Style.LOADING);
        }
    }

    @Override
    public void onLiveStateChange(Object extraInfo, int errorcode, String argInfo) {

    }

    @Override
    public void onLivePrepared(Object extraInfo) {
        if(callback != null ) {
            callback.onLivePrepared();
        }
    }

    @Override
    public void onLiveStartPlay(Object extraInfo) {
        if(callback != null ) {
            callback.remindUser(Style.NONE);
            callback.setBannerVisibility(View.INVISIBLE);
            callback.synchronizeVideoInfo(videoLivePlayKitImp.getDuration(playName) , 0);
        }
    }

    @Override
    public void onLiveStopPlay(Object extraInfo) {
        if (replayStatusMonitor != null) {
            replayStatusMonitor.stopWatchHeartBeatTimer(replayStatusMonitor.getReplay_id() , replayStatusMonitor.getHid());
        }
    }

    @Override
    public void onNetworkChange(int errorCode, Object extraInfo, String message) {
        ConnectivityStatus connectivityStatus = ((NetworkStatusEvent) extraInfo).getStatus();
        if (null == callback || null == connectivityStatus) {
            return;
        }
        callback.onNetChange(connectivityStatus);
        if (ConnectivityStatus.OFFLINE == connectivityStatus) {
            pause();
            callback.remindUser(Style.NO_NETWORK);
        } else if (ConnectivityStatus.MOBILE_CONNECTED == connectivityStatus) {
            pause();
            callback.remindUser(Style.NET_IS_MOBILE);
        }
    }

    @Override
    public void pause() {
        try {
            if (videoLivePlayKitImp != null) {
                videoLivePlayKitImp.pausePlayback(playName);
                if (replayStatusMonitor != null) {
                    replayStatusMonitor.stopWatchHeartBeatTimer(replayStatusMonitor.getReplay_id() ,  replayStatusMonitor.getHid());
                }
            }
        } catch (BaseVideoLiveError e) {

        }
    }

    @Override
    public void play() {
        if(callback != null ) {
            callback.remindUser(Style.LOADING);
        }
        try {
            if (videoLivePlayKitImp != null) {
                videoLivePlayKitImp.release(playName);
                videoLivePlayKitImp.startPlayback(playName);
                if(replayStatusMonitor != null){
                    if(!replayEntity.getReplay_id().equals("0")){
                        replayStatusMonitor.startWatchReplayTimer(replayEntity.getReplay_id());
                    }
                }
            }
        } catch (BaseVideoLiveError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        try {
            if (videoLivePlayKitImp != null) {
                if (TextUtils.isEmpty(replayEntity.getReplayPath())) {
                    onError(new BaseVideoLiveError("path is null"), null);
                    if (replayStatusMonitor != null) {
                        replayStatusMonitor.stopWatchHeartBeatTimer(replayStatusMonitor.getReplay_id() , replayStatusMonitor.getHid());
                    }
                } else {
                    videoLivePlayKitImp.startPlayback(playName);
                }
            }
        } catch (BaseVideoLiveError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestMessagesData(String replayId,
                                    int highDef, int lowDef, int pageIndex, int pageSize) {
        new ReplayDanmaKuDao().getObservable(replayId, highDef,lowDef, pageIndex, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayMessageEntity>() {
                    @Override
                    public void call(ReplayMessageEntity replayMessage) {
                        if (callback != null && callback.canOperateView()) {
                            callback.addReplayMessage(replayMessage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void requestReplayData(String replyId) {
        if(mReplayDetailDao == null){
            mReplayDetailDao = new ReplayDetailDao();
        }
        mReplayDetailDao.getObservable(replyId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayEntity>() {
                    @Override
                    public void call(ReplayEntity entity) {
                        replayEntity = entity;
                        if (callback != null) {
                            callback.replayLoadComplete(replayEntity);//完成view 的状态确认
                            callback.startReplay(
                                    replayEntity.getReplayName(),
                                    replayEntity.getGid());
                            VLCEventDao.onEvent("vlc_replay_watch", "看回放");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A DaoException whose extra error code is IMP/HAS_NO_ROLE selects the
                        // no-role message, and any other failure the generic load-fail one; both
                        // toast and force the screen to exit.
                        String errorMessage = throwable.getMessage();
                        if (callback != null) {
                            if (throwable != null && throwable instanceof DaoException
                                    && ((DaoException) throwable).getExtraErrorInfo() != null //这里属于细化错误无权限错误
                                    && "IMP/HAS_NO_ROLE".equals(((DaoException) throwable).getExtraErrorInfo().getCode())) {
                                callback.toast(R.string.live_error_tip_no_role);
                                errorMessage = context.getResources().getString(R.string.live_error_tip_no_role);
                            } else {
                                callback.toast(R.string.live_remind_load_fail_load_fail);
                                errorMessage = context.getResources().getString(R.string.live_remind_load_fail_load_fail);
                            }
                            callback.callMainForceExit();
                        }
                        // The error report reads as the formatted "in watch" title around the
                        // replay tab name, then a colon and the chosen message.
                        String tab = context.getResources().getString(R.string.live_list_tab_replay);
                        String titleString = context.getResources().getString(R.string.live_list_in_watch);
                        VLCEventDao.reportError(String.format("%s:%s", String.format(titleString, tab), errorMessage));
                    }
                });

    }

    @Override
    public void resume() {
        try {
            if (videoLivePlayKitImp != null) {
                videoLivePlayKitImp.resumePlayback(playName);
                if(replayStatusMonitor != null){
                    if(replayEntity != null){
                        if(!replayEntity.getReplay_id().equals("0")){
                            replayStatusMonitor.startWatchReplayTimer(replayEntity.getReplay_id());
                        }
                    }
                }
            }
        } catch (BaseVideoLiveError e) {

        }
        onLiveStartPlay(null);
    }

    @Override
    public void seekTo(float progress) {

    }

    @Override
    public void seekTo(int progress) {
        if (videoLivePlayKitImp != null) {
            videoLivePlayKitImp.seekTo(playName, progress);
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.setSpeed(playName, speed);
            } catch (BaseVideoLiveError baseVideoLiveError) {
                baseVideoLiveError.printStackTrace();
            }
        }
    }

    @Override
    public void share2Social() {
        if (replayEntity == null) {
            return;
        }
        send2Social(context,replayEntity.getReplay_id() , replayEntity.getName(), String.format(context.getResources().getString(R.string.live_share_content), replayEntity.getReplayName()),replayEntity.getBannerPath() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<String, String>>() {
                               @Override
                               public void call(Pair<String, String> urls) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if(callback!=null) {
                                    callback.toast(R.string.live_share_fail);
                                }
                            }
                 });
    }

    @Override
    public void start() {
        preview();
        if(replayStatusMonitor!=null){
            if(replayEntity!=null){
                replayStatusMonitor.startWatchReplayTimer(replayEntity.getReplay_id());
            }
        }
    }
}
