/*
 * Hosts one live or replay session. It reads the launch extras, places a player fragment and
 * either a live chat fragment or a replay chat-history fragment, and then reacts to callbacks from
 * the player, the chat fragment and two presenters. Launch mode, the send and receive chat
 * permissions and the cached pinned message are shared fields; they decide which containers, chat
 * show modes and danmaku overlay are visible, and each rotation moves the chat fragment between
 * the portrait and landscape containers. initComponent must bind views and create the presenters
 * before initDataAndLoadFragment runs, and the title menu is built only after the player fragment
 * exists. Load callbacks build the tab row, the download button and the member count. Custom chat
 * commands update the pinned message, the word-ban state and a timed roll-call sign-in dialog.
 */
package com.nd.smartcan.live.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.network.history.MessageData;
import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.ChatRoomEntity;
import com.nd.smartcan.live.bean.LivePlayMsg;
import com.nd.smartcan.live.bean.LiveTopNews;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.bean.ReplayMessageItems;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.LiveRollCallResp;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.chatroom.core.im.presenter.IReplayChatHistroy;
import com.nd.smartcan.live.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.nd.smartcan.live.chatroom.impl.danmaku.manager.DanmakuManager;
import com.nd.smartcan.live.chatroom.impl.im.fragment.ChatUIInterface;
import com.nd.smartcan.live.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.nd.smartcan.live.dao.GetChatRoomsDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao.OrgConfig;
import com.nd.smartcan.live.dao.LiveRollCallDao;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.dao.ReplayChatHistroyDao;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.callback.ISegmentActivityCallback;
import com.nd.smartcan.live.ui.activity.stack.PlayActivityStack;
import com.nd.smartcan.live.ui.adapter.ModelFragmentAdapter;
import com.nd.smartcan.live.ui.anim.BaseAnimation;
import com.nd.smartcan.live.ui.anim.BottomPushAnimation;
import com.nd.smartcan.live.ui.anim.TopPullAnimation;
import com.nd.smartcan.live.ui.fragment.BaseSmartPlayerFragment;
import com.nd.smartcan.live.ui.fragment.EnterpriseLiveChatFragment;
import com.nd.smartcan.live.ui.fragment.EnterpriseLivePlayerFragment;
import com.nd.smartcan.live.ui.fragment.EnterpriseLiveReplayFragment;
import com.nd.smartcan.live.ui.fragment.LiveRePlayChatHistroyFragment;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LiveMemberContract;
import com.nd.smartcan.live.ui.presenter.LiveMemberPresenter;
import com.nd.smartcan.live.ui.presenter.SmartLivePlayerMainContract;
import com.nd.smartcan.live.ui.presenter.SmartLivePlayerMainPresenter;
import com.nd.smartcan.live.ui.widget.CustomViewPager;
import com.nd.smartcan.live.ui.widget.speed.LiveReplaySpeedSheetDialogFragment;
import com.nd.smartcan.live.ui.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.KeyboardUtils;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.live.utils.MapUtils;
import com.nd.smartcan.live.utils.RemindUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.ui.widget.tab.helper.TabLayoutHelper;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for both presenters and as the host callback for the chat, quality sheet, speed
 * sheet and segment list, so most public methods here are invoked by those collaborators rather
 * than by the activity itself.
 */
public class EnterpriseLivePlayActivity extends SmartLivePlayActivity implements View.OnClickListener,
        SmartLivePlayerMainContract.View, LiveMemberContract.View, ChatUIInterface, SmartLiveChatFragment.SmartLiveMainCallback
        , WatchTypeSheetDialogFragment.OnWatchTypeClick, LiveReplaySpeedSheetDialogFragment.OnReplaySpeedCheck
        , ISegmentActivityCallback {

    /**
     * Tags let the fragment manager find the player, chat and chat-history fragments again when
     * the activity is rebuilt from a saved bundle, instead of stacking duplicates in the same
     * container.
     */
    private static final String FRAGMENT_TAG_DISPLAY = "live_display";
    private static final String FRAGMENT_TAG_CHAT = "chat";
    private static final String FRAGMENT_TAG_HISTROY_CHAT = "chat_histroy";
    /**
     * Stored by setChatRoomMemberNum and only returned by getChatRoomMemberNum; nothing in this
     * class computes it.
     */
    int chatRoomMemberNum;
    private BaseSmartPlayerFragment mSmartPlayerFragment;
    private EnterpriseLiveChatFragment mSmartLiveChatFragment;
    private SmartLivePlayerMainContract.Presenter mLivePlayerMainPresenter;
    private LiveMemberContract.Presenter mLiveMemberPresenter;
    private TabLayout tlModel;
    private FrameLayout flPlayerContainer;
    private FrameLayout flChatLandscapeCos;
    private FrameLayout flChatPortraitCos;
    private TextView mTvSwitchWatchType;
    private RelativeLayout softKeyboardSizeWatchLayout;
    private RelativeLayout rlDisplayPart;
    private CustomViewPager vpModel;
    private View smartLiveToolsBar;
    private LinearLayout llPlayerMidBar;
    private TextView tvLiveTitle;
    private TextView tvMembers;
    private TextView tvSystemContent;
    /**
     * Both flags start false and are set in onCreateChatFragment. Until then,
     * attachDanmakuFragment and detachDanmakuFragment return at once, and resizeChatFragment picks
     * show modes as if no permission were granted.
     */
    boolean rbacRcvEnable;
    boolean rbacSendEnable;
    /**
     * Assigned in replayLoadComplete just before initDownloadBtn, which dereferences it; the
     * download click path checks it for null before building the cache event.
     */
    ReplayEntity replayEntity;
    int senderUid;
    /**
     * Chooses between the debug watch limit and the broadcast's own limit in
     * refreshChatRoomAccount; it is driven by onLiveDebugStart and onLiveDebugProcess once
     * tvMembers carries a tag.
     */
    boolean isDebug = false;
    /**
     * topMessage and senderUid cache the current pinned chat message so that resizeChatFragment
     * can redraw it when the screen returns to portrait; an empty string means nothing is pinned.
     */
    String topMessage = "";
    /**
     * Only written by onSetVideoLiveBroadcast.
     */
    private VideoLiveBroadcast tempVideoLiveBroadcast = null;
    // 弹幕组件
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;
    /**
     * Held so that onDestroy can unsubscribe from the global danmaku display-status stream opened
     * in addDanmakuConfig.
     */
    private Subscription danmakuVisableSubscription;
    /**
     * The user's danmaku switch state; each change is pushed to DanmakuManager, whose status
     * stream then decides whether the overlay fragment is attached.
     */
    private boolean mIsDisplayDanmaku = true;

    /**
     * Both animations are created lazily on first use and then reused, so the listener closures
     * are built only once per activity.
     */
    private BaseAnimation landscapeChatInputAnim;
    private BaseAnimation toolsBarAnim;
    //xLauncherMode,1是回播，0是直播
    int xLauncherMode = 0;
    /**
     * Used instead of the live chat fragment when a replay is opened and the org config
     * SYNC_REPLAY_HISTROY_MESSAGE equals 1.
     */
    private LiveRePlayChatHistroyFragment mLiveRePlayChatHistroyFragment;
    /**
     * Created on the first history page request and reused for later pages of the same replay.
     */
    ReplayChatHistroyDao mReplayChatHistroyDao;
    /**
     * Tag of the chat tab. Its negative value makes tabListener hide the view pager, so the chat
     * container underneath stays on screen.
     */
    private int TAB_CHAT_INDEX = -1;


    /**
     * Each tab's tag holds the pager index of its page, set by constructTab. A negative tag means
     * the tab has no pager page, as with the chat tab.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            if (tab != null) {
                // Tabs are matched by their visible text against string resources, so analytics
                // events fire only for the anchor and recommend tabs.
                if (getString(R.string.live_anchor).equals(tab.getText())) {
                    VLCEventDao.onEvent("vlc_live_watch", "主播信息");
                }
                if (getString(R.string.live_recommend).equals(tab.getText())) {
                    VLCEventDao.onEvent("vlc_live_watch", "为你推荐");
                }
                // The tag is unboxed as an int. For example, a tag of 2 shows the pager on page 2,
                // while the chat tab's -1 hides the pager.
                if (((int) tab.getTag()) >= 0) {
                    vpModel.setVisibility(View.VISIBLE);
                    vpModel.setCurrentItem((int) tab.getTag());
                } else {
                    vpModel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {

        }
    };

    /**
     * 添加弹幕显示的逻辑处理<br/>
     * <p/>
     * 1. 获取全局的开关状态的订阅<br/>
     * 2. 弹幕的开关状态会受横竖屏的影响,如果处在竖屏时,开关将会关闭—<br/>
     */
    private void addDanmakuConfig() {
        // Each emitted display flag is mapped to attach or detach. In live mode the overlay is
        // attached only when full screen and the flag is true. In replay mode with synced history,
        // a true flag attaches it in any orientation; otherwise replay mode follows the live rule.
        // Errors are ignored, and the subscription lives until onDestroy.
        danmakuVisableSubscription = DanmakuManager.getInstance(getApplicationContext())
                .getDisplayStatusObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        //默认直播模式
                        if (xLauncherMode == 0) {
                            if (isFullScreen() && aBoolean) {
                                attachDanmakuFragment();
                            } else {
                                detachDanmakuFragment();
                            }
                        }
                        //回播模式
                        if (xLauncherMode == 1) {
                            // For example, replay mode, sync flag 1, portrait and flag true gives
                            // attach; the same case with sync flag 0 falls to the orientation
                            // check and detaches.
                            if (aBoolean && OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
                                attachDanmakuFragment();
                            } else {
                                if (isFullScreen() && aBoolean) {
                                    attachDanmakuFragment();
                                } else {
                                    detachDanmakuFragment();
                                }
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {

                    }
                });
    }

    // 签到弹窗倒计时，结束时按未签到提交
    private CountDownTimer mRollCallDialogTimer = new CountDownTimer(10000, 1000) {

        // Fires about once a second during the ten-second countdown and shows the remaining
        // seconds rounded up.
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so the +1 rounds up; for example, 9400 ms gives
            // 9 + 1 = 10 and 400 ms gives 0 + 1 = 1.
            int remain = (int) (millisUntilFinished / 1000) + 1;
            // The text is refreshed only while a dialog exists and has not been cancelled.
            if (mRollCallDialog != null && !mRollCallDialog.isCancelled()) {
                mRollCallDialog.getContentView().setText(String.format(getString(R.string.live_rollcall_sign_message), "" + remain));
            }
        }

        @Override
        public void onFinish() {
            // When the countdown runs out and a dialog was shown, the dialog is closed and the
            // roll call is submitted with status "0". No toast follows, because
            // sendRollCallRequest only toasts for status "1".
            if (mRollCallDialog != null) {
                mRollCallDialog.dismiss();
                pollcall_sign_status = "0";
                sendRollCallRequest();
            }
        }
    };
    /**
     * The three roll-call ids come from the last LIVE_BEGIN_SIGNING chat command; the status is
     * "1" when the user taps sign and "0" on timeout.
     */
    private String pollcall_bid = "";
    private String pollcall_sid = "";
    private String pollcall_signid = "";
    private String pollcall_sign_status = "";
    /**
     * Reused by showRollCallDialog unless it reports isCancelled, in which case a new dialog is
     * built.
     */
    MaterialDialog mRollCallDialog;

    /**
     * With a saved bundle, the existing fragment is looked up by its tag first. A new one is
     * created by reflection only when none is found, given the launch extras as arguments, and
     * placed in the portrait container.
     */
    private void attachChatFragment(final Bundle bundle, final boolean isNormal) {
        if (bundle != null) {
            mSmartLiveChatFragment = (EnterpriseLiveChatFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT);
        }
        if (mSmartLiveChatFragment == null) {
            try {
                mSmartLiveChatFragment = EnterpriseLiveChatFragment.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Throws when the activity is already finishing or reflection produced no instance,
            // which stops initDataAndLoadFragment before the player is set up.
            if (isFinishing() || mSmartLiveChatFragment == null) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            mSmartLiveChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
        }
    }

    /**
     * Same restore-or-create pattern as attachChatFragment, but the fragment is handed an
     * IReplayChatHistroy that loads history pages for replayId, and it goes into the same portrait
     * container under its own tag.
     */
    private void attachChatHistroyFragment(final Bundle bundle, final String replayId) {
        if (bundle != null) {
            mLiveRePlayChatHistroyFragment = (LiveRePlayChatHistroyFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG_HISTROY_CHAT);
        }
        if (mLiveRePlayChatHistroyFragment == null) {
            try {
                mLiveRePlayChatHistroyFragment = LiveRePlayChatHistroyFragment.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (isFinishing() || mLiveRePlayChatHistroyFragment == null) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            mLiveRePlayChatHistroyFragment.setArguments(getIntent().getExtras());
            mLiveRePlayChatHistroyFragment.setReplayChatHistroy(new IReplayChatHistroy() {
                @Override
                public Observable<List<ISDPMessage>> getHistoryMessages(final int i, final int i1) {
                    if (mReplayChatHistroyDao == null) {
                        mReplayChatHistroyDao = new ReplayChatHistroyDao();
                    }
                    return mReplayChatHistroyDao.getObservable(replayId, i, i1).flatMap(new Func1<ReplayMessageEntity, Observable<List<ISDPMessage>>>() {
                        @Override
                        public Observable<List<ISDPMessage>> call(final ReplayMessageEntity replayMessageEntity) {
                            // A null entity or null item list gives an empty list, so the fragment
                            // receives an empty page rather than an error.
                            final List<ISDPMessage> l = new ArrayList<>();
                            if (replayMessageEntity != null) {
                                final List<ReplayMessageItems> items = replayMessageEntity.getItems();
                                if (items != null) {
                                    final List<IMMessage> msgs = new ArrayList<>();
                                    for (int j = 0; j < items.size(); j++) {
                                        MessageData messageData = new MessageData();
                                        // Each item is copied into a MessageData with its sender,
                                        // time, content and id. The id comes from Long.parseLong
                                        // on convmsgid, so a non-numeric id throws inside flatMap
                                        // and ends the stream with an error.
                                        messageData.setSender(replayMessageEntity.getItems().get(j).getUser_id());
                                        messageData.setMsg_id(Long.parseLong(replayMessageEntity.getItems().get(j).getConvmsgid()));
                                        messageData.setTime(replayMessageEntity.getItems().get(j).getMsg_time());
                                        messageData.setContent(replayMessageEntity.getItems().get(j).getContent());
                                        // The second argument ties each message to the replay as
                                        // its conversation; items whose conversion returns null
                                        // are skipped, so the page can come out shorter than the
                                        // item count.
                                        IMMessage message = MessageConverter.convert(messageData, replayId, 3);
                                        if (message != null) {
                                            msgs.add(message);
                                        }
                                    }
                                    // The core IMMessage objects go through the IM SDK's own
                                    // converter to reach the ISDPMessage type the history fragment
                                    // expects.
                                    l.addAll(nd.sdp.android.im.core.im.messageImpl.MessageConverter.convertMessages(msgs));
                                }
                            }
                            return Observable.just(l);
                        }
                    });
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_chat_portrait_cos, mLiveRePlayChatHistroyFragment, FRAGMENT_TAG_HISTROY_CHAT).commit();
        }
    }

    /**
     * 开启弹幕视图
     */
    private void attachDanmakuFragment() {
        // Nothing is shown when the chat room feature is off or the user lacks receive permission,
        // which means no overlay appears before onCreateChatFragment has set rbacRcvEnable.
        if (!SmartLiveConfig.isSmartLiveChatRoomEnable()) {
            return;
        }
        if (!rbacRcvEnable) {
            return;
        }
        //创建弹幕Fragment
        if (smartLiveDanmakuFragment == null) {
            // Created once and kept after removal, so later attaches reuse the same instance.
            // Tapping a danmaku item acts as a back press.
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
            smartLiveDanmakuFragment
                    .setOnInnerDanmakuClick(new SmartLiveBiDanmakuFragment.OnInnerDanmakuClick() {
                        @Override
                        public void onDanmakuItemViewClick() {
                            onBackPressed();
                        }

                        @Override
                        public void onDanmakuViewClick() {

                        }
                    });
        }
        FragmentManager manager = getSupportFragmentManager();
        if (!isFinishing()) {
            // Checking both isAdded and the tag avoids a second add of the same fragment. After
            // detachDanmakuFragment removes it, both checks pass again and the instance is
            // re-added rather than shown.
            if (!smartLiveDanmakuFragment.isAdded()
                    && manager.findFragmentByTag("SmartLiveDanmakuFragment") == null) {
                manager.beginTransaction()
                        .add(R.id.fl_danmaku_container, smartLiveDanmakuFragment, "SmartLiveDanmakuFragment")
                        .commitAllowingStateLoss();
            } else {
                manager.beginTransaction()
                        .show(smartLiveDanmakuFragment).commit();
            }
        }
        // In replay mode the red-packet feature of the overlay is turned off on every attach.
        if (xLauncherMode == 1) {
            smartLiveDanmakuFragment.setEnableRedpackage(false);
        }
    }

    /**
     * Uses the same feature and permission guards as attach. It removes the overlay rather than
     * hiding it, with state loss allowed, and swallows any exception so that a status change
     * during teardown cannot crash.
     */
    private void detachDanmakuFragment() {
        if (!SmartLiveConfig.isSmartLiveChatRoomEnable()) {
            return;
        }
        if (!rbacRcvEnable) {
            return;
        }
        try {

            if (!isFinishing()) {
                if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                    getSupportFragmentManager().beginTransaction().remove(smartLiveDanmakuFragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
        }
    }

    private void detachVideoLiveFragment() {
        if (!isFinishing())
            if (mSmartPlayerFragment != null && !mSmartPlayerFragment.isDetached())
                getSupportFragmentManager().beginTransaction().detach(mSmartPlayerFragment);
    }

    /**
     * Subscribes to the player's inner pages. On a non-empty list it shows the tab row with the
     * chat tab first and one tab per page; pages with index >= 0 also get a pager fragment. An
     * empty list or an error hides both the tab row and the pager.
     */
    private void initChildPage() {
        if (mSmartPlayerFragment == null)
            return;
        mSmartPlayerFragment.getChildPagerObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BaseSmartPlayerFragment.InnerPage>>() {
                    @Override
                    public void call(final List<BaseSmartPlayerFragment.InnerPage> innerPages) {
                        if (innerPages != null && innerPages.size() > 0) {
                            tlModel.setVisibility(View.VISIBLE);
                            vpModel.setVisibility(View.GONE);
                            // The chat tab is added first at position 0 with tag -1, so every page
                            // tab sits one position after its pager index.
                            tlModel.addTab(constructTab(tlModel, getString(R.string.live_chat), TAB_CHAT_INDEX));
                            // 展示聊天界面
                            flChatPortraitCos.setVisibility(View.VISIBLE);
                            final ArrayList<BaseFragment> fragments = new ArrayList<>();
                            for (final BaseSmartPlayerFragment.InnerPage innerPage : innerPages) {
                                // Pages with a negative index get a tab but no pager fragment.
                                // Pager positions follow list order, so the indexes of the
                                // remaining pages must match that order for setCurrentItem to land
                                // on the right page.
                                if (innerPage.getIndex() >= 0)
                                    fragments.add(innerPage.getFragment());
                                TabLayout.Tab tab = constructTab(tlModel, getString(innerPage.getNameRes()), innerPage.getIndex());
                                tlModel.addTab(tab);
                            }
                            // The listener is registered after all tabs are added. TabLayout's
                            // automatic selection of the first tab therefore does not reach
                            // tabListener, and the pager stays hidden as set above.
                            TabLayoutHelper.addOnTabSelectedListener(tlModel, tabListener);
                            ModelFragmentAdapter modelFragmentAdapter
                                    = new ModelFragmentAdapter(getSupportFragmentManager(), fragments);
                            vpModel.setAdapter(modelFragmentAdapter);

                            // 如果有分段列表
                            for (final BaseSmartPlayerFragment.InnerPage innerPage
                                    : innerPages) {
                                // A segment page is selected up front. Its tab lives at index + 1
                                // because of the leading chat tab; for example, a segment page
                                // with index 0 is at tab position 1 and pager page 0.
                                if (innerPage.getId() == R.id.sl_play_tab_segment) {
                                    TabLayout.Tab pos = tlModel.getTabAt(innerPage.getIndex() + 1);
                                    if (pos != null) {
                                        pos.select();
                                    }

                                    vpModel.setVisibility(View.VISIBLE);
                                    vpModel.setCurrentItem(innerPage.getIndex());
                                }
                            }

                        } else {
                            tlModel.setVisibility(View.GONE);
                            vpModel.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        tlModel.setVisibility(View.GONE);
                        vpModel.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Reads the launch extras to decide between live and replay, attaches the matching chat
     * fragment, asks the main presenter about chat permissions, and then places the player
     * fragment. With no extras the activity is closed, and initComponent sees isFinishing and
     * stops.
     */
    private void initDataAndLoadFragment(final Bundle bundle) {
        final Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra == null) {
            // Calls the parent class's finish directly, so this class's finish override, which
            // hides the keyboard, is skipped here.
            EnterpriseLivePlayActivity.super.finish();
            return;
        }
        // The mode defaults to 0 (live) when the extra is absent; 1 selects the replay player and
        // replay-only branches throughout the class.
        if (bundleExtra.containsKey("INTENT_KEY_LAUNCH_MODE"))
            xLauncherMode = bundleExtra.getInt("INTENT_KEY_LAUNCH_MODE");
        String id = "0";
        String poster = "";
        int display_id = 0;
        if (bundleExtra.containsKey("INTENT_KEY_BROADCAST")) {
            final VideoLiveBroadcast videoLiveBroadcast
                    = (VideoLiveBroadcast) getIntent().getExtras().getParcelable("INTENT_KEY_BROADCAST");
            // display_id is 1 when a broadcast parcel is present and 0 when the key exists but the
            // parcel is null, in which case id stays "0" and poster stays empty.
            display_id = videoLiveBroadcast == null ? 0 : 1;
            id = videoLiveBroadcast == null ? "0" : videoLiveBroadcast.getBid();
            poster = videoLiveBroadcast == null ? "" : videoLiveBroadcast.getBannerPath();

            // Seat ids and login type are kept in fields because seat_hid is passed to the live
            // player and loginType later goes to the chat fragment in notifyChatRoomMsg.
            seat_hid = videoLiveBroadcast == null ? "0" : videoLiveBroadcast.getSeat_hid();
            seat_bid = videoLiveBroadcast == null ? "0" : videoLiveBroadcast.getBid();
            loginType = videoLiveBroadcast == null ? 0 : videoLiveBroadcast.getLogin_type();

            attachChatFragment(bundle, xLauncherMode == 0 ? true : false);
        } else if (bundleExtra.containsKey("INTENT_KEY_REPLAY")) {
            final ReplayEntity replayEntity
                    = getIntent().getExtras().getParcelable("INTENT_KEY_REPLAY");
            display_id = replayEntity == null ? 0 : 1;
            id = replayEntity == null ? "0" : replayEntity.getReplay_id();
            // For a replay, synced history uses the read-only history fragment; otherwise the
            // regular chat fragment is used. When neither extra key is present, no chat fragment
            // is attached at all.
            if (OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
                attachChatHistroyFragment(bundle, id + "");
            } else {
                attachChatFragment(bundle, xLauncherMode == 0 ? true : false);
            }
        }
        // Called after the chat fragment is in place, so permission results delivered to
        // onCreateChatFragment can find mSmartLiveChatFragment.
        mLivePlayerMainPresenter.rbacChatFragment(bundle);
        if (mSmartPlayerFragment == null) {
            // Live mode passes display_id, id, poster and seat_hid; replay mode passes the replay
            // id both as its id and as its last argument.
            if (xLauncherMode == 0) {
                mSmartPlayerFragment
                        = EnterpriseLivePlayerFragment.newInstance(display_id, id, poster, seat_hid);
            } else {
                mSmartPlayerFragment
                        = EnterpriseLiveReplayFragment.newInstance(id, poster, id + "");
            }
        }
        //替换而不是添加
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_player_container, mSmartPlayerFragment, FRAGMENT_TAG_DISPLAY).commitAllowingStateLoss();
    }

    /**
     * Defaults used when the broadcast extra is missing or null; they are filled in from the
     * broadcast in initDataAndLoadFragment.
     */
    String seat_hid = "";
    String seat_bid = "0";
    long loginType = 0;

    /**
     * Picks the download button state from the SharedPreferences JSON stored under the replay id.
     * No cache entry gives state 1. A changed URL or a completed file that is gone clears the
     * entry and gives 1. isDeleted gives 1, isAdd or isError give 2, and a completed file that
     * still exists gives 3. Any other result leaves the button unchanged.
     */
    private void initDownloadBtn() {
        //不支持下载或不是mp4时隐藏下载按钮
        if (!mSmartPlayerFragment.hasDownloadAbility()
                || !replayEntity.getReplayPath().toLowerCase().endsWith(".mp4")) {
            // Hidden when the player cannot download or the replay path does not end in .mp4,
            // compared case-insensitively; for example, a path ending ".MP4" passes the check.
            setDownloadBtnStatus(3);
            return;
        }
        String cacheJson = new SharedPreferencesUtil(this).getString(replayEntity.getReplay_id() + "");
        String downloadUrl = "";
        if (TextUtils.isEmpty(cacheJson)) {//没有缓存过
            setDownloadBtnStatus(1);
            return;
        }
        //缓存的taskid
        String cacheTaskId = "";
        //缓存的状态
        String cacheReplayResult = "";
        //缓存完成 文件绝对地址
        String cacheAbsolutePath = "";
        // A malformed cache entry leaves all four values empty. The empty download URL then
        // differs from any non-empty replay path, so the entry is cleared below and the button
        // returns to state 1.
        try {
            Map<String, Object> map = JsonUtils.json2map(cacheJson);
            if (map.containsKey("LocalPath")) {
                cacheAbsolutePath = map.get("LocalPath").toString();
            }

            if (map.containsKey("TaskId")) {
                cacheTaskId = map.get("TaskId").toString();
            }
            if (map.containsKey("ilc_replay_cache_result")) {
                cacheReplayResult = map.get("ilc_replay_cache_result").toString();
            }
            if (map.containsKey("DownloadUrl")) {
                downloadUrl = map.get("DownloadUrl").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String replayPath = replayEntity.getReplayPath();

        if (replayPath.startsWith("http://")) {
            replayPath = replayPath.replaceAll("http://", "https://");
        }
        //地址不一致删除 并且添加新的
        if (!downloadUrl.equals(replayPath)) {
            //删除缓存任务
            if (!TextUtils.isEmpty(cacheTaskId)) {
                // When the cached task id is known, the app factory is asked to delete the old
                // cache task before the stored entry is blanked.
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("TaskId", Long.parseLong(cacheTaskId));
                AppFactory.instance().getIApfEvent().triggerEvent(getApplicationContext(),
                        "ilc_replay_delete_cache", mapScriptable);
            }
            //更新本地缓存状态
            new SharedPreferencesUtil(this).putString(replayEntity.getReplay_id() + "", "");
            setDownloadBtnStatus(1);
            return;
        }

        if ("isDeleted".equals(cacheReplayResult)) {//缓存被删除
            setDownloadBtnStatus(1);
            return;
        }

        if ("isError".equals(cacheReplayResult)//缓存失败
                || "isAdd".equals(cacheReplayResult)) {//已经添加到缓存列表
            setDownloadBtnStatus(2);
            return;
        }

        // A completed task counts only with a non-empty local path; an existing file hides the
        // button and tells the user the replay is already cached.
        if ("isCompleted".equals(cacheReplayResult) && !TextUtils.isEmpty(cacheAbsolutePath)) {//缓存完成
            if (new File(cacheAbsolutePath).exists()) {
                setDownloadBtnStatus(3);
                RemindUtils.instance.showMessage(this, getString(R.string.live_replay_cache_iscache), 1);
                return;
            } else {
                //删除缓存任务
                if (!TextUtils.isEmpty(cacheTaskId)) {
                    // The completed file no longer exists, so the old task is deleted and the
                    // entry cleared, offering a fresh download.
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("TaskId", Long.parseLong(cacheTaskId));
                    AppFactory.instance().getIApfEvent().triggerEvent(getApplicationContext(),
                            "ilc_replay_delete_cache", mapScriptable);
                }
                //更新本地缓存状态
                new SharedPreferencesUtil(this).putString(replayEntity.getReplay_id() + "", "");
                setDownloadBtnStatus(1);
                return;
            }
        }
    }

    private void setDownloadBtnStatus(final int downloadStatus) {

        /*
         * 下载按钮的状态 1.可下载 2.已加入缓存 3.不显示
         */
        if (downloadStatus == 1) {
            // State 1 routes clicks to this activity's onClick, whose iv_download branch starts
            // caching after the network checks.
            findViewById(R.id.iv_download).setBackgroundResource(R.drawable.live_icon_download_normal);
            findViewById(R.id.iv_download).setOnClickListener(this);
            findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
        }
        if (downloadStatus == 2) {
            // State 2 replaces the click listener with one that only shows the already-added
            // toast, so a second cache task cannot be started from the button.
            findViewById(R.id.iv_download).setBackgroundResource(R.drawable.live_icon_download_pressed);
            findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Toast.makeText(EnterpriseLivePlayActivity.this, R.string.live_replay_cache_isadd, Toast.LENGTH_SHORT).show();
                }
            });
            findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
        }
        if (downloadStatus == 3) {
            // Only visibility changes for state 3; values other than 1, 2 and 3 leave the button
            // untouched.
            findViewById(R.id.iv_download).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the chat room and takes the first pinned item as the top message, storing its sender
     * and content. An empty room id skips the request, an empty item list hides the pinned bar,
     * and errors are only printed.
     */
    private void initLiveTopNews(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            GetChatRoomsDao dao = new GetChatRoomsDao(roomId);
            dao.getObservable(null).flatMap(new Func1<ChatRoomEntity, Observable<Pair<Integer, String>>>() {
                @Override
                public Observable<Pair<Integer, String>> call(final ChatRoomEntity chatRoomEntity) {
                    List<LiveTopNews> items = chatRoomEntity.room.msg_content.items;
                    if (CollectionUtils.isEmpty(items)) {
                        // A null pair signals "no pinned message" to the subscriber, which then
                        // hides the bar instead of drawing text.
                        return Observable.just((Pair<Integer, String>) null);
                    }
                    LiveTopNews liveTopNews = items.get(0);
                    senderUid = liveTopNews.getSender_uid();
                    topMessage = liveTopNews.getContent();
                    return Observable.just(new Pair<Integer, String>
                            (senderUid, topMessage));
                }
            }).subscribe(new Action1<Pair<Integer, String>>() {
                @Override
                public void call(final Pair<Integer, String> listObservable) {
                    if (listObservable == null) {
                        mSmartLiveChatFragment.setChatTopNewsVisibility(View.INVISIBLE);
                        return;
                    }
                    // The fields are written again from the pair so that the values shown are the
                    // ones later redrawn by resizeChatFragment.
                    topMessage = listObservable.second;
                    senderUid = listObservable.first;
                    mSmartLiveChatFragment.setChatTopNewsVisibility(View.VISIBLE);
                    mSmartLiveChatFragment.setTvChatTopNewsText(senderUid, topMessage, getResources().getColor(R.color.color1), true);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    //don't deal this error,just print to see
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void initProducts() {
        final ProductDao dao = new ProductDao();
        dao.get().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(final List<Product> products) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {

                    }
                });
    }

    /**
     * Must run after initDataAndLoadFragment, because every branch asks mSmartPlayerFragment for
     * its abilities.
     */
    private void initTitleMenu() {
        // Share requires both the global config switch and the player's share ability.
        if (SmartLiveConfig.issShareEnable() && mSmartPlayerFragment.hasShareAbility()) {
            findViewById(R.id.iv_share).setOnClickListener(this);
            findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
        // 切换清晰度
        if (mSmartPlayerFragment.hasWatchTypeAbility()) {
            mTvSwitchWatchType.setOnClickListener(this);
            mTvSwitchWatchType.setVisibility(View.VISIBLE);
        } else {
            mTvSwitchWatchType.setVisibility(View.GONE);
        }

        //弹幕
        if (!mSmartPlayerFragment.hasDanmuAbility() || OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE != 1) {
            // The danmaku button is shown only when the player supports danmaku and replay history
            // sync is 1; otherwise it stays hidden.
            findViewById(R.id.iv_danmu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_danmu).setOnClickListener(this);
            findViewById(R.id.iv_danmu).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_danmu)).setImageResource(mIsDisplayDanmaku ? R.drawable.ndl_live_danmu_normal : R.drawable.ndl_live_danmu_pressed);
            // The current switch state is published once so that listeners of the manager's status
            // stream start with the same value as the button icon.
            DanmakuManager.getInstance(getApplicationContext())
                    .notifyDisplayStatusChange(mIsDisplayDanmaku);
        }
    }

    /**
     * Shrinks the view's layout height from its current value to 0 over 250 ms and sets it to GONE
     * at the end, so the space is freed only after the animation.
     */
    private void closeAnimate(final View view) {
        final ValueAnimator mAnimator = createDropAnimator(view, view.getHeight(), 0);
        mAnimator.setDuration(250);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }

    /**
     * The index is stored as the tab's tag, which tabListener later unboxes to choose the pager
     * page or hide the pager.
     */
    private TabLayout.Tab constructTab(final TabLayout tabLayout, final String name, int index) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(name);
        tab.setTag(index);
        return tab;
    }

    /**
     * Returns an animator that writes each animated int straight into the view's layout height, in
     * pixels; callers set the duration and start it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void openAnimate(final View view) {
        int height = view.getHeight();
        // Height grows by 30 dp converted to pixels by ScreenUtils, for example from 0 to 30 dp
        // after closeAnimate.
        final ValueAnimator mAnimator = createDropAnimator(view, height, height + ScreenUtils.dip2px(view.getContext(), 30));
        // Visibility is set at the start so the growing view is drawn from its first frame.
        mAnimator.setDuration(250);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        mAnimator.start();
    }

    /**
     * -1 is MATCH_PARENT. Landscape makes the display part fill the screen; any other orientation
     * keeps full width and uses the smart_live_player_height dimension for the height.
     */
    private void reSizeDisplayPart(final int orientation) {
        //如过全屏展开，如果不是全屏收微缩
        if (rlDisplayPart == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rlDisplayPart.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = -1;
            layoutParams.width = -1;
            rlDisplayPart.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = -1;
            layoutParams.height = (int) getResources().getDimension(R.dimen.smart_live_player_height);
            rlDisplayPart.setLayoutParams(layoutParams);
        }

    }

    /**
     * Moves the chat fragment between the portrait and landscape containers and picks its show
     * mode from the permissions. Nothing happens when the chat feature is off or the chat room
     * status is 0, and the display part is resized separately by reSizeDisplayPart.
     */
    private void resizeChatFragment(final int orientation) {
        if (!SmartLiveConfig.isSmartLiveChatRoomEnable()) {
            return;
        }
        if (SmartLiveChatRoomEngine.CHATROOM_STATUS == 0) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llPlayerMidBar.setVisibility(View.GONE);
            smartLiveToolsBar.setVisibility(View.VISIBLE);
            flChatPortraitCos.setVisibility(View.GONE);
            flChatLandscapeCos.setVisibility(View.VISIBLE);

            if (mSmartLiveChatFragment != null) {
                mSmartLiveChatFragment.setChatTopNewsVisibility(View.INVISIBLE);
                // The fragment is removed and pending transactions are executed right away, so it
                // is fully detached from the old container before it is placed in the new one.
                manager.beginTransaction().remove(mSmartLiveChatFragment).commit();
                manager.executePendingTransactions();
                // Landscape: receive-only gives EMPTY_MODE, any send permission gives INPUT_MODE,
                // and no permission leaves the fragment removed. For example, send=true with
                // receive=false still uses INPUT_MODE.
                if (rbacRcvEnable || rbacSendEnable) {
                    if (rbacRcvEnable && !rbacSendEnable) {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                        manager.beginTransaction().replace(R.id.fl_chat_landscape_cos
                                , mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    } else {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.INPUT_MODE);
                        manager.beginTransaction().replace(R.id.fl_chat_landscape_cos
                                , mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    }
                }
            }
        } else {
            // Portrait shows the mid bar again but does not touch the tools bar, and the pinned
            // message is redrawn from the cached senderUid and topMessage.
            llPlayerMidBar.setVisibility(View.VISIBLE);

            flChatLandscapeCos.setVisibility(View.GONE);
            flChatPortraitCos.setVisibility(View.VISIBLE);
            if (mSmartLiveChatFragment != null) {
                mSmartLiveChatFragment.setChatTopNewsVisibility(View.VISIBLE);
                mSmartLiveChatFragment.setTvChatTopNewsText(senderUid, topMessage, getResources().getColor(R.color.color1), true);
                manager.beginTransaction().remove(mSmartLiveChatFragment).commit();
                manager.executePendingTransactions();
                //根据收发权限切换显示模式
                if (!rbacRcvEnable) {
                    // Portrait: no receive gives EMPTY_MODE, receive without send gives READ_MODE,
                    // and both give FULL_MODE. Unlike landscape, the fragment is always re-added.
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                    manager.beginTransaction().replace(R.id.fl_chat_portrait_cos
                            , mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                } else {
                    if (!rbacSendEnable) {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
                        manager.beginTransaction().replace(R.id.fl_chat_portrait_cos
                                , mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    } else {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.FULL_MODE);
                        manager.beginTransaction().replace(R.id.fl_chat_portrait_cos
                                , mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    }
                }
            }
        }
        // The landscape input area is pushed in after the fragment is placed;
        // setLandscapeChatFragmentPushAnimation returns early unless the requested orientation is
        // landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeChatFragmentPushAnimation(true);
        }
    }

    private void resizeDocumentFragment(int orientation) {
    }

    /**
     * Submits the stored roll-call ids with the current sign status. Only a status of "1" shows a
     * success or failure toast, so a timeout submission with "0" is silent either way.
     */
    private void sendRollCallRequest() {
        try {
            LiveRollCallDao liveRollCallDao = new LiveRollCallDao();
            liveRollCallDao.getObservable(pollcall_bid, pollcall_sid, pollcall_signid, pollcall_sign_status)
                    .subscribe(new Action1<LiveRollCallResp>() {
                        @Override
                        public void call(final LiveRollCallResp liveRollCallResp) {
                            if (pollcall_sign_status.equals("1")) {
                                Toast.makeText(EnterpriseLivePlayActivity.this, R.string.live_rollcall_sign_succ, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            if (pollcall_sign_status.equals("1")) {
                                Toast.makeText(EnterpriseLivePlayActivity.this, R.string.live_rollcall_sign_fail, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the replay id, name, duration, banner URL and raw replay path to the app factory as a
     * cache request; without a loaded replay it does nothing.
     */
    private void triggerEventStartDownloadTask() {
        if (replayEntity != null) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("ReplayId", replayEntity.getReplay_id());
            mapScriptable.put("Name", replayEntity.getReplayName());
            mapScriptable.put("Duration", replayEntity.getDuration());
            mapScriptable.put("BannerUrl", replayEntity.getMask().getBanner_url());
            mapScriptable.put("DownloadUrl", replayEntity.getReplayPath());
            AppFactory.instance().getIApfEvent().triggerEvent(getApplicationContext(), "ilc_replay_cache", mapScriptable);
        }
    }

    /**
     * Danmaku are added only when replay history sync is 1 and the overlay exists and is not
     * detached. Messages whose sender equals the current user id, compared as strings, are flagged
     * as the user's own.
     */
    public void addDanmaku(final ISDPMessage sdpMsg) {
        if (OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                //自己发送的消息单独标记
                if (sdpMsg.getSender().equals("" + UCManager.getInstance().getCurrentUserId())) {
                    smartLiveDanmakuFragment.addDanmaku(sdpMsg, true, 0);
                } else {
                    smartLiveDanmakuFragment.addDanmaku(sdpMsg, false, 0);
                }
            }
        }
    }

    /**
     * The presenters can ask this before updating views; it is false once the activity is
     * finishing.
     */
    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    /**
     * Changes only the requested orientation; the layout work happens in onConfigurationChanged
     * when the system applies it.
     */
    public void changeOrientation(final boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The chat fragment sees every touch first. When it reports the event handled, the activity's
     * normal dispatch is skipped, and an exception anywhere makes the event count as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent params) {
        try {
            //通知内容
            if (mSmartLiveChatFragment == null || !mSmartLiveChatFragment.dispatchTouchEvent(params))
                return super.dispatchTouchEvent(params);
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The keyboard is hidden before finishing so it does not remain after the screen closes.
     */
    @Override
    public void finish() {
        //finish的时候，关闭软键盘
        KeyboardUtils.hideSoftInput(getApplicationContext());
        super.finish();
    }

    @Override
    public int getChatRoomMemberNum() {
        return chatRoomMemberNum;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_enterprise_live_play;
    }

    /**
     * Delegates to the player fragment, so it requires initDataAndLoadFragment to have created
     * one.
     */
    @Override
    public LivePlayMsg getLivePlayMsg() {
        return mSmartPlayerFragment.getLivePlayMsg();
    }

    /**
     * Reports whether the top tools bar is currently visible.
     */
    @Override
    public boolean getToolsBarVisibility() {
        return smartLiveToolsBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Binds the views, creates both presenters, and then loads the fragments. The presenters must
     * exist first because initDataAndLoadFragment calls the main presenter.
     */
    @Override
    public void initComponent(final Bundle bundle) {
        softKeyboardSizeWatchLayout = (RelativeLayout) findViewById(R.id.rl_smart_live_main_root);
        mTvSwitchWatchType = (TextView) findViewById(R.id.tvSwitchWatchType);
        rlDisplayPart = (RelativeLayout) findViewById(R.id.rl_display_part);
        smartLiveToolsBar = findViewById(R.id.smart_live_tools_bar);
        flPlayerContainer = (FrameLayout) findViewById(R.id.fl_player_container);
        flChatLandscapeCos = (FrameLayout) findViewById(R.id.fl_chat_landscape_cos);
        flChatPortraitCos = (FrameLayout) findViewById(R.id.fl_chat_portrait_cos);
        llPlayerMidBar = (LinearLayout) findViewById(R.id.ll_player_mid_bar);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tvSystemContent = (TextView) findViewById(R.id.tv_systemContent);
        tlModel = (TabLayout) findViewById(R.id.tl_model);
        vpModel = (CustomViewPager) findViewById(R.id.vp_model);
        vpModel.setScanScroll(false);
        //添加返回键
        findViewById(R.id.smart_live_tools_bar_back).setOnClickListener(this);
        //初始化主P
        mLivePlayerMainPresenter = new SmartLivePlayerMainPresenter(this);
        mLiveMemberPresenter = new LiveMemberPresenter(this, this);
        //查询是否有聊天权限，加载播放的资源
        initDataAndLoadFragment(bundle);
        // No launch extras makes initDataAndLoadFragment finish the activity; returning here keeps
        // initTitleMenu from touching a player fragment that was never created.
        if (isFinishing()) {
            return;
        }
        //标题栏的隐藏显示处理
        initTitleMenu();
        //弹幕模块
        addDanmakuConfig();
        // Requests the product list on an io thread.
        initProducts();
    }

    /**
     * The activity is added to PlayActivityStack before the parent finishes its setup.
     */
    @Override
    public boolean initDataUponLoadXML(Bundle bundle) {
        PlayActivityStack.add(this);
        return super.initDataUponLoadXML(bundle);
    }

    /**
     * Follows the requested orientation rather than the current configuration; before any request
     * it is SCREEN_ORIENTATION_UNSPECIFIED, so this returns false even if the device is held
     * sideways.
     */
    @Override
    public boolean isFullScreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isKeyboardShown() {
        return KeyboardUtils.isKeyboardShown(softKeyboardSizeWatchLayout);
    }

    /**
     * Called when the live stream data is ready. It builds the tab row and copies the reward,
     * red-packet and forbidden-word settings from the player into the chat fragment, which it
     * expects to exist.
     */
    @Override
    public void liveLoadComplete(final LivePlayMsg liveMsg) {
        //初始化分段 - 也就是获取下一层的层级
        initChildPage();
        // The reward extra is set only when the reward type is non-empty; otherwise the chat
        // fragment keeps its current setting.
        if (!TextUtils.isEmpty(liveMsg.getRewardType())) {
            mSmartLiveChatFragment.enableExtra(mSmartPlayerFragment.hasRewardAbility());
        }
        mSmartLiveChatFragment.enableRedpacket(mSmartPlayerFragment.hasRedpacketAbility());
        mSmartLiveChatFragment.setForbid_word(mSmartPlayerFragment.getVideoLiveBroadcast().getForbid_word());
    }

    /**
     * Sends a one-off member count request and then starts polling for the same room.
     */
    @Override
    public void notifyChatRoomMember(final String chatRoomId, boolean isRequest) {
        //获取当前直播间用户总数
        mLiveMemberPresenter.requestRoomMemberAccount(chatRoomId, isRequest);
        mLiveMemberPresenter.startRoomMemberAccountPolling(chatRoomId);
    }

    @Override
    public void notifyChatRoomMsg(final String title, final String chatRoomId, final BaseException e) {
        // On error, the message is shown only if non-empty, and the title and chat room id are
        // left as they are.
        if (e != null) {
            String errMsg = e.getMessage();
            if (errMsg != null && errMsg.length() > 0)
                RemindUtils.instance.showMessage(getApplication(), errMsg);
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            // Single line, MARQUEE ellipsizing and a selected state are set together so the title
            // scrolls; a repeat limit of 1 scrolls it once, and clicking the title applies the
            // same settings again.
            tvLiveTitle.setText(title);
            tvLiveTitle.setFocusable(true);
            tvLiveTitle.setFocusableInTouchMode(true);
            tvLiveTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvLiveTitle.setMarqueeRepeatLimit(1);
            tvLiveTitle.setSingleLine(true);
            tvLiveTitle.setSelected(true);
            tvLiveTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    tvLiveTitle.setFocusable(true);
                    tvLiveTitle.setFocusableInTouchMode(true);
                    tvLiveTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvLiveTitle.setMarqueeRepeatLimit(1);
                    tvLiveTitle.setSingleLine(true);
                    tvLiveTitle.setSelected(true);
                }
            });
        } else {
            tvLiveTitle.setText("");
        }
        // The chat fragment gets the room id with the login type read from the broadcast, and the
        // pinned message is then fetched for that room.
        if (mSmartLiveChatFragment != null) {
            //设置聊天室ID
            mSmartLiveChatFragment.setChatRoomId(chatRoomId, loginType);
            initLiveTopNews(chatRoomId);
        }

    }

    /**
     * 数据不为空时初始化分段页
     */
    @Override
    public void notifyDataIsEmpty(final boolean isEmpty) {
        // Called by the segment list host; non-empty data rebuilds the tab row through
        // initChildPage.
        if (!isEmpty) {
            initChildPage();
        }
    }

    @Override
    public void notifyReplayDownloadViewStatus(String status) {
        // Uses the same status strings as initDownloadBtn, but only isAdd, isError and isCompleted
        // change the button here; for example, isDeleted leaves it as it was.
        if ("isAdd".equals(status) || "isError".equals(status)) {
            setDownloadBtnStatus(2);
        }
        if ("isCompleted".equals(status)) {
            setDownloadBtnStatus(3);
        }

    }

    @Override
    public void notifyWatchTypeText(final String text) {
        if (mTvSwitchWatchType != null && !TextUtils.isEmpty(text)) {
            mTvSwitchWatchType.setText(TextUtils.isEmpty(text) ? "---" : text);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are forwarded; the request and result codes and the intent
        // go to the app factory's event_authorize_callback handlers.
        if (data == null) {
            return;
        }
        MapScriptable params = new MapScriptable();
        params.put("share_request_code", requestCode);
        params.put("share_result_code", resultCode);
        params.put("share_data", data);
        AppFactory.instance().getIApfEvent().triggerEvent(this, "event_authorize_callback", params);
    }

    @Override
    public void onChatError() {
        // A chat error closes the whole activity through the keyboard-hiding finish.
        finish();
    }

    @Override
    public boolean onChildInterruptBackPressed() {
        // Back presses are offered to the chat fragment first; a missing fragment never
        // intercepts.
        return mSmartLiveChatFragment != null && mSmartLiveChatFragment.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        final int viewId = view.getId();
        if (viewId == R.id.smart_live_tools_bar_back) {
            onBackPressed();
        } else if (viewId == R.id.tvSwitchWatchType) {
            // Quality switching is left to the player fragment; the chosen type comes back through
            // onSwitchWatchType.
            if (mSmartPlayerFragment != null) {
                mSmartPlayerFragment.popupSwitchWatchType();
            }
        } else if (viewId == R.id.iv_share) {//分享到社交网络
            if (mSmartPlayerFragment != null) {
                // The share event is logged under the replay or live label according to the launch
                // mode before the player shares.
                if (xLauncherMode == 1) {
                    VLCEventDao.onEvent("vlc_live_share", "回放");
                } else {
                    VLCEventDao.onEvent("vlc_live_share", "直播");
                }
                mSmartPlayerFragment.send2Social();
            }
        } else if (viewId == R.id.iv_danmu) { //弹幕开关,设置弹幕显示隐藏
            // Flips the switch, logs the on or off event, updates the icon and publishes the
            // state; the subscription from addDanmakuConfig then attaches or detaches the overlay.
            mIsDisplayDanmaku = !mIsDisplayDanmaku;
            VLCEventDao.onEvent("vlc_live_barrage", mIsDisplayDanmaku ? "开弹幕" : "关弹幕");
            ((ImageView) findViewById(R.id.iv_danmu)).setImageResource(mIsDisplayDanmaku ? R.drawable.ndl_live_danmu_normal : R.drawable.ndl_live_danmu_pressed);
            DanmakuManager.getInstance(getApplicationContext())
                    .notifyDisplayStatusChange(mIsDisplayDanmaku);
        } else if (viewId == R.id.iv_download) { //缓存
            //断网
            if (!new ReconnectCallback(this).isNetworkAvailable(this)) {
                // With no network a toast is shown and nothing starts. On Wi-Fi caching starts at
                // once; on other networks the user must confirm in a dialog first.
                Toast.makeText(this, getString(R.string.live_remind_net_is_off_line), Toast.LENGTH_SHORT).show();
                return;
            }
            //有网络并且是wifi直接触发缓存
            if (new ReconnectCallback(this).isWifiConnected(this)) {
                triggerEventStartDownloadTask();
            } else {
                //非wifi网络，先确认
                new AlertDialog.Builder(this)
                        .setMessage(R.string.live_network_confirm_start_task)
                        .setPositiveButton(R.string.live_network_go_on, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                triggerEventStartDownloadTask();
                            }
                        })
                        .setNegativeButton(R.string.live_network_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Runs only when the activity handles orientation changes itself; exceptions from resizing
        // are swallowed so a layout problem does not crash the rotation.
        super.onConfigurationChanged(newConfig);
        try {
            reSizeDisplayPart(newConfig.orientation);
            resizeChatFragment(newConfig.orientation);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateChatFragment(final Bundle bundle, final boolean rbacSendEnable, final boolean rbacRcvEnable) {

        // Stores the permissions used later by danmaku attach and detach and by
        // resizeChatFragment.
        this.rbacSendEnable = rbacSendEnable;
        this.rbacRcvEnable = rbacRcvEnable;
        // Synced replay history shows the overlay in any orientation, so it is attached here as
        // soon as the receive permission is known.
        if (xLauncherMode == 1 && OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            attachDanmakuFragment();
        }
        // In replay mode with synced history the chat-history fragment is used instead, so this
        // field can be null and the block is skipped.
        if (mSmartLiveChatFragment != null) {
            //没有接收权限，展示空Fragment
            if (!this.rbacRcvEnable) {
                //如果不能接发直接显示空状态
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
            } else {
                // Receive without send gives READ_MODE; having both keeps whatever mode the
                // fragment already has.
                if (!this.rbacSendEnable) {//有接收权限，没有发送权限
                    //展示阅读模式
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
                }
            }
            // The history button shows only in live mode with VIEW_HISTROY_MESSAGE not equal to 0;
            // replay mode always hides it.
            if (xLauncherMode == 0) {//直播模式
                if (OrgConfig.VIEW_HISTROY_MESSAGE == 0) {
                    mSmartLiveChatFragment.setChatHistroyVisibility(View.INVISIBLE);
                } else {
                    mSmartLiveChatFragment.setChatHistroyVisibility(View.VISIBLE);
                }
            } else {//回播模式，不显示查看聊天室历史记录按钮
                mSmartLiveChatFragment.setChatHistroyVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the chat fragment is told to finish first, then the player fragment is
        // handled, then both presenters are destroyed, the danmaku subscription dropped and the
        // roll-call timer cancelled, all before super.onDestroy.
        if (mSmartLiveChatFragment != null)
            mSmartLiveChatFragment.onFinish();

        //fragment在销毁前先销毁播放器fragment
        detachVideoLiveFragment();
        //如果有主P则进行销毁
        if (mLivePlayerMainPresenter != null)
            mLivePlayerMainPresenter.destroy();
        // The member presenter also started the room count polling in notifyChatRoomMember.
        if (mLiveMemberPresenter != null)
            mLiveMemberPresenter.destroy();
        //取消弹幕全局状态订阅
        if (danmakuVisableSubscription != null)
            danmakuVisableSubscription.unsubscribe();
        if (mRollCallDialogTimer != null)
            mRollCallDialogTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDisplayInnerItemClick(final ReplaySegment mReplaySegmentItem) {
        // The player switches to the chosen segment; the title changes only when the segment has a
        // non-empty title, so untitled segments keep the previous one.
        mSmartPlayerFragment.changeDisplayData(mReplaySegmentItem);
        if (!TextUtils.isEmpty(mReplaySegmentItem.getTitle())) {
            tvLiveTitle.setText(mReplaySegmentItem.getTitle());
        }
    }

    @Override
    public void onKickedByAnotherLogin() {
        // The system banner grows in with openAnimate only when it is hidden; the text is replaced
        // either way.
        if (tvSystemContent.getVisibility() == View.GONE) {
            openAnimate(tvSystemContent);
        }
        tvSystemContent.setText(getString(R.string.live_smart_chat_room_kicked_by_another_login));
    }

    @Override
    public void onLiveDebugProcess(final long delta) {
        // A delta of 1 or less ends the debug state; larger values leave isDebug unchanged.
        if (delta <= 1)
            isDebug = false;
    }

    @Override
    public void onLiveDebugStart() {
        // The tag on tvMembers marks that debug state now comes from these callbacks, so the
        // two-argument refreshChatRoomAccount stops reading isDebuging from the broadcast.
        tvMembers.setTag(true);
        isDebug = true;
    }

    @Override
    public void onLoginSuccess() {
        if (mLivePlayerMainPresenter != null) {
            // The banner is shown at once at 30 dp without animation, shows the success text, and
            // collapses after 2000 ms if it is still visible then.
            if (tvSystemContent.getVisibility() == View.GONE) {
                tvSystemContent.setVisibility(View.VISIBLE);
                tvSystemContent.setHeight(ScreenUtils.dip2px(tvSystemContent.getContext(), 30));
            }
            tvSystemContent.setText(getString(R.string.live_smart_chat_room_server_login_success));
            tvSystemContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvSystemContent.getVisibility() == View.VISIBLE) {
                        closeAnimate(tvSystemContent);
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onMessageReceived(final ISDPMessage sdpMsg) {
        // Text messages become danmaku only when full screen and the overlay is present and not
        // detached; messages from others are never flagged as own.
        if (sdpMsg instanceof ITextMessage) {
            //如果全屏展开，则弹幕进行添加
            if (isFullScreen() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached())
                smartLiveDanmakuFragment.addDanmaku(sdpMsg, false, 0);
        } else if (sdpMsg instanceof ICustomMessage) {
            // The raw JSON of a custom message is read for its cmd key; messages without one add
            // no danmaku and change nothing else here, though they are still passed to the player
            // below.
            try {
                Map<String, Object> tMap = JsonUtils.json2map(sdpMsg.getRawMessage());
                if (tMap != null && tMap.containsKey("cmd")) {
                    String cmd = tMap.get("cmd").toString();
                    if ("REWARD".equals(cmd)) {
                        //如果全屏展开，则弹幕进行添加
                        if (isFullScreen() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached())
                            smartLiveDanmakuFragment.addDanmaku(sdpMsg, false, 0);
                    } else if ("LIVE_TOP_MESSAGES".equals(cmd)) {
                        // An empty message or empty item list clears the cached pinned text and
                        // hides the bar, so a pin does not outlive the broadcast.
                        Map<String, Object> message = (Map<String, Object>) tMap.get("message");
                        //防止直播结束TopText还在
                        if (MapUtils.isEmpty(message)) {
                            topMessage = "";
                            mSmartLiveChatFragment.setChatTopNewsVisibility(View.INVISIBLE);
                        } else {
                            ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) message.get("items");
                            if (items == null || items.size() == 0) {
                                topMessage = "";
                                mSmartLiveChatFragment.setChatTopNewsVisibility(View.INVISIBLE);
                            } else {
                                // Only the first item is kept. It is redrawn at once only when
                                // portrait was explicitly requested; otherwise resizeChatFragment
                                // draws the cached values on the next change to portrait.
                                Map<String, Object> firstItem = items.get(0);
                                senderUid = Integer.valueOf(firstItem.get("sender_uid").toString());
                                topMessage = (String) firstItem.get("content");
                                //竖屏才刷新，否则等切换到竖屏才会出现
                                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    mSmartLiveChatFragment.setTvChatTopNewsText(senderUid, topMessage, getResources().getColor(R.color.color1), true);
                                }
                            }
                        }

                    } else if ("LIVE_FORBID_WORD_MESSAGES".equals(cmd)) {
                        Map<String, Object> message = (Map<String, Object>) tMap.get("message");
                        // The new ban flag goes to the chat fragment; 1 also shows the full-ban
                        // notice and 0 shows the lifted notice, and other values only update the
                        // fragment.
                        int forbidWord = Integer.parseInt(message.get("forbid_word").toString());

                        mSmartLiveChatFragment.setForbid_word(forbidWord);
                        if (forbidWord == 1) {
                            RemindUtils.instance.showMessage(EnterpriseLivePlayActivity.this, R.string.live_chat_remind_total_ban);
                        }
                        if (forbidWord == 0) {
                            RemindUtils.instance.showMessage(EnterpriseLivePlayActivity.this, R.string.live_chat_remind_total_relieve);
                        }
                    } else if ("LIVE_BEGIN_SIGNING".equals(cmd)) {
                        // The ids are overwritten on each sign-in command. An open dialog is not
                        // rebuilt, but its submission uses the newest ids.
                        Map<String, Object> message = (Map<String, Object>) tMap.get("message");
                        pollcall_bid = message.get("bid").toString();
                        pollcall_sid = message.get("sid").toString();
                        pollcall_signid = message.get("signid").toString();
                        showRollCallDialog();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (sdpMsg instanceof IBoxMessage) {
            //如果全屏展开，则弹幕进行添加
            if (isFullScreen() && smartLiveDanmakuFragment != null) {
                // Box messages need only full screen and an existing overlay; there is no detached
                // check here, unlike the other branches.
                smartLiveDanmakuFragment.addDanmaku(sdpMsg, false, 0);
            }
        }
        // Every message, whatever its type, is also passed to the player fragment while it is
        // attached.
        if (mSmartPlayerFragment != null && !mSmartPlayerFragment.isDetached())
            mSmartPlayerFragment.remindCustomMessage(sdpMsg);
    }

    @Override
    public void onMessageSend(final ISDPMessage sdpMsg) {
        //如果全屏展开，则弹幕进行添加
        if (isFullScreen() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached())
            smartLiveDanmakuFragment.addDanmaku(sdpMsg, true, 0);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRoomNoServer() {
        // Same banner pattern as onKickedByAnotherLogin, with the no-server text.
        if (tvSystemContent.getVisibility() == View.GONE) {
            openAnimate(tvSystemContent);
        }
        tvSystemContent.setText(getString(R.string.live_smart_chat_room_no_server));
    }

    @Override
    public void onSetVideoLiveBroadcast(final VideoLiveBroadcast videoLiveBroadcast) {
        tempVideoLiveBroadcast = videoLiveBroadcast;
    }

    @Override
    public void onShowLoginingChatServer() {
        // Shows the logging-in text; onLoginSuccess later replaces it and collapses the banner.
        if (tvSystemContent.getVisibility() == View.GONE) {
            openAnimate(tvSystemContent);
        }
        tvSystemContent.setText(getString(R.string.live_smart_chat_room_server_logining));
    }

    @Override
    public boolean onSwitchReplaySpeed(final float speed) {
        // Speed changes apply only to the replay player; for a live player this returns false,
        // which tells the speed sheet that nothing changed.
        if (mSmartPlayerFragment != null && mSmartPlayerFragment instanceof EnterpriseLiveReplayFragment) {
            return mSmartPlayerFragment.switchSpeed(speed);
        }
        return false;
    }

    @Override
    public void onSwitchWatchType(CharSequence text, int liveRateType, boolean isLimitOrClarity) {
        // The rate type and the limit-or-clarity flag go straight to the player.
        mSmartPlayerFragment.switchVideoRate(liveRateType, isLimitOrClarity);
    }

    @Override
    public void orientation() {
        // Toggles between portrait and landscape based on the requested orientation, so an
        // unspecified start switches to landscape.
        if (isFullScreen())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 刷新聊天室的总人数，设置到 （1/100）
     *
     * @param amount 总人数
     */
    @Override
    public void refreshChatRoomAccount(final String amount, boolean isPollingAccess, final BaseException e) {
        // Builds the count label. With LIVE_LIMIT -1 it is just the count; a broadcast limit of -1
        // or 0 shows count/unlimited. Otherwise polling results use DEBUG_WATCH_LIMIT, and direct
        // requests use the broadcast limit; for example, amount "25" with limit 100 gives "25/100"
        // plus the members label.
        if (e == null) {
            try {
                if (!TextUtils.isEmpty(amount)) {
                    String text = "";
                    if (OrgConfig.LIVE_LIMIT == -1) {
                        text = amount + getResources().getString(R.string.live_watch_members);
                    } else {
                        VideoLiveBroadcast videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        if (videoLiveBroadcast.getWatch_limit() == -1 || videoLiveBroadcast.getWatch_limit() == 0) {
                            text = amount + getResources().getString(R.string.live_watch_members) + "/" +
                                    getResources().getString(R.string.live_watch_unlimit);
                        } else {
                            if (isPollingAccess) {
                                text = OrgConfig.DEBUG_WATCH_LIMIT == -1 ?
                                        amount + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit)
                                        : amount + "/" + OrgConfig.DEBUG_WATCH_LIMIT + getResources().getString(R.string.live_watch_members);
                            } else {
                                if (videoLiveBroadcast == null) {
                                    text = amount + getResources().getString(R.string.live_watch_members);
                                } else {
                                    text = videoLiveBroadcast.getWatch_limit() == -1 ?
                                            amount + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit)
                                            : amount + "/" + videoLiveBroadcast.getWatch_limit() + getResources().getString(R.string.live_watch_members);
                                }
                            }
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(text);
                } else {
                    // An empty amount hides the label but keeps its space; errors leave the label
                    // as it was.
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
            }
        }
        // SHOW_NUM 2 hides the count in every case, including when an error was passed in.
        if (OrgConfig.SHOW_NUM == 2) {
            tvMembers.setVisibility(View.GONE);
        }
    }

    @Override
    public void replayLoadComplete(final ReplayEntity replayInfo) {
        // The entity must be stored first, because initDownloadBtn reads replayEntity directly.
        this.replayEntity = replayInfo;
        initChildPage();
        initDownloadBtn();

    }

    @Override
    public void setChatRoomMemberNum(final int amount) {
        // Only stores the value; getChatRoomMemberNum returns it.
        this.chatRoomMemberNum = amount;
    }

    @Override
    public void setLandscapeChatFragmentPushAnimation(final boolean willShow) {
        // Does nothing unless landscape was requested. An open keyboard is closed instead of
        // animating, so the first call only dismisses it.
        if (flChatLandscapeCos == null)
            return;
        //1.如果当前不是全屏，则退出
        if (!isFullScreen())
            return;
        if (isKeyboardShown()) {
            //2.如果当前输入法是展开的状态---主动关闭输入法，退出
            KeyboardUtils.hideSoftInput(getApplicationContext());
            return;
        }
        if (landscapeChatInputAnim == null) {
            // Built once around the landscape chat container; the listener reports the keyboard
            // state through breakWhenHide and closes the keyboard whenever an animation ends.
            landscapeChatInputAnim = new BottomPushAnimation(flChatLandscapeCos,
                    new BaseAnimation.IAnimationListener() {
                        @Override
                        public boolean breakWhenHide() {
                            return isKeyboardShown();
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            //动画结束，关闭输入法
                            KeyboardUtils.hideSoftInput(EnterpriseLivePlayActivity.this);
                        }

                        @Override
                        public void onAnimationStart(final Animation animation) {

                        }

                        @Override
                        public void onAutoHideFinish() {

                        }
                    });
        }
        if (willShow) {
            landscapeChatInputAnim.show();
        } else {
            landscapeChatInputAnim.hide();
        }
    }

    @Override
    public void setToolsBarPushAnimation(final boolean willShow) {
        // The tools bar keeps its state while the keyboard is open; otherwise a top-pull
        // animation, built once, shows or hides it.
        if (smartLiveToolsBar == null)
            return;
        //如果当前输入法是展开的状态，退出
        if (isKeyboardShown())
            return;
        if (toolsBarAnim == null) {
            toolsBarAnim = new TopPullAnimation(smartLiveToolsBar, new BaseAnimation.IAnimationListener() {
                @Override
                public boolean breakWhenHide() {
                    return isKeyboardShown();
                }

                @Override
                public void onAnimationEnd(final Animation animation) {

                }


                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAutoHideFinish() {

                }
            });
        }
        if (willShow) {
            toolsBarAnim.show();
        } else {
            toolsBarAnim.hide();
        }
    }

    /**
     * 刷新聊天室的总人数
     *
     * @param amount 总人数
     */
    @Override
    public void refreshChatRoomAccount(final String amount, BaseException e) {
        // Same label rules as the three-argument variant, but the debug choice comes from isDebug.
        // Until onLiveDebugStart tags tvMembers, isDebug is refreshed from the broadcast's
        // isDebuging on every call.
        if (e == null) {
            String text = "当前聊天室人数为" + amount;
            try {
                if (!TextUtils.isEmpty(amount)) {
                    String text2 = "";
                    if (OrgConfig.LIVE_LIMIT == -1) {
                        text2 = amount + getResources().getString(R.string.live_watch_members);
                    } else {
                        VideoLiveBroadcast videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        if (videoLiveBroadcast.getWatch_limit() == -1 || videoLiveBroadcast.getWatch_limit() == 0) {
                            text2 = amount + getResources().getString(R.string.live_watch_members) + "/" +
                                    getResources().getString(R.string.live_watch_unlimit);
                        } else {
                            if (tvMembers.getTag() == null) {
                                isDebug = videoLiveBroadcast.isDebuging();
                            }
                            // In debug, DEBUG_WATCH_LIMIT -1 gives count/unlimited and any other
                            // value gives count/limit; for example, amount "8" with debug limit 50
                            // gives "8/50" plus the members label.
                            if (isDebug) {
                                text2 = OrgConfig.DEBUG_WATCH_LIMIT == -1 ?
                                        amount + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit)
                                        : amount + "/" + OrgConfig.DEBUG_WATCH_LIMIT + getResources().getString(R.string.live_watch_members);
                            } else {
                                if (videoLiveBroadcast == null) {
                                    text2 = amount + getResources().getString(R.string.live_watch_members);
                                } else {
                                    text2 = videoLiveBroadcast.getWatch_limit() == -1 ?
                                            amount + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit)
                                            : amount + "/" + videoLiveBroadcast.getWatch_limit() + getResources().getString(R.string.live_watch_members);
                                }
                            }
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(text2);
                } else {
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
            }
        }
        // As in the other variant, SHOW_NUM 2 always hides the count.
        if (OrgConfig.SHOW_NUM == 2) {
            tvMembers.setVisibility(View.GONE);
        }
    }

    @Override
    public String getThisActivityName() {
        return "直播播放界面";
    }

    @Override
    public boolean hasInnerFragment() {
        // Reports that this screen hosts inner fragments.
        return true;
    }


    private void showRollCallDialog() {
        // A new dialog is built only when none exists or the last one reports isCancelled. Its
        // first text shows "10" to match the ten-second timer, and an outside touch cannot close
        // it.
        if (mRollCallDialog == null || mRollCallDialog.isCancelled()) {
            mRollCallDialog = new MaterialDialog.Builder(this)
                    .content(String.format(getString(R.string.live_rollcall_sign_message), "10"))
                    .positiveText(R.string.live_rollcall_sign)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Signing stops the countdown first, so onFinish cannot also submit a
                            // "0" status, and then sends status "1".
                            dialog.dismiss();
                            mRollCallDialogTimer.cancel();
                            pollcall_sign_status = "1";
                            sendRollCallRequest();
                        }
                    }).show();
            mRollCallDialog.setCanceledOnTouchOutside(false);
            // Starting the timer drives the per-second text updates and the timeout submission in
            // onFinish.
            mRollCallDialogTimer.start();
        }
    }
}
