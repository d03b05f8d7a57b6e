/*
 * Plays a recorded live session and overlays its chat history as barrage comments timed to the
 * playback position. Two RxJava timers tick every 333 ms and share the message map and the set of
 * fetched buckets. The producer finds the 20-second bucket holding the current second and asks the
 * presenter for that bucket's messages until one has been recorded. addReplayMessage files the
 * returned items by second and records their bucket. The consumer hands each second's messages to
 * the host activity once, when the second changes. The same class also handles remind clicks,
 * rotation, cache-download broadcasts, the speed picker and the tab pages.
 */
package com.nd.smartcan.live.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.coresdk.message.network.history.MessageData;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.bean.ReplayMessageItems;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.bean.ReplaySegmentList;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.ReplySegmentListDao;
import com.nd.smartcan.live.ui.activity.EnterpriseLivePlayActivity;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.widget.remindview.EnterpriseReplayRemindLayout;
import com.nd.smartcan.live.ui.widget.remindview.Style;
import com.nd.smartcan.live.ui.widget.speed.LiveReplaySpeedSheetDialogFragment;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @comment APP企业版点播
 */
public class EnterpriseLiveReplayFragment extends SmartLiveReplayFragment {
    //====================风格层====================

    protected EnterpriseReplayRemindLayout userRemindLayout;
    private TextView tvReplaySpeed;
    private Subscription danMuKuConsumeSubscription;
    private Subscription danMuKuProducerSubscription;
    private DialogFragment liveReplaySpeedDialogFragment;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Barrage messages keyed by the whole playback second they belong to (barrage_time); the
     * consumer timer reads a key directly from the current position in seconds.
     */
    private HashMap<Integer, List<ISDPMessage>> mBarrageISDPMessages_MAP = new HashMap<Integer, List<ISDPMessage>>();

    /**
     * 记录点播数据对象，用于构建V点子页面和传递参数到activity
     */
    private ReplayEntity mReplayEntity = null;

    private float replaySpeed = 1.0F;
    protected boolean isPalyingStyle = false;// 目前状态是否是播放状态

    //====================数据层====================

    // 记录获取过弹幕的位置点
    private HashSet<Integer> danMuRecordHashSet = new HashSet<Integer>();
    /**
     * Starts at -1 so the very first consumer tick, even at second 0, counts as a new second.
     */
    private int lastTime = -1;

    /**
     * Rounds the second down to its 20-second bucket before the lookup, e.g. 47 becomes 40, so any
     * second in 40..59 reports the same result.
     */
    private boolean isHadThisDanMu(int duration) {
        boolean isHadThisDanMu = false;
        duration = (duration / 20) * 20;
        if (danMuRecordHashSet.contains(duration)) {
            isHadThisDanMu = true;
        }
        return isHadThisDanMu;
    }

    /**
     * Turns one page of history items into ISDPMessages, files each under its barrage second and
     * marks the page's bucket as fetched.
     */
    @Override
    public void addReplayMessage(ReplayMessageEntity msgBody) {
        if (msgBody == null) {
            return;
        }

        // Any exception, such as a convmsgid that Long.parseLong cannot read, leaves the rest of
        // the page unprocessed and its bucket unrecorded, so the producer asks for that bucket
        // again.
        try {
            List<ReplayMessageItems> items = msgBody.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    int barrage_time = msgBody.getItems().get(i).getBarrage_time();
                    MessageData iMessageBindA = new MessageData();
                    iMessageBindA.setSender(msgBody.getItems().get(i).getUser_id());
                    iMessageBindA.setMsg_id(Long.parseLong(msgBody.getItems().get(i).getConvmsgid()));
                    iMessageBindA.setTime(msgBody.getItems().get(i).getMsg_time());
                    iMessageBindA.setContent(msgBody.getItems().get(i).getContent());
                    // Two converters are chained: the core SDK one turns the MessageData into a
                    // conversation message for conversationId, and the IM one wraps that as the
                    // ISDPMessage the danmaku view accepts.
                    ISDPMessage isdpMessage_2 = MessageConverter.convert(com.nd.android.coresdk.message.MessageConverter.convert(iMessageBindA, conversationId, 3));
                    // A message whose id is already filed under the same second is skipped, so
                    // fetching a bucket again does not show a comment twice.
                    if (mBarrageISDPMessages_MAP.containsKey(barrage_time)) {
                        boolean containIM = false;
                        for (int m = 0; m < mBarrageISDPMessages_MAP.get(barrage_time).size(); m++) {
                            ISDPMessage isdpMessage_1 = mBarrageISDPMessages_MAP.get(barrage_time).get(m);
                            if (isdpMessage_2.getMsgId() == isdpMessage_1.getMsgId()) {
                                containIM = true;
                            }
                        }
                        if (!containIM) {
                            mBarrageISDPMessages_MAP.get(barrage_time).add(isdpMessage_2);
                        }
                    } else {
                        List<ISDPMessage> isdpMessages = new ArrayList<>();
                        isdpMessages.add(isdpMessage_2);
                        mBarrageISDPMessages_MAP.put(barrage_time, isdpMessages);
                    }
                }

                // Only the first item's bucket is recorded, e.g. barrage_time 57 records 40. An
                // empty item list throws here, the catch swallows it, and the bucket stays
                // unrecorded.
                int duration = items.get(0).getBarrage_time();
                duration = (duration / 20) * 20;
                danMuRecordHashSet.add(duration);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Checks the current second every 333 ms, as the producer does, and hands out its messages
     * once the second has changed.
     */
    private void startConsumeTimer() {
        // Runs only when the organisation config value is 1; otherwise no barrage is ever
        // delivered.
        if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            // Cancels any earlier timer so repeated resume or NONE calls do not stack several
            // consumers.
            if (danMuKuConsumeSubscription != null) {
                danMuKuConsumeSubscription.unsubscribe();
            }
            // Observable.interval ticks on RxJava's computation scheduler, so the map below runs
            // off the main thread and only onNext is moved to the main thread.
            danMuKuConsumeSubscription =
                    Observable.interval(333L, 333L, TimeUnit.MILLISECONDS)
                            .map(new Func1<Long, List<ISDPMessage>>() {
                                @Override
                                public List<ISDPMessage> call(Long l) {
                                    int currentPosition = getCurrentPositionForController() / 1000;
                                    // Delivers at most once per second: positions 12.1 s and 12.8
                                    // s both give 12, so only the first of those ticks returns a
                                    // list. Returning to an earlier second after another one has
                                    // been seen delivers that second again.
                                    if (currentPosition != lastTime) {
                                        lastTime = currentPosition;
                                        if (mBarrageISDPMessages_MAP.containsKey(currentPosition)) {
                                            return mBarrageISDPMessages_MAP.get(currentPosition);
                                        }
                                    }
                                    // Null means nothing to show; onNext ignores null and empty
                                    // lists.
                                    return null;
                                }
                            }).onBackpressureBuffer()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<ISDPMessage>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(List<ISDPMessage> toList) {
                                    // Each message of the second is pushed into the host
                                    // activity's danmaku view on the main thread.
                                    if (act != null
                                            && act instanceof SmartLivePlayActivity
                                            && toList != null
                                            && toList.size() > 0) {
                                        for (int i = 0; i < toList.size(); i++) {
                                            ((EnterpriseLivePlayActivity) act).addDanmaku(toList.get(i));
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Requests the bucket around the current position on every tick until addReplayMessage has
     * recorded it. Unlike the consumer it starts at once, with no first delay.
     */
    private void startProducerTimer() {
        if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            if (danMuKuProducerSubscription != null) {
                danMuKuProducerSubscription.unsubscribe();
            }
            danMuKuProducerSubscription =
                    Observable.interval(0L, 333L, TimeUnit.MILLISECONDS)
                            .map(new Func1<Long, List<ISDPMessage>>() {
                                @Override
                                public List<ISDPMessage> call(Long l) {
                                    int currentPosition = getCurrentPositionForController() / 1000;
                                    if (!isHadThisDanMu(currentPosition)) {
                                        // Position 47 s gives startTime 40 and asks for seconds 40
                                        // to 59 inclusive, together with the trailing arguments 0
                                        // and 10.
                                        int startTime = (currentPosition / 20) * 20;
                                        presenter.requestMessagesData(
                                                String.valueOf(replayId),
                                                startTime,
                                                startTime + 19,
                                                0,
                                                10);
                                    }
                                    // The request is the only effect; the emitted null reaches an
                                    // onNext that does nothing.
                                    return null;
                                }
                            }).onBackpressureBuffer()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<ISDPMessage>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(List<ISDPMessage> toList) {

                                }
                            });
        }
    }

    private void stopConsumeTimer() {
        if (danMuKuConsumeSubscription != null && !danMuKuConsumeSubscription.isUnsubscribed()) {
            danMuKuConsumeSubscription.unsubscribe();
        }
    }

    private void stopProducerTimer() {
        if (danMuKuProducerSubscription != null && !danMuKuProducerSubscription.isUnsubscribed()) {
            danMuKuProducerSubscription.unsubscribe();
        }
    }

    /**
     * The three values go into the arguments; getChildPagerObservable reads "BUNDLE_KEY_REPLAY_ID"
     * back from them.
     */
    public static EnterpriseLiveReplayFragment newInstance(@NonNull String replayId, String liveBannerPath, String conversationId) {
        Bundle bundle = new Bundle();
        EnterpriseLiveReplayFragment f = new EnterpriseLiveReplayFragment();
        bundle.putString("BUNDLE_KEY_REPLAY_ID", replayId);
        bundle.putString("BUNDLE_KEY_BANNER_PATH", liveBannerPath);
        bundle.putString("conversationId", conversationId);
        f.setArguments(bundle);
        return f;
    }

    //====================UI方法====================

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_enterprise_live_replayer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userRemindLayout = (EnterpriseReplayRemindLayout) view.findViewById(R.id.url_remind);
        // The speed label lives in the video controller's layout, not in this fragment's view;
        // switchSpeed updates it.
        tvReplaySpeed = (TextView) videoController.findViewById(R.id.vpc_speed);
        //init
        userRemindLayout.setOnClickListener(this);
        // Portrait is assumed at creation, so the pop-up chat starts disabled;
        // onConfigurationChanged switches it later.
        videoController.enableVpcPopChat(false);
    }

    /**
     * A tap on the remind layout first acts on its state, then toggles the tool bar and the
     * controller together.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.url_remind) {
            //事件
            if (userRemindLayout != null) {
                Style currentStyle = userRemindLayout.getCurrentPlayState();

                // After a load failure, retries with a full reload when online. This branch is not
                // part of the else-if chain below, but currentStyle keeps its old value, so at
                // most one branch runs per tap.
                if (currentStyle == Style.LOAD_FAIL) {
                    if (presenter.hasNet()) {//有网
                        userRemindLayout.switchRemind(Style.LOADING);
                        presenter.reload();
                    } else {
                        //没网
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(Style.NO_NETWORK);
                    }

                }

                // The mobile-data warning is dismissed straight to NONE before reloading, so
                // playback resumes with no loading indicator.
                if (currentStyle == Style.NET_IS_MOBILE) {
                    if (presenter.hasNet()) {//有网
                        userRemindLayout.switchRemind(Style.NONE);
                        presenter.reload();
                    } else {
                        //没网
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(Style.NO_NETWORK);
                    }
                } else if (currentStyle == Style.NO_NETWORK) {
                    if (presenter.hasNet()) {//有网
                        userRemindLayout.switchRemind(Style.LOADING);
                        // Coming back from no network resumes the presenter instead of reloading.
                        presenter.resume();
                    } else {
                        //没网
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(Style.NO_NETWORK);
                    }
                }
            }
            // Reads whether the tool bar is currently shown and animates both it and the video
            // controller to the opposite state, hiding the landscape chat every time.
            if (act != null && act instanceof SmartLivePlayActivity) {
                // 记录菜单是否展开
                boolean isVisibility = ((SmartLivePlayActivity) act).getToolsBarVisibility();
                // 设置Tab动画
                ((SmartLivePlayActivity) act).setToolsBarPushAnimation(!isVisibility);
                // 设置直播间Fragment动画
                startVideoControllerAnim(!isVisibility);
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Landscape turns the pop-up chat on and the expand button off; portrait does the reverse.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoController.enableVpcPopChat(true);
            videoController.enableVpcExpands(false);
            if (act != null && act instanceof SmartLivePlayActivity) {
                //设置聊天fragment动画
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
            }
        } else {

            videoController.enableVpcPopChat(false);
            videoController.enableVpcExpands(true);
        }

    }

    //====================生命周期方法====================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ilc_replay_cache_callback");
        // Listens for cache-download results for the whole fragment lifetime; onDestroy
        // unregisters the same receiver.
        mLocalBroadcastManager.registerReceiver(mIlcReplayCacheBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // Both timers restart on every resume; each start cancels its previous subscription first.
        startProducerTimer();
        startConsumeTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        stopProducerTimer();
        stopConsumeTimer();
        if (mLocalBroadcastManager != null && mIlcReplayCacheBroadcastReceiver != null)
            mLocalBroadcastManager.unregisterReceiver(mIlcReplayCacheBroadcastReceiver);
        // Drops the record of fetched buckets along with the fragment.
        danMuRecordHashSet.clear();
        danMuRecordHashSet = null;
    }

    //==================数据&控制方法==================

    // 缓存广播接收器
    private BroadcastReceiver mIlcReplayCacheBroadcastReceiver = new BroadcastReceiver() {
        // Ignores results until a replay has loaded and any result for a different replay id. For
        // the current one it shows a message per result and always passes the result on to the
        // host activity.
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            String replayId = intent.getStringExtra("ReplayId");
            if (mReplayEntity == null || !mReplayEntity.getReplay_id().equals(replayId))
                return;

            if (result.equals("isAdd")) {
                Toast.makeText(context, R.string.live_replay_cache_isadd, Toast.LENGTH_SHORT).show();
            }

            if (result.equals("isCompleted")) {
                RemindUtils.instance.showMessage(context, R.string.live_replay_cache_succ);
                // On cache completion the position is captured first, playback is restarted or
                // kept paused to match the last remind state, and then it seeks back to that
                // position so the viewer keeps their place.
                int mCurrentPos = presenter.getCurrentPosition();
                if (isPalyingStyle) {
                    presenter.start();
                } else {
                    presenter.pause();
                }
                presenter.seekTo(mCurrentPos);
            }

            if (result.equals("isError")) {
                RemindUtils.instance.showMessage(context, R.string.live_replay_cache_fail);
            }

            ((SmartLivePlayActivity) act).notifyReplayDownloadViewStatus(result);
        }
    };

    /**
     * 数据变化的监听
     */
    @Override
    public void changeDisplayData(Object data) {
        // Only ReplaySegment values are acted on; each is handed to the presenter to change the
        // segment being played.
        if (null == data) {
            return;
        }

        if (data instanceof ReplaySegment) {
            ReplaySegment displaySegment = (ReplaySegment) data;
            presenter.changeSegmentData(displaySegment);
        }
    }

    /**
     * Builds the tab list in order: anchor, segments, recommendations. Each page's index is
     * pages.size() when it is added, so indices stay 0..n-1; with no anchor, a segment list and
     * recommendations on, segments get 0 and recommendations 1.
     */
    @Override
    public Observable<List<InnerPage>> getChildPagerObservable() {
        if (null != getArguments()) {
            replayId = getArguments().getString("BUNDLE_KEY_REPLAY_ID");
        }
        // mReplayEntity is captured when this method is called, so a call made before
        // replayLoadComplete produces no anchor tab.
        return Observable.just(mReplayEntity)
                .flatMap(new Func1<ReplayEntity, Observable<List<InnerPage>>>() {
                    @Override
                    public Observable<List<InnerPage>> call(ReplayEntity replayEntity) {
                        long ownerId = 0;
                        if (replayEntity != null && replayEntity.getSource() != null
                                && !TextUtils.isEmpty(replayEntity.getSource().getOwner_id())) {
                            // A non-numeric owner id throws here, which ends the observable with
                            // an error and produces no pages.
                            ownerId = Long.parseLong(replayEntity.getSource().getOwner_id());
                        }
                        final List<InnerPage> pages = new ArrayList<InnerPage>();

                        if (ownerId > 0) { // 加入直播用户信息Tab
                            pages.add(new InnerPage(
                                    R.id.sl_play_tab_anchor,
                                    R.string.live_anchor,
                                    SmartAnchorFragment.newInstance(ownerId, replayEntity.getScope_type()),
                                    pages.size()));
                        }

                        // The segment list is fetched starting at 0, and the segment tab is added
                        // only when it returns items.
                        return new ReplySegmentListDao()
                                .getListData(String.valueOf(replayId), 0)
                                .flatMap(new Func1<ReplaySegmentList, Observable<? extends List<InnerPage>>>() {
                                    @Override
                                    public Observable<? extends List<InnerPage>> call(ReplaySegmentList segmentList) {
                                        // 如果有分段，加入分段列表Tab
                                        if (segmentList.items != null && segmentList.items.size() > 0) {
                                            pages.add(new InnerPage(R.id.sl_play_tab_segment, R.string.live_replay_segment, ReplaySegmentFragment.newInstance(String.valueOf(replayId)), pages.size()));
                                        }

                                        // The recommendation tab depends only on the organisation
                                        // config, not on the replay.
                                        if (GetOrgConfigDao.OrgConfig.IF_RECOMMEND != 0) {
                                            pages.add(new InnerPage(R.id.sl_play_tab_recommend, R.string.live_recommend, SmartRecommendListFragment.newInstance(replayId), pages.size()));
                                        }
                                        return Observable.just(pages);
                                    }
                                }).subscribeOn(Schedulers.io());
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Style getCurrentRemindStyle() {
        return userRemindLayout.getCurrentPlayState();
    }

    @Override
    public Observable<Boolean> isShowSegmentBtnObservable() {
        return null;
    }

    @Override
    public void onNetChange(ConnectivityStatus netChangeStatus) {
        // Does nothing before the remind layout exists. Only going offline reports an error and
        // tells the user.
        if (null != userRemindLayout) {
            if (ConnectivityStatus.OFFLINE == netChangeStatus) {
                // 错误上报
                String stateMsg = getResources().getString(R.string.live_remind_net_is_off_line);
                String tab = getResources().getString(R.string.live_list_tab_replay);
                // Produces "<watching text with the replay tab name>:<offline text>", built from
                // three string resources.
                String errMsg = String.format("%s:%s", String.format(getResources().getString(R.string.live_list_in_watch), tab), stateMsg);
                VLCEventDao.reportError(errMsg);
                RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
            } else if (netChangeStatus == ConnectivityStatus.MOBILE_CONNECTED) {
            }
        }
    }

    /**
     * Updates the remind layout, tells the controller about finish or video switch, starts or
     * stops the barrage timers, and records whether playback is now active.
     */
    @Override
    public void remindUser(Style style) {
        if (userRemindLayout != null) {
            userRemindLayout.switchRemind(style);
        }

        if (style == Style.FINISH) {
            videoController.complete();
        } else if (style == Style.SWITCH_VIDEO) {
            videoController.reset();
        } else if (style == Style.PAUSE) {
            // Pausing stops both timers, so no requests are made and no comments appear while
            // paused; NONE starts them again.
            stopProducerTimer();
            stopConsumeTimer();
        } else if (style == Style.NONE) {
            startProducerTimer();
            startConsumeTimer();
        }

        // Only NONE counts as playing; every other style, including LOADING, clears the flag.
        if (style == Style.NONE) {
            isPalyingStyle = true;
        } else {
            isPalyingStyle = false;
        }
    }

    @Override
    public void onVideoSpeedChangeByController() {
        super.onVideoSpeedChangeByController();
        // The speed picker opens from the controller only while playing.
        if (isPalyingStyle) {
            popupSwitchSpeed();
        }
    }

    @Override
    public void popupSwitchSpeed() {
        super.popupSwitchSpeed();
        // The picker needs the loaded replay, so nothing opens before replayLoadComplete.
        if (mReplayEntity == null) {
            return;
        }
        if (liveReplaySpeedDialogFragment != null && liveReplaySpeedDialogFragment.isDetached()) {
            liveReplaySpeedDialogFragment.dismiss();
        }
        // A new dialog is created on every call and preselects the last speed chosen through
        // switchSpeed.
        liveReplaySpeedDialogFragment = LiveReplaySpeedSheetDialogFragment.newInstance(mReplayEntity, replaySpeed);
        liveReplaySpeedDialogFragment.show(((EnterpriseLivePlayActivity) act).getSupportFragmentManager(), liveReplaySpeedDialogFragment.getTag());
        if (act != null && act instanceof EnterpriseLivePlayActivity) {
            ((EnterpriseLivePlayActivity) act).setToolsBarPushAnimation(false);
            ((EnterpriseLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
        }
    }

    @Override
    public boolean switchSpeed(float pos) {
        // Applies the speed, shows it on the label and keeps it for the next picker; it always
        // reports success.
        presenter.setPlaySpeed(pos);
        tvReplaySpeed.setText(LiveReplaySpeedSheetDialogFragment.SpeedFloat2String(pos));
        replaySpeed = pos;
        return true;
    }

    @Override
    public void replayLoadComplete(ReplayEntity replayEntity) {
        // Stored here for the broadcast filter, the speed picker and the anchor tab, then passed
        // on to the host activity.
        mReplayEntity = replayEntity;
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).replayLoadComplete(mReplayEntity);
        }
    }
}
