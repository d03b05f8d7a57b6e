/*
 * Runs the chat panel of a live room: a message list with a new-message popup, an input bar, a
 * history page with pull-to-refresh, a pinned top-news line and a connection-status label.
 * Subclasses supply the layout mode and theme attributes. onViewCreated finds the views
 * (initView), wires listeners (initEvent), then builds the presenter and adapters (initPresenter),
 * in that order, because each step uses views found by the one before. The presenter owns the
 * message list the chat adapter shows and calls back through the IView object mView for the
 * adapter, scroll state, login status and history results. A MODE value, forced to EMPTY_MODE when
 * the engine's room status is 0, decides which parts are visible.
 */
package com.nd.smartcan.live.chatroom.impl.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragmentPresenter;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;
import com.nd.smartcan.live.chatroom.core.im.presenter.impl.ChatFragment_RealNameRoomPresenter;
import com.nd.smartcan.live.chatroom.impl.im.adapter.SmartLiveChatMessageAdapter;
import com.nd.smartcan.live.chatroom.impl.im.adapter.SmartLiveHistroyMessageAdapter;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IHawkingLiveChatBottomEvent;
import com.nd.smartcan.live.chatroom.impl.im.widget.HawkingLiveChatBottomView;
import com.nd.smartcan.live.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;
import com.nd.smartcan.live.chatroom.impl.im.widget.MessageRecycleViewCompat;
import com.nd.smartcan.live.chatroom.impl.im.widget.SnappingLinearLayoutManager;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;
import com.nd.smartcan.live.utils.KeyboardUtils;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.TextMessageBuilder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Abstract base; subclasses must implement getChatFragmentAttr and getLayoutMode. It acts as the
 * bottom bar's default worker and as the history list's refresh listener.
 */
@SuppressWarnings("all")
public abstract class SmartLiveChatFragment extends BaseFragment implements
        HawkingLiveChatBottomView.IWorker, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Argument-bundle keys; the conversation id under this key is also written to saved state and
     * read back in initArguments.
     */
    public static final String CHAT_CONVID = "conversationId";
    public static final String CHAT_CONTACT_ID = "contactId";
    public static final String LIVE_LOGIN_TYPE = "loginType";
    /**
     * Static, so it is shared by every instance and outlives a recreated fragment.
     * showForceLoginout sets it, showLoginSuccessChatServer clears it, and initBottom reads it on
     * each onStart.
     */
    private static boolean isKicked = false;
    /**
     * Visibility requested for the history button before the view existed; onViewCreated applies
     * it in portrait.
     */
    int tvChatHistroyInitVisibility = View.INVISIBLE;
    /**
     * Last visibility requested for the top-news line, including INVISIBLE, so onViewCreated can
     * restore it after the view is rebuilt.
     */
    int tvChatTopMessageVisibility = View.INVISIBLE;
    /**
     * Backing list for the history adapter; addHistroyData appends to it through the adapter.
     */
    List<ISDPMessage> histroyMessage  = new ArrayList<>();
    private RelativeLayout mRootView;
    private TextView mTv_connect_status;
    private RelativeLayout mFl_chat;
    private FrameLayout mFl_content, mFl_histroy;
    private RecyclerView mRv_message_histroy;
    private SwipeRefreshLayout mSr_message_histroy;
    private View mLL_histroy_empty;
    private TextView tvChatHistroy;
    private TextView tvChatTopNews;
    private MessageRecycleViewCompat mRv_message;
    private HawkingLiveChatBottomView mLl_bottom;
    private View mLl_empty;
    private ScrollView sv_empty;
    private ImageView ivEmptyLayoutIcon;
    private TextView tvEmptyLayoutTip;
    private HawkingLiveChatPopNewMessage mChatPopNewMessage;
    private IChatFragment_ChatRoomPresenter mChatPresenter;
    private SmartLiveChatMessageAdapter mChatAdapter;
    private LinearLayoutManager mLayoutManager;
    private SmartLiveHistroyMessageAdapter mHistroyAdapter;
    private Subscription mChatServerTipSub;
    /**
     * Exposed to the presenter through IView.IsPause so it knows whether the screen is in the
     * foreground.
     */
    private boolean mIsPause = false;
    /**
     * Holds a string resource id for showChatServerTip; 0 means no status text to show.
     */
    private int curConnectStatus = 0;
    /**
     * False while the history page is shown; because the instance is retained, onViewCreated uses
     * it to reopen the history page after the view is rebuilt.
     */
    private boolean isChat = true;
    /**
     * Taken from the subclass during field initialisation, which runs before the subclass's own
     * fields are set, so getLayoutMode must not rely on subclass instance fields.
     */
    private MODE currentMode = getLayoutMode();
    /**
     * The last top-news arguments are cached so onViewCreated can rebuild the line after a
     * configuration change.
     */
    private String mRawMessage;
    private int mSenderUid;
    /**
     * Send handler for the input bar: it logs an analytics event, then goes through sendText's
     * checks. An IMException is only printed, so the user gets no feedback on a failed send.
     */
    private IHawkingLiveChatBottomEvent mChatBottomEvent = new IHawkingLiveChatBottomEvent() {
        @Override
        public void onSendClick(Editable text) {
            try {
                VLCEventDao.onEvent("vlc_live_chat", "发送");
                sendText(text);
            } catch(IMException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns null before onCreateView or after the view is gone; the init methods cast the result
     * without a check, so they must run only while the view exists.
     */
    private View findViewById(@IdRes int id) {
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }

    /**
     * No-op until initPresenter creates the adapter. The empty panel replaces the list when there
     * are no messages or the mode is EMPTY_MODE, so EMPTY_MODE hides the list even when messages
     * exist.
     */
    private void checkDataEmpty() {
        if (mChatAdapter == null) {
            return;
        }
        if (mChatAdapter.getItemCount() == 0 || currentMode == MODE.EMPTY_MODE) {
            mLl_empty.setVisibility(View.VISIBLE);
            sv_empty.setVisibility(View.VISIBLE);
            mRv_message.setVisibility(View.GONE);
        } else {
            mLl_empty.setVisibility(View.GONE);
            sv_empty.setVisibility(View.GONE);
            mRv_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the history list for its empty placeholder when the history adapter holds no items; it
     * is called after each history load.
     */
    private void checkHistroyDataEmpty() {
        if (mHistroyAdapter == null) {
            return;
        }
        if (mHistroyAdapter.getItemCount() == 0) {
            mLL_histroy_empty.setVisibility(View.VISIBLE);
            mSr_message_histroy.setVisibility(View.GONE);
        } else {
            mLL_histroy_empty.setVisibility(View.GONE);
            mSr_message_histroy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter gets the raw arguments first, so it sees the room id and login type before the
     * conversation is set. Precondition: mChatPresenter is not null, which initPresenter provides.
     */
    private void initArguments(Bundle saveState) {
        //把参数交给mChatPresenter
        mChatPresenter.initArguments(getArguments());
        String convId = getArguments().getString(CHAT_CONVID);
        /** 参数里没有会话id时，使用保存的状态里的 **/
        if (null != saveState && TextUtils.isEmpty(convId) && saveState.containsKey(CHAT_CONVID)) {
            convId = saveState.getString(CHAT_CONVID);
        }
        mChatPresenter.initConversation(convId);
    }

    /**
     * Runs on every onStart. It reapplies the extra and red-packet flags stored by enableExtra and
     * enableRedpacket, which may have been set before the bottom bar existed.
     */
    private void initBottom() {
        if (mLl_bottom != null) {
            mLl_bottom.dismissEmotion();
            mLl_bottom.enableExtra(isExtraVisibility);
            mLl_bottom.enableRedpacket(isRedpacketVisibility);
            // While kicked, the bar's worker is replaced by one that only shows a reminder, so the
            // extra and red-packet buttons do nothing else until a later login success restores
            // this fragment as the worker.
            if (isKicked) {
                showChatServerTip1(R.string.smart_chat_room_kicked_you);
                if (act != null && act instanceof SmartLiveMainCallback) {
                    ((SmartLiveMainCallback) act).onKickedByAnotherLogin();
                }
                mLl_bottom.setWorker(new HawkingLiveChatBottomView.IWorker() {
                    @Override
                    public void onExtraClick(View v) {
                        RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_reward);
                    }

                    @Override
                    public void onRedpacketClick(View v) {
                        RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_redpacket);
                    }
                });
            } else {
                mLl_bottom.setWorker(this);
            }
        }
    }
    private void initEmptyView() {
        mLL_histroy_empty = findViewById(R.id.ll_histroy_empty);
    }

    /**
     * Must run after initView, since the bottom bar and status label it wires come from there.
     */
    private void initEvent() {
        mLl_bottom.setChatBottomEvent(mChatBottomEvent);
        mTv_connect_status.setOnClickListener(mOnLoginClick);
        initResizeEvent();

    }
    /**
     * Tapping the status label retries the room login, but only while the presenter reports that
     * it is not logged in.
     */
    private View.OnClickListener mOnLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mChatPresenter !=null && !mChatPresenter.isLoginSuccess()) {
                mChatPresenter.loginChatRoom();
            }
        }
    };
    /**
     * Scrolls to the first unseen message. With 50 messages and a popup count of 3, itemCount is
     * 47, the first of positions 47–49; a count above the list size is clamped to 0.
     */
    private View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemCount = mChatPresenter.getSdpMessages().size() - mChatPopNewMessage.getCount();
            if (itemCount < 0) {
                itemCount = 0;
            }
            mRv_message.smoothScrollToPosition(itemCount);
            mChatPopNewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * Hides the popup once the user scrolls down to the unseen messages.
     */
    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mChatPopNewMessage.getVisibility() == View.VISIBLE) {
                // With 50 messages and a count of 3, reaching last visible position 47 gives 47 +
                // 3 = 50 ≥ 50, so the popup is hidden.
                if (mLayoutManager.findLastVisibleItemPosition() + mChatPopNewMessage.getCount()
                        >= mChatPresenter.getSdpMessages().size()) {
                    mChatPopNewMessage.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The tag holds the page currently shown: "chat" or "histroy". Each click flips the tag, the
     * label, the top-news line and the visible frame.
     */
    private void initHistroyBtn() {
        tvChatHistroy = (TextView) findViewById(R.id.tv_chat_histroy);
        tvChatHistroy.setTag("chat");
        tvChatHistroy.setText(R.string.smart_chat_room_to_histroy);
        tvChatHistroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvChatHistroy.getTag().toString().equals("chat")) {
                    isChat = false;
                    VLCEventDao.onEvent("vlc_live_chat", "查看聊天历史");
                    tvChatHistroy.setTag("histroy");
                    tvChatHistroy.setText(R.string.smart_chat_room_to_chat);
                    setChatTopNewsVisibility(View.INVISIBLE);
                    showHistroyFrameLayout();
                    // History is fetched only on the first visit, when the adapter is empty; later
                    // visits show what was already loaded.
                    if (mHistroyAdapter.getItemCount()>0) {
                        checkHistroyDataEmpty();
                    } else {
                        onRefresh();
                    }
                } else if (tvChatHistroy.getTag().toString().equals("histroy")) {
                    isChat = true;
                    tvChatHistroy.setTag("chat");
                    tvChatHistroy.setText(R.string.smart_chat_room_to_histroy);
                    setChatTopNewsVisibility(View.VISIBLE);
                    showChatFrameLayout();
                }
            }
        });
    }

    /**
     * A one-span GridLayoutManager behaves as a vertical list; nested scrolling is off so the list
     * does not pass scrolls to its parents.
     */
    private void initHistroyRecycleView() {
        mRv_message_histroy = (RecyclerView) findViewById(R.id.rv_message_histroy);
        mRv_message_histroy.setNestedScrollingEnabled(false);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1);
        mRv_message_histroy.setLayoutManager(linearLayoutManager);
    }

    private void initHistroySwipeRefreshLayout() {
        mSr_message_histroy = (SwipeRefreshLayout) findViewById(R.id.sr_message_histroy);
        // The same colour is passed four times so the refresh spinner uses a single colour.
        mSr_message_histroy.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14), getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSr_message_histroy.setOnRefreshListener(this);
    }

    /**
     * Each object is created only once; because the instance is retained, later view rebuilds
     * reuse them. The adapters are attached again each time because the RecyclerViews are new.
     */
    private void initPresenter() {
        if (mChatPresenter == null) {
            mChatPresenter = new ChatFragment_RealNameRoomPresenter(mView, ChatRoomType.ANONYMOUS, MessageEntity.PERSON);
        }

        if (mChatAdapter == null) {
            // The adapter is given the presenter's own message list, so messages the presenter
            // adds appear once the adapter is notified; the observer then rechecks the empty
            // state.
            mChatAdapter = new SmartLiveChatMessageAdapter(getActivity(), mChatPresenter.getSdpMessages(), getChatFragmentAttr());
            mChatAdapter.registerAdapterDataObserver(mDataObserver);
        }

        checkDataEmpty();
        showChatFrameLayout();

        mRv_message.setAdapter(mChatAdapter);

        if (mHistroyAdapter == null) {
            mHistroyAdapter = new SmartLiveHistroyMessageAdapter(getActivity(), histroyMessage, getChatFragmentAttr(), true);
        }
        mRv_message_histroy.setAdapter(mHistroyAdapter);
    }

    /**
     * In a landscape-locked activity the window pans for the keyboard; otherwise it is resized so
     * the input bar stays above the keyboard. Nothing happens when act is null.
     */
    private void initResizeEvent() {
        if (act != null) {
            int requestedOrientation = act.getRequestedOrientation();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    private void initTopNewsTV() {
        tvChatTopNews = (TextView) findViewById(R.id.tv_top_news);
    }

    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root_layout);
        mTv_connect_status = (TextView) findViewById(R.id.tv_connect_status);
        mFl_chat = (RelativeLayout) findViewById(R.id.fl_chat);
        mFl_histroy = (FrameLayout) findViewById(R.id.fl_histroy);
        mFl_content = (FrameLayout) findViewById(R.id.fl_content);
        sv_empty = (ScrollView) findViewById(R.id.sv_empty);
        mLl_empty = findViewById(R.id.ll_empty);
        ivEmptyLayoutIcon = (ImageView) findViewById(R.id.iv_icon);
        tvEmptyLayoutTip = (TextView) findViewById(R.id.tv_tip);
        mRv_message = (MessageRecycleViewCompat) findViewById(R.id.rv_message);
        mLayoutManager = new SnappingLinearLayoutManager(
                getActivity(), LinearLayout.VERTICAL, false);
        mRv_message.addOnScrollListener(mOnCheckNewMsgScrollListener);
        mRv_message.setLayoutManager(mLayoutManager);

        mChatPopNewMessage = (HawkingLiveChatPopNewMessage) findViewById(R.id.tv_new_message);
        mLl_bottom = (HawkingLiveChatBottomView) findViewById(R.id.ll_bottom);

        initHistroyRecycleView();

        initHistroySwipeRefreshLayout();


        initHistroyBtn();

        initTopNewsTV();

        initEmptyView();
        if (SmartLiveChatRoomEngine.isChatRoomEnable() && SmartLiveChatRoomEngine.CHATROOM_STATUS != 0) {
            setShowMode(currentMode);
        } else {
            setShowMode(MODE.EMPTY_MODE);
        }

    }

    /**
     * A value of 1 blocks all sending (see sendText); it is set from outside through
     * setForbid_word.
     */
    private long forbid_word = 0L;
    /**
     * Checks run in order: empty text, the logBackDoor text, then the ban flag. Only text that
     * passes all of them is built into a text message and handed to the presenter.
     */
    private void sendText(Editable text) throws IMException {
        if(TextUtils.isEmpty(text)) {
            return;
        }
        if (logBackDoor(text)) {
            return;
        }
        if (forbid_word == 1) {
            RemindUtils.instance.showMessage(getContext(), getResources().getString(R.string.live_remind_total_ban));
            return;
        }
        if (text.length() > 0) {
            String textStr = text.toString();
            ISDPMessage send = TextMessageBuilder.text(textStr).build();
            mChatPresenter.sendMessage(send);
        }
    }

    /**
     * Returns true only when the text equals one exact string; sendText then drops that text
     * without sending it.
     */
    private boolean logBackDoor(Editable text) {
        if ("whosyourdaddyapp".equals(text.toString())) {
            return true;
        }
        "whosyourdaddysdk".equals(text.toString());
        return false;
    }

    /**
     * Resolves the activity behind a possibly themed context. When that activity is nested inside
     * a parent activity, the mode is applied to the parent's window instead.
     */
    private void setSoftMode(int SoftMode) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        Activity parent = activity.getParent();
        parent = (parent != null ? parent : activity);
        parent.getWindow().setSoftInputMode(SoftMode);
    }

    /**
     * For each attribute, a value above 0 is applied and exactly 0 hides the view or makes it
     * transparent. A negative value leaves the layout's default in place.
     */
    private void setTheme() {
        ChatFragmentAttr attr = getChatFragmentAttr();
        if (attr.getEmptyLayoutBgRes() > 0) {
            mFl_content.setBackgroundResource(attr.getEmptyLayoutBgRes());
        } else if (attr.getEmptyLayoutBgRes() == 0) {
            mFl_content.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if (attr.getEmptyLayoutIconRes() > 0) {
            ivEmptyLayoutIcon.setImageResource(attr.getEmptyLayoutIconRes());
        } else if (attr.getEmptyLayoutIconRes() == 0) {
            ivEmptyLayoutIcon.setVisibility(View.GONE);
        }
        int emptyLayoutTipColorRes = attr.getEmptyLayoutTipColorRes(getContext());
        if (emptyLayoutTipColorRes > 0) {
            tvEmptyLayoutTip.setTextColor(emptyLayoutTipColorRes);
        } else if (emptyLayoutTipColorRes == 0) {
            tvEmptyLayoutTip.setVisibility(View.GONE);
        }
        int bgColor = attr.getServerStatusBgColorRes(getContext());
        if (bgColor > 0) {
            mTv_connect_status.setBackgroundColor(bgColor);
        } else if (bgColor == 0) {
            mTv_connect_status.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        int textColor = attr.getServerStatusTextColorRes(getContext());
        if (textColor > 0) {
            mTv_connect_status.setTextColor(textColor);
        }
    }

    /** 切换到历史界面 */
    private void showHistroyFrameLayout() {
        mFl_chat.setVisibility(View.GONE);
        mFl_histroy.setVisibility(View.VISIBLE);
    }

    /** 切换到聊天界面 */
    private void showChatFrameLayout() {
        mFl_chat.setVisibility(View.VISIBLE);
        mFl_histroy.setVisibility(View.GONE);
    }

    /**
     * Fails fast with IllegalArgumentException when the host activity does not implement both
     * ChatUIInterface and IActivityInfo; the keyboard is then hidden.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ChatUIInterface)) {
            throw new IllegalArgumentException();
        }
        if (!(activity instanceof IActivityInfo)) {
            throw new IllegalArgumentException();
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait always shows the content frame. Landscape shows it only in READ_MODE, leaving
        // other modes to the input bar alone. The bar is reset in both cases.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mLl_bottom.resetView();
                mFl_content.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mLl_bottom.resetView();
                if (currentMode == MODE.READ_MODE) {
                    mFl_content.setVisibility(View.VISIBLE);
                } else {
                    mFl_content.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the presenter, adapters, isChat and the cached visibilities
        // across rotation, which is why the view-setup methods rebind to existing objects.
        setRetainInstance(true);
        // Loads emotion data here, before setTvChatTopNewsText decodes emotions in the top-news
        // text.
        EmotionManager.getInstance().initData(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_chat_fragment_chat, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops the status-tip subscription only if it is still active; it is otherwise left
        // alone.
        if(ObservableHelper.isSubscribed(mChatServerTipSub)) {
            mChatServerTipSub.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Tear-down entry for the host: it stops the presenter, detaches the observer, destroys each
     * visible text item view, clears the adapter, then calls super.onDestroyView directly. Each
     * field is copied to a local first and checked for null.
     */
    public void onFinish() {
        IChatFragmentPresenter mChatPresenter = this.mChatPresenter;
        if (mChatPresenter != null) {
            mChatPresenter.onFinished();
            mChatPresenter.onDestroy();
        }
        SmartLiveChatMessageAdapter mChatAdapter = this.mChatAdapter;
        if (mChatAdapter != null) {
            mChatAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        /** 删除子回调 **/
        MessageRecycleViewCompat mRv_message = this.mRv_message;
        if (mRv_message != null) {
            int childCount = mRv_message.getChildCount();
            // Only the children attached right now are visited, so each visible
            // SmartLiveTextItemView gets destroy() before the adapter is removed.
            for (int i = 0; i < childCount; i++) {
                View childAt = mRv_message.getChildAt(i);
                View itemView = mRv_message.getChildViewHolder(childAt).itemView;
                if (itemView instanceof SmartLiveTextItemView) {
                    ((SmartLiveTextItemView) itemView).destroy();
                }
            }
            mRv_message.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    /**
     * Asks the presenter for history with fixed arguments and shows the spinner. addHistroyData,
     * getHistroyDataError or hasNoHistroyData turns it off again. Nothing happens before the
     * presenter exists.
     */
    @Override
    public void onRefresh() {
        IChatFragmentPresenter mChatPresenter = this.mChatPresenter;
        if (mChatPresenter != null) {
            mChatPresenter.getHistroyMessage(200, 0);
            mSr_message_histroy.setRefreshing(true);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        // Messages may have arrived while paused, so the list is refreshed and the new-message
        // popup rechecked.
        if (null != mChatAdapter) {
            mChatAdapter.refresh();
        }

        if(null != mView) {
            mView.checkShowPopMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the conversation id so initArguments can recover it when the arguments lack one;
        // an empty id is not saved.
        String convId = getArguments().getString(CHAT_CONVID);
        if (!TextUtils.isEmpty(convId)) {
            outState.putString(CHAT_CONVID, convId);
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("all")
    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so a kick that happened in the background is reflected in the
        // input bar.
        initBottom();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initPresenter();
        // In landscape the history button and top-news line are always hidden. Otherwise the
        // cached visibilities and top-news text are restored.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            reSetChatHistroyVisibility(View.INVISIBLE);
            setChatTopNewsVisibility(View.INVISIBLE);
        } else {
            reSetChatHistroyVisibility(tvChatHistroyInitVisibility);
            setChatTopNewsVisibility(tvChatTopMessageVisibility);
            setTvChatTopNewsText(mSenderUid, mRawMessage, getResources().getColor(R.color.smart_chat_room_chat_text_message), true);
            // Mirrors the history-button click so a retained fragment that was on the history page
            // reopens it after the view is rebuilt.
            if (!isChat) {
                VLCEventDao.onEvent("vlc_live_chat", "查看聊天历史");
                tvChatHistroy.setTag("histroy");
                tvChatHistroy.setText(R.string.smart_chat_room_to_chat);
                setChatTopNewsVisibility(View.INVISIBLE);
                showHistroyFrameLayout();
                if (mHistroyAdapter.getItemCount()>0) {
                    checkHistroyDataEmpty();
                } else {
                    onRefresh();
                }
            }
        }
        showChatServerTip();
    }

    /**
     * Callback surface for the presenter; it exposes this fragment's views and state and turns
     * login and history events into UI changes.
     */
    private IChatFragment_ChatRoomPresenter.IView mView = new IChatFragment_ChatRoomPresenter.IView() {

        @Override
        public SmartLiveChatMessageAdapter getAdapter() {
            return mChatAdapter;
        }

        @Override
        public Bundle getFragmentArguments() {
            return getArguments();
        }

        @Override
        public boolean IsPause() {
            return mIsPause;
        }

        @Override
        public LinearLayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        // A popup is needed when the layout mode is not INPUT_MODE and the last message is off
        // screen. With 20 messages and last visible 15, it is shown; with last visible 19, it is
        // hidden and the list scrolls to position 19. The check uses getLayoutMode, while the
        // branch below uses currentMode.
        @Override
        public boolean checkShowPopMessage() {
            boolean isShowNew = false;
            if( mLayoutManager == null || mChatPresenter == null ) {
                return isShowNew;
            }
            if(getActivity().isFinishing()) {
                /** activity已经finish **/
                return isShowNew;
            }
            int count = mChatPresenter.getSdpMessages().size();
            isShowNew = (getLayoutMode() != MODE.INPUT_MODE && mLayoutManager.findLastVisibleItemPosition() < count - 1);
            if (isShowNew) {
                // In input mode the unseen count is reset instead of showing the popup.
                if( currentMode == MODE.INPUT_MODE ) {
                    mChatPopNewMessage.clearCount();
                } else {
                    mChatPopNewMessage.setOnClickListener(getOnTextClick());
                    mChatPopNewMessage.checkVisibility();
                }

            } else {
                mChatPopNewMessage.setVisibility(View.GONE);
                if( count != 0 ) {
                    mRv_message.smoothScrollToPosition(count-1);
                }
            }
            return isShowNew;
        }

        @Override
        public FragmentActivity getHostActivity() {
            return getActivity();
        }

        // Restarts the same activity class with CLEAR_TOP and no transition, then finishes the
        // current one. It does nothing if the activity is already finishing.
        @Override
        public void finishActivity() {
            if(getActivity().isFinishing()) {
                return;
            }
            Intent intent = new Intent(getActivity(), getActivity().getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().overridePendingTransition(0, 0);
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void setEditValue(String value) {

        }

        @Override
        public View getBottomView() {
            return mLl_bottom;
        }

        @Override
        public void toast(int remindHelloword) {

        }

        @Override
        public void showLoginingChatServer() {
            showChatServerTip1(R.string.smart_chat_room_server_logining);
            if (act != null && act instanceof SmartLiveMainCallback) {
                ((SmartLiveMainCallback) act).onShowLoginingChatServer();
            }
        }

        @Override
        public void showNoChatServer() {
            showChatServerTip1(R.string.smart_chat_room_no_server);
            if (act!= null && act instanceof SmartLiveMainCallback) {
                ((SmartLiveMainCallback)act).onRoomNoServer();
            }
        }

        // Sets the static kicked flag so every later onStart keeps the limited worker. Host
        // callbacks and reminders run only when the host implements SmartLiveMainCallback and is
        // not finishing.
        @Override
        public void showForceLoginout() {
            isKicked = true;
            mLl_bottom.setWorker(new HawkingLiveChatBottomView.IWorker() {
                @Override
                public void onExtraClick(View v) {
                    RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_reward);
                }

                @Override
                public void onRedpacketClick(View v) {
                    RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_redpacket);
                }
            });
            if ( act!= null && !act.isFinishing() && act instanceof SmartLiveMainCallback) {
                ((SmartLiveMainCallback)act).onKickedByAnotherLogin();
                RemindUtils.instance.showMessage(act, R.string.smart_chat_room_kicked_self);
                showChatServerTip1(R.string.smart_chat_room_kicked_by_another_login);
            }
        }

        // Clears the kicked flag and restores this fragment as the bar's worker.
        // showChatServerTip1 then stores the now-known conversation id in the arguments.
        @Override
        public void showLoginSuccessChatServer() {
            isKicked = false;
            mLl_bottom.setWorker(SmartLiveChatFragment.this);
            showChatServerTip1(R.string.smart_chat_room_server_login_success);
            if (act != null && act instanceof SmartLiveMainCallback) {
                ((SmartLiveMainCallback) act).onLoginSuccess();
            }
        }

        @Override
        public View.OnClickListener getOnTextClick() {
            return onTextClick;
        }

        @Override
        public void addHistroyData(List<ISDPMessage> result) {
            // Each result path stops the refresh spinner; successful data is appended and the
            // empty placeholder is rechecked.
            mSr_message_histroy.setRefreshing(false);
            mHistroyAdapter.addData(result);
            checkHistroyDataEmpty();
        }

        @Override
        public void getHistroyDataError() {
            mSr_message_histroy.setRefreshing(false);
        }

        @Override
        public void hasNoHistroyData() {
            mSr_message_histroy.setRefreshing(false);
            RemindUtils.instance.showMessage(getContext(), getString(R.string.smart_chat_room_no_histroy_data));
        }

        @Override
        public HawkingLiveChatPopNewMessage get_tv_new_message() {
            return mChatPopNewMessage;
        }
        @Override
        public ListView getRvMessages() {
            return null;
        }


    };

    /**
     * Any change to the chat adapter, whether insert, remove, move or change, reruns
     * checkDataEmpty so the empty panel follows the list.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            checkDataEmpty();
        }
    };

    public View getChatInputView() {
        return mLl_bottom;
    }

    /**
     * Does nothing until the presenter has been created in initPresenter.
     */
    public void sendCtlMessage(String ctlMsg) {
        if (mChatPresenter != null) {
            mChatPresenter.sendCtlMessage(ctlMsg);
        }
        return;
    }

    public abstract ChatFragmentAttr getChatFragmentAttr();

    /**
     * These getters read the argument bundle directly, so the fragment must be created with
     * arguments.
     */
    public String getConvId() {
        return getArguments().getString(CHAT_CONVID);
    }

    public String getRoomId() {
        return getArguments().getString(CHAT_CONTACT_ID);
    }

    public long getLiveLoginType() {
        return getArguments().getLong(LIVE_LOGIN_TYPE);
    }

    /**
     * 设置聊天室id（及直播的登录方式），并以之重新初始化会话
     */
    public void setChatRoomId(String roomId, long loginType) {
        // An empty room id leaves the current room unchanged, as in YLSmartLiveChatFragment.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // Switching to a different room removes the old conversation id, so initArguments does not
        // reuse it; setting the same room keeps it.
        if (!roomId.equals(getArguments().getString(CHAT_CONTACT_ID))) {
            getArguments().remove(CHAT_CONVID);
        }
        getArguments().putString(CHAT_CONTACT_ID, roomId);
        getArguments().putLong(LIVE_LOGIN_TYPE, loginType);
        // Passing null skips the saved-state fallback, so only the updated arguments decide the
        // conversation.
        initArguments(null);
    }
    /**
     * Cached so initBottom can apply them when the bar is created after these setters ran.
     */
    private boolean isExtraVisibility = false;
    private boolean isRedpacketVisibility = false;

    /**
     * Stores the flag and applies it at once if the bar exists; otherwise initBottom applies it at
     * the next start.
     */
    public void enableRedpacket(boolean redPacketVisibility){
        isRedpacketVisibility = redPacketVisibility;
        if (mLl_bottom != null) {
            mLl_bottom.enableRedpacket(redPacketVisibility);
        }
    }

    /**
     * Same pattern as enableRedpacket: store, then apply only if the bar already exists.
     */
    public void enableExtra(boolean extraVisibility) {
        isExtraVisibility = extraVisibility;
        if (mLl_bottom != null) {
            mLl_bottom.enableExtra(extraVisibility);
        }

    }

    /**
     * Stores the requested visibility for the next onViewCreated, forced to INVISIBLE when room
     * status is 0. It only resizes the current button and does not change its visibility.
     */
    public void setChatHistroyVisibility(int visibility) {
        if (SmartLiveChatRoomEngine.CHATROOM_STATUS == 0) {
            tvChatHistroyInitVisibility = View.INVISIBLE;
        } else {
            tvChatHistroyInitVisibility = visibility;
        }

        reSizeChatHistroyTextView();
    }

    /**
     * A hidden button is given 0 height so that even INVISIBLE takes no space; a visible one gets
     * 30dp converted to pixels.
     */
    private void reSizeChatHistroyTextView() {
        if (tvChatHistroy == null) {
            return;
        }
        if (tvChatHistroy.getVisibility() == View.GONE || tvChatHistroy.getVisibility() == View.INVISIBLE) {
            ViewGroup.LayoutParams layoutParams = tvChatHistroy.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(getContext(), 0);
            tvChatHistroy.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = tvChatHistroy.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(getContext(), 30);
            tvChatHistroy.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies the visibility now, with room status 0 forcing INVISIBLE, then resizes to match.
     */
    private void reSetChatHistroyVisibility(int visibility) {
        if (tvChatHistroy == null) {
            return;
        }
        if (SmartLiveChatRoomEngine.CHATROOM_STATUS == 0) {
            tvChatHistroy.setVisibility(View.INVISIBLE);
        } else {
            tvChatHistroy.setVisibility(visibility);
        }
        reSizeChatHistroyTextView();
    }

    public abstract MODE getLayoutMode();

    public void setForbid_word(long forbid_word) {
        this.forbid_word = forbid_word;
    }

    /**
     * Ignored once detached. Room status 0 overrides the requested mode with EMPTY_MODE. Each case
     * sets all five views, so no visibility carries over from a previous mode.
     */
    public void setShowMode(MODE mode) {
        if (isDetached()) {
            return;
        }
        if (SmartLiveChatRoomEngine.CHATROOM_STATUS == 0) {
            currentMode = MODE.EMPTY_MODE;
        } else {
            currentMode = mode;
        }
        switch (currentMode) {
            case INPUT_MODE:
                mFl_content.setVisibility(View.GONE);
                mRv_message.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.VISIBLE);
                mChatPopNewMessage.setVisibility(View.GONE);
                mTv_connect_status.setVisibility(View.VISIBLE);
                break;
            case READ_MODE:
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.GONE);
                mChatPopNewMessage.setVisibility(View.VISIBLE);
                mTv_connect_status.setVisibility(View.VISIBLE);
                break;
            case FULL_MODE:
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.VISIBLE);
                mChatPopNewMessage.setVisibility(View.VISIBLE);
                mTv_connect_status.setVisibility(View.VISIBLE);
                break;
            case EMPTY_MODE:
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.GONE);
                mChatPopNewMessage.setVisibility(View.GONE);
                mTv_connect_status.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Any type other than 0 or 1 leaves the current background unchanged.
     */
    public void setTvChatTopNewsBG(int type) {
        if (tvChatTopNews == null) {
            return;
        }
        if (type == 0) {//0为直播
            tvChatTopNews.setBackgroundResource(R.color.smart_chat_room_live_top_news_bg);
        } else if (type == 1) {//1为观众
            tvChatTopNews.setBackgroundResource(R.color.smart_chat_room_audience_top_news_bg);
        }
    }

    /**
     * INVISIBLE is shown as GONE so the line takes no space, but the requested value is the one
     * cached for onViewCreated.
     */
    public void setChatTopNewsVisibility(int visibility) {
        if (tvChatTopNews == null) {
            return;
        }
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            tvChatTopNews.setVisibility(View.GONE);
        } else {
            tvChatTopNews.setVisibility(visibility);
        }
        tvChatTopMessageVisibility = visibility;
    }

    /**
     * The arguments are cached before the empty check, so a later rebuild also sees an empty
     * message and hides the line.
     */
    public void setTvChatTopNewsText(int senderUid, final String rawMessage, final int topNewsContentColor, boolean needTop) {
        mSenderUid = senderUid;
        mRawMessage = rawMessage;
        if (TextUtils.isEmpty(rawMessage)) {
            setChatTopNewsVisibility(View.GONE);
            return;
        }
        if (needTop) {
            setChatTopNewsVisibility(View.VISIBLE);
        } else {
            setChatTopNewsVisibility(View.INVISIBLE);
        }
        // The user lookup runs on the io scheduler and the text is set on the main thread. Any
        // error in building the text hides the line.
        Observable.just(senderUid).flatMap(new Func1<Integer, Observable<SpannableStringBuilder>>() {
            @Override
            public Observable<SpannableStringBuilder> call(Integer integer) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String userName;
                try {
                    // If the user is not found, or the lookup throws, the name falls back to the
                    // uid as text. Otherwise the account is used, or the remark when the account
                    // is empty.
                    User user = UcSdk.getUserDao().getUser(integer.intValue(), null);
                    if (user == null) {
                        userName = "" + integer;
                    } else {
                        if (TextUtils.isEmpty(user.getAccount())) {
                            userName = user.getRemark();
                        } else {
                            userName = user.getAccount();
                        }
                    }
                } catch (Exception e) {
                    userName = "" + integer;
                }
                String topMessage;
                // Text after the first blank line is kept. For "Title\r\n\r\nHi", pos is 5 and the
                // substring starts at 9, giving "Hi"; with no separator, the whole message is
                // used.
                int pos = rawMessage.indexOf("\r\n\r\n");
                if (pos < 0) {
                    topMessage = rawMessage;
                } else {
                    topMessage = rawMessage.substring(pos + 4, rawMessage.length());
                }
                CharSequence topMessageSpanable =  EmotionManager.getInstance().decode(topMessage,
                        (int)(getResources().getDimension(R.dimen.fontsize5)),
                        (int)getResources().getDimension(R.dimen.fontsize5));
                String topName = String.format(getString(R.string.smart_chat_room_item_message), getString(R.string.live_remind_top_news));
                String hostName = String.format(getString(R.string.smart_chat_room_item_message), userName);
                builder.append(topName).append(hostName).append(topMessageSpanable);
                ForegroundColorSpan topLableForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color13));
                // Three spans cover consecutive ranges: the label [0, label length), the name
                // right after it, then the decoded message up to its own length.
                builder.setSpan(topLableForegroundColorSpan, 0, topName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan userForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color3));
                builder.setSpan(userForegroundColorSpan, topName.length(), topName.length()+hostName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan topMessageForegroundColorSpan = new ForegroundColorSpan(topNewsContentColor);
                builder.setSpan(topMessageForegroundColorSpan, topName.length()+hostName.length(), topName.length()+hostName.length()+topMessageSpanable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return Observable.just(builder);
            }})
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                tvChatTopNews.setText(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable s) {
                setChatTopNewsVisibility(View.GONE);
            }
        });
    }

    /**
     * Lets the input bar consume Back, for example to close an open panel; the return value says
     * whether it did.
     */
    public boolean onBackPressed() {
        return mLl_bottom.onBackPressed();
    }

    public void showChatServerTip1(@StringRes int status) {
        // Returns early when the fragment is detached, the activity is gone or finishing, or the
        // layout mode is INPUT_MODE or EMPTY_MODE.
        if (isDetached() || (getActivity()==null) || (getActivity().isFinishing()) || getLayoutMode() == MODE.INPUT_MODE || getLayoutMode() == MODE.EMPTY_MODE) {
            return;
        }
        // Its only effect here is on login success: storing the presenter's conversation id in the
        // arguments so onSaveInstanceState and getConvId can use it.
        boolean isLoginSuccess = status == R.string.smart_chat_room_server_login_success;
        if (isLoginSuccess) {
            getArguments().putString(CHAT_CONVID, mChatPresenter.getConversation().getConversationId());
        }
    }

    /**
     * Shows curConnectStatus as text unless it is 0 or the login-success id.
     */
    private void showChatServerTip() {
        if (curConnectStatus == R.string.smart_chat_room_server_login_success) {
            return;
        }
        if (curConnectStatus != 0) {
            mTv_connect_status.setText(curConnectStatus);
            mTv_connect_status.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On ACTION_DOWN the bottom bar may dismiss its panels; on ACTION_UP outside the bar's
     * on-screen rectangle the keyboard is hidden. It always returns false so the event is never
     * consumed, and exceptions, such as the bar being null before the view exists, are only
     * printed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawx = 0;
        int rawy = 0;
        try{
            rawx = (int) ev.getRawX();
            rawy = (int) ev.getRawY();
            Rect rch = new Rect();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLl_bottom.dispatchToDismiss(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mLl_bottom.getGlobalVisibleRect(rch);
                if (!rch.contains(rawx, rawy)) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Optional host callbacks; each caller first checks that act implements this interface.
     */
    public interface SmartLiveMainCallback {
        void onKickedByAnotherLogin();

        void onLoginSuccess();

        void onShowLoginingChatServer();

        void onRoomNoServer();
    }

    /**
     * Modes used by setShowMode: input bar only, read-only list, list plus input, or the empty
     * panel.
     */
    public enum MODE {
        INPUT_MODE, READ_MODE, FULL_MODE, EMPTY_MODE;
    }

}
