/*
 * Abstract live-playback fragment. It hosts the video container, builds the anchor and recommend
 * tabs from a broadcast query, and relays player, chat-room, network and lifecycle events between
 * a SmartLivePlayerPresenter and the hosting activity. onCreate reads bid, jump style, banner path
 * and seat hid from the arguments, and onViewCreated creates and starts the presenter with them,
 * so the methods that call the presenter expect the view to exist. onStop and onResume work as a
 * pair: leaving for the launcher or turning the screen off switches to the "audio" product's watch
 * type, and returning restores the remembered recoverWatchType. Subclasses supply the remind
 * overlay through getUserRemindInterface.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.dao.VideoLiveBroadcastQueryDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.activity.callback.ILiveMsgCallback;
import com.nd.smartcan.live.ui.presenter.ISmartLivePlayerContract;
import com.nd.smartcan.live.ui.presenter.SmartLivePlayerPresenter;
import com.nd.smartcan.live.ui.widget.remindview.EnterpriseLiveAudioLineView;
import com.nd.smartcan.live.ui.widget.remindview.Style;
import com.nd.smartcan.live.ui.widget.remindview.UserRemindInterface;
import com.nd.smartcan.live.ui.widget.watchtype.NetworkRemindToast;
import com.nd.smartcan.live.ui.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class SmartLivePlayerFragment extends BaseSmartPlayerFragment implements ISmartLivePlayerContract.View, View.OnClickListener, EnterpriseLiveAudioLineView.IEnterpriseLiveAudioView {

    /**页面播放区域视频播放容器*/
    protected FrameLayout flPlayerContainer;
    /**
     * Created in onViewCreated. send2Social, getLivePlayMsg, onDestroyView and the other
     * delegating methods use it without a null check, so they must run after view creation.
     */
    protected ISmartLivePlayerContract.Presenter mLivePlayPresenter;

    /**
     * 直播Fragment加载所需参数
     */
    protected String bid;
    /**
     * Kept so dismissMainForceExit can close the dialog from onDestroyView.
     */
    private MaterialDialog forceExitDialog;

    /**
     * Last watch-type sheet shown; popupSwitchWatchType dismisses it before opening a new one.
     */
    private DialogFragment bottomSheetDialogFragment;
    protected String mBannerPath;//banner图
    /**
     * Read with getInt, so it is 0 when the argument is absent, then handed to the presenter.
     */
    protected int mJumpStyle;
    /**
     * Argument keys used by whoever creates the fragment; onCreate reads BID, JUMP_STYLE,
     * BANNER_PATH and SEAT_HID.
     */
    public static final String BUNDLE_KEY_JUMP_STYLE = "BUNDLE_KEY_JUMP_STYLE";
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";
    public static final String BUNDLE_KEY_SEAT_HID = "BUNDLE_KEY_SEAT_HID";
    public static final String BUNDLE_KEY_BID = "BUNDLE_KEY_BID";
    public static final String BUNDLE_KEY_SCOPE_TYPE = "BUNDLE_KEY_SCOPE_TYPE";
    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
    protected String seat_hid;
    
    private String TAG = this.getClass().getSimpleName();
    /**
     * Cleared by the background branch of onStop; onResume checks it to choose between restoring
     * the watch type and a plain presenter resume.
     */
    private boolean isCurrentRunningForeground = true;
    /**
     * Last watch type chosen without the cellular flag. audioToStudio and onResume switch back to
     * it after an audio-only switch.
     */
    public int recoverWatchType;

    /**
     * While true, onStop does not switch to the audio watch type.
     */
    protected boolean isAudioLine = false;
    /**
     * Gates both switchVideoRate and the background audio switch in onStop.
     */
    protected boolean isPalyingStyle = false;

    /**
     * Set only when onStop actually switched to audio, so onResume restores the previous type only
     * in that case.
     */
    private boolean isRecover = false;
    /**
     * Created lazily by getNetworkRemindToast.
     */
    public NetworkRemindToast networkRemindToast;

    /**获取视频播放布局容器*/
    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    /**是否显示分段按钮*/
    @Override
    public Observable<Boolean> isShowSegmentBtnObservable() {
        // The segment button is never shown.
        return Observable.just(false);
    }

    @Override
    public void changeDisplayData(Object data) {
    }

    /**
     * Re-reads bid from the arguments before querying; String.valueOf turns a missing bid into the
     * text "null". The query is retried through Retry(3) and runs on the io scheduler.
     */
    @Override
    public Observable<List<InnerPage>> getChildPagerObservable() {
        if(getArguments() != null){
            bid = getArguments().getString(BUNDLE_KEY_BID);
        }

        Observable<VideoLiveBroadcast> brocastObservable = new VideoLiveBroadcastQueryDao(String.valueOf(bid)).getObservable().retry(new Retry(3));

        return brocastObservable
                .flatMap(new Func1<VideoLiveBroadcast, Observable<List<InnerPage>>>() {
                    @Override
                    public Observable<List<InnerPage>> call(VideoLiveBroadcast broadcast) {
                        // A non-numeric owner id makes parseLong throw, and the exception reaches
                        // the subscriber as an error.
                        long userId = 0L;
                        if (broadcast != null && !TextUtils.isEmpty(broadcast.getOwner_id())) {
                            userId = Long.parseLong(broadcast.getOwner_id());
                        }

                        List<InnerPage> items = new ArrayList<>();

                        // Each tab's index is the list size at insertion time. With owner "1024"
                        // the anchor tab gets 0 and recommend gets 1; with no owner, recommend
                        // gets 0.
                        if (userId > 0) {
                            //判断是否有主播
                            int index = items.size();
                            items.add(new InnerPage(R.id.sl_play_tab_anchor, R.string.live_anchor, SmartAnchorFragment.newInstance(userId, (int)broadcast.getScope_type()), index));
                        }

                        // The recommend tab depends only on the organisation config flag being
                        // non-zero.
                        if (GetOrgConfigDao.OrgConfig.IF_RECOMMEND != 0) {
                            int index = items.size();
                            items.add(new InnerPage(R.id.sl_play_tab_recommend, R.string.live_recommend, SmartRecommendListFragment.newInstance(bid), index));
                        }

                        return Observable.just(items);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fixed ability flags: share and watch-type switching are enabled, and red packet, reward and
     * download are disabled.
     */
    @Override
    public boolean hasRedpacketAbility() {
        return false;
    }

    @Override
    public boolean hasRewardAbility() {
        return false;
    }


    @Override
    public boolean hasShareAbility() {
        return true;
    }

    @Override
    public boolean hasDownloadAbility() {
        return false;
    }

    @Override
    public boolean hasWatchTypeAbility() {
        return true;
    }

    @Override
    public void send2Social() {
        mLivePlayPresenter.share2Social();
    }

    /**
     * 获取播放直播需要的数据
     * */
    @Override
    public LivePlayMsg getLivePlayMsg() {
        return mLivePlayPresenter.getLivePlayMsg();
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return mLivePlayPresenter.getBroadcast();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields keep their defaults, and the presenter is then built with
        // a null bid.
        if(getArguments() != null){
            bid = getArguments().getString(BUNDLE_KEY_BID);
            mJumpStyle = getArguments().getInt(BUNDLE_KEY_JUMP_STYLE);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
            seat_hid = getArguments().getString(BUNDLE_KEY_SEAT_HID);
        }
    }

    /**
     * 直播播放器准备就绪
     */
    @Override
    public void liveLoadComplete(final LivePlayMsg livePlayMsg) {
        // Forwarded only when the host activity implements ILiveMsgCallback.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).liveLoadComplete(livePlayMsg);
        }
    }

    @Override
    public void reload(VideoLiveBroadcast broadCast) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps an already-set act and otherwise falls back to getActivity. powerManager is needed
        // later by onStop.
        act = act == null ? getActivity() : act;
        powerManager = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        // The presenter tag is "Live_" plus bid, for example "Live_88" for bid "88".
        mLivePlayPresenter = new SmartLivePlayerPresenter(act, "Live_" + bid, this, mJumpStyle, bid,seat_hid);
        mLivePlayPresenter.start();

    }

    /**
     * Returns null when the host is not a SmartLivePlayActivity. callMainFinish calls finish on
     * the result without checking it.
     */
    protected SmartLivePlayActivity getParentActivity() {
        if (act != null && act instanceof SmartLivePlayActivity)
            return (SmartLivePlayActivity) act;
        return null;
    }

    @Override
    public void callMainFinish() {
        getParentActivity().finish();
    }

    @Override
    public void callMainChatRoomAccount(String roomId, boolean isJoinOrLeave, BaseException e) {
        SmartLivePlayActivity activity = getParentActivity();
        if (activity != null)
            activity.notifyChatRoomMember(String.valueOf(roomId), isJoinOrLeave);
    }

    /**
     * The dialog cannot be cancelled, so confirming is the only way out, and confirming triggers a
     * back press on the host.
     */
    @Override
    public void callMainForceExit() {
        if (act == null) return;
        forceExitDialog = new MaterialDialog.Builder(act)
                .title(R.string.live_force_exit_dialog_title)
                .content(R.string.live_force_exit_dialog_content)
                .positiveText(R.string.live_confirm)
                .positiveColorRes(R.color.color14)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (act != null) act.onBackPressed();
                    }
                }).build();
        forceExitDialog.setCancelable(false);
        forceExitDialog.show();
    }

    /**
     * Views may be touched only while the activity exists, is not finishing and the fragment is
     * attached.
     */
    @Override
    public boolean canOperateView() {
        if (getActivity() == null) return false;
        if (getActivity().isFinishing()) return false;
        if (isDetached()) return false;
        return true;
    }

    /**
     * Does nothing until the product list and the broadcast are both loaded. The sheet is shown
     * through a cast of act to SmartLivePlayActivity, so the host must be that activity. The
     * toolbar and landscape chat push animations are then turned off.
     */
    @Override
    public void popupSwitchWatchType() {
        if(ProductDao.ProductConfig.sProducts==null)return;
        VideoLiveBroadcast mVideoLiveBroadcast = mLivePlayPresenter.getBroadcast();
        if(mVideoLiveBroadcast==null)return;
        if(bottomSheetDialogFragment!=null && !bottomSheetDialogFragment.isDetached()){
            bottomSheetDialogFragment.dismiss();
        }
        bottomSheetDialogFragment = WatchTypeSheetDialogFragment.newInstance(mVideoLiveBroadcast);
        bottomSheetDialogFragment.show(((SmartLivePlayActivity)act).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

        if(act!=null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity)act).setToolsBarPushAnimation(false);
            ((SmartLivePlayActivity)act).setLandscapeChatFragmentPushAnimation(false);
        }

    }

    /**
     * Ignored unless isPalyingStyle is set. Only non-cellular choices become the restore target
     * recoverWatchType.
     */
    @Override
    public void switchVideoRate(int watchType, boolean isUseCellular) {
        if(!isPalyingStyle)return;
        if(!isUseCellular)recoverWatchType=watchType;
        mLivePlayPresenter.switchVideoRate(watchType, isUseCellular);
    }

    /**
     * Returns to the remembered watch type with the cellular flag off.
     */
    @Override
    public void audioToStudio() {
        mLivePlayPresenter.switchVideoRate(recoverWatchType,false);
    }


    /**
     * Acts only on success while attached: it switches the playback line, then refreshes the
     * quality label.
     */
    @Override
    public void notifySwitchVideoRate(VideoLiveBroadcast broadCast, boolean isIrregular, BaseException e) {
        if (!isDetached() && e == null) {
            mLivePlayPresenter.switchLine(broadCast, isIrregular);
            /************切换后更新清晰度文字***************/
            switchWatchType(broadCast);
        }
    }

    @Override
    public void initWatchType(VideoLiveBroadcast videoLiveBroadcast) {
        switchWatchType(videoLiveBroadcast);
    }

    /**
     * A current type of -1 means unset and falls back to the first listed type. For example, -1
     * with watch_type [3,1] uses 3, then shows the name of the product whose pid is 3. With no
     * matching product or an empty list, the label is left unchanged.
     */
    private void switchWatchType(VideoLiveBroadcast vlb) {
        int type = vlb.getCurrentWatchType();
        if (type == -1) {
            List<Integer> types = vlb.getWatch_type();
            if (types != null && !types.isEmpty()) {
                type = types.get(0);
            }
        }

        if (ProductDao.ProductConfig.sProducts == null) {
            return;
        }
        for (Product product : ProductDao.ProductConfig.sProducts) {
            if (product.pid == type) {
                if (getParentActivity() != null) {
                    getParentActivity().notifyWatchTypeText(product.name);
                }
                return;
            }
        }
    }

    @Override
    public void remindCustomMessage(ISDPMessage sdpMsg) {
        mLivePlayPresenter.dealISDPMessage(sdpMsg);
    }

    /**
     * Only resolves the parent activity; no click is handled yet.
     */
    @Override
    public void onClick(View v) {
        SmartLivePlayActivity activity = getParentActivity();
        if (activity == null) return;

    }

    @Override
    public void toast(int resId) {
        RemindUtils.instance.showMessage(act,resId);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**主直播提醒层接口*/
    protected abstract UserRemindInterface getUserRemindInterface();

    /**网络提醒*/
    @Override
    public void onNetChange(ConnectivityStatus status) {
        if (!canOperateView()) return;

        if (status == ConnectivityStatus.MOBILE_CONNECTED) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_mobile);

            if (mLivePlayPresenter.getBroadcast() != null && !mLivePlayPresenter.getBroadcast().isUnShow()) {
                remindUser(Style.NET_IS_MOBILE, mLivePlayPresenter.getBroadcast(), null);
            }
        } else if (status == ConnectivityStatus.OFFLINE) {
            String living = act.getResources().getString(R.string.live_list_tab_living);
            final String text1 = String.format(act.getResources().getString(R.string.live_list_in_watch), living);
            final String text = act.getResources().getString(R.string.live_remind_net_is_off_line);

            VLCEventDao.reportError(String.format("%s:%s", text1, text));

            mLivePlayPresenter.pause();
            mLivePlayPresenter.stopChargeTimer();
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);

            if (mLivePlayPresenter.getBroadcast() != null && !mLivePlayPresenter.getBroadcast().isUnShow()) {
                remindUser(Style.PLAY_FAIL, mLivePlayPresenter.getBroadcast(), null);
            }
        } else if (status == ConnectivityStatus.WIFI_CONNECTED) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_connnection);
            mLivePlayPresenter.play();//当断网后又连接上当前wifi时，直接播放
        }
    }

    /**
     * getNetworkRemindToast creates a toast if none exists, so destroy always has a target.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLivePlayPresenter.destroy();
        dismissMainForceExit();
        getNetworkRemindToast(act).destroy();
    }


    public void dismissMainForceExit() {
        if (forceExitDialog != null && forceExitDialog.isShowing()) {
            forceExitDialog.dismiss();
        }
    }

    /**
     * Requires a presenter and a network connection. The reload only starts when a remind overlay
     * exists, and it runs after the overlay switches to LIVE_LOADING.
     */
    public void doReload() {
        if (mLivePlayPresenter == null) return;
        if (!mLivePlayPresenter.hasNet()) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
            return;
        }

        if (getUserRemindInterface() != null) {
            getUserRemindInterface().switchRemind(Style.LIVE_LOADING, null, String.valueOf(bid));
            mLivePlayPresenter.reload();
        }
    }

    @Override
    public void callMainChatFragment(String roomId, String content, BaseException e) {
        SmartLivePlayActivity activity = getParentActivity();
        if (activity != null) {
            activity.notifyChatRoomMsg(roomId, content, e);
        }
    }

    @Override
    public void onBgDebugStart() {
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugStart();
        }
    }

    @Override
    public void onBgDebugFinish() {

    }

    @Override
    public void onBgDebugProcess(long process) {
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugProcess(process);
        }
    }

    /**
     * Collects both the process name and the package name of every activity that answers the HOME
     * intent; isLauncherForeground matches against this list.
     */
    @SuppressWarnings("unchecked")
    public List<String> getLaunchers(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo ri : resolveInfo) {
            if (ri.activityInfo != null) {
                names.add(ri.activityInfo.processName);
                names.add(ri.activityInfo.packageName);
            }
        }
        return names;
    }

    public ActivityManager getActivityManager(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am;
    }

    /**
     * Set in onViewCreated and read by onStop to check whether the screen is on.
     */
    PowerManager powerManager = null;
    /**桌面(Launcher)是否在前台*/
    public boolean isLauncherForeground() {
        boolean isForeGround = false;
        ActivityManager am;
        try {
            am = getActivityManager(act);
            List<String> packageNames = getLaunchers(act);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo == null) {
                return isForeGround;
            }
            isForeGround = packageNames.contains(runningTaskInfo.get(0).baseActivity.getPackageName());
        } catch (Exception e) {

        }
        return isForeGround;
    }

    /**
     * When returning from the background branch of onStop, the last product whose desc is "audio"
     * gives the audio type. The previous type is restored only if it differs and onStop switched.
     * In that branch presenter.resume is not called.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            int boostWatchType = -1;
            if (ProductDao.ProductConfig.sProducts != null) {
                for (Product product : ProductDao.ProductConfig.sProducts) {
                    if(product.desc.equals("audio")){
                        boostWatchType = product.pid;
                    }
                }
            }
            if((boostWatchType!=recoverWatchType)&&isRecover){
                mLivePlayPresenter.switchVideoRate(recoverWatchType,false);
                isRecover = false;
            }
        } else {//重新获取焦点
            mLivePlayPresenter.resume();
        }
    }

    /**
     * If another app is in front and the screen is on, playback just pauses. Otherwise the
     * fragment switches to the audio type with the cellular flag on, which leaves recoverWatchType
     * unchanged. For example, audio pid 5 with recoverWatchType 2 switches to 5 and sets
     * isRecover, and onResume later switches back to 2.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isLauncherForeground() && powerManager.isScreenOn()) {
            mLivePlayPresenter.pause();
        }else{
            isCurrentRunningForeground = false;
            boolean isExistAudioWatchType=false;
            int boostWatchType = -1;
            if(ProductDao.ProductConfig.sProducts != null){
                for (Product product : ProductDao.ProductConfig.sProducts) {
                    if(product.desc.equals("audio")){
                        isExistAudioWatchType = true;
                        boostWatchType = product.pid;
                    }
                }
            }
            if(isExistAudioWatchType&&(boostWatchType!=recoverWatchType)&&!isAudioLine&&isPalyingStyle){
                mLivePlayPresenter.switchVideoRate(boostWatchType,true);
                isRecover = true;
            }else{
                isRecover = false;
            }
        }
    }

    /**
     * The context is used only on the first call, when the toast is created.
     */
    public NetworkRemindToast getNetworkRemindToast(Context context){
        if(networkRemindToast==null) {
            networkRemindToast = new NetworkRemindToast(context);
        }

        return networkRemindToast;
    }

    /**
     * Only passes the result to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
