/*
 * Drives a live-stream chat room panel made of a message list, a connection-status tip, a
 * new-message pop counter and a bottom input bar with a VIP danmaku toggle. onViewCreated applies
 * the theme, wires the input and keyboard listeners, creates the presenter and adapter, then
 * resolves the conversation id from the arguments or saved state and hands it to the presenter.
 * The presenter reports back through the mView callbacks: login state, access to the adapter and
 * layout manager, and whether to show the new-message pop or scroll to the bottom. An adapter data
 * observer keeps the list hidden while it is empty or while a caller asked for it to be gone.
 * Subclasses supply the layout mode, theme attributes and anchor id.
 */
package com.nd.smartcan.live.chatroom.impl.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.widget.ResizeRelativeLayout;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;
import com.nd.smartcan.live.chatroom.core.im.presenter.impl.ChatFragment_RealNameRoomPresenter;
import com.nd.smartcan.live.chatroom.impl.im.adapter.SmartLiveChatMessageAdapter;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IGetAnchorId;
import com.nd.smartcan.live.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;
import com.nd.smartcan.live.chatroom.impl.im.widget.MessageRecycleViewCompat;
import com.nd.smartcan.live.chatroom.impl.im.widget.SnappingLinearLayoutManager;
import com.nd.smartcan.live.chatroom.impl.im.widget.YLHawkingLiveChatBottomView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;
import com.nd.smartcan.live.utils.KeyboardUtils;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.TextMessageBuilder;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Subclasses must implement getLayoutMode, getChatFragmentAttr and IGetAnchorId, and may override
 * the two VIP dialog hooks, which do nothing here.
 */
public abstract class YLSmartLiveChatFragment extends BaseFragment
{

    /**
     * Key used both in the fragment arguments and in saved state; on restore, the value in the
     * arguments wins over the saved one.
     */
    private static final String CHAT_CONVID = "conversationId";

    /**
     * Saved-state key for the presenter's message list, written only when a conversation id is
     * present.
     */
    private static final String MESSAGE_LIST = "MESSAGE_LIST";

    /**
     * Static, so every instance in the process shares it; set on forced logout, cleared on login
     * success, and read by initBottom on each onStart, so a recreated fragment shows the kicked
     * tip again.
     */
    private static boolean isKicked = false;

    private SmartLiveChatMessageAdapter mAdapter;

    /**
     * Minimum height in pixels passed to the bottom bar while the keyboard is open; loaded in
     * initResizeEvent.
     */
    private int mBottomEmotionHeight;

    private HawkingLiveChatPopNewMessage mChatPopNewMessage;

    private IChatFragment_ChatRoomPresenter mChatPresenter;

    /**
     * Two-second timer that hides the login-success tip; cancelled when a newer tip replaces it
     * and in onDestroy.
     */
    private Subscription mChatServerTipSub;

    private RelativeLayout mFl_content;

    private LinearLayoutManager mLayoutManager;

    private YLHawkingLiveChatBottomView mLl_bottom;

    private ResizeRelativeLayout mRootView;

    private MessageRecycleViewCompat mRv_message;

    private TextView mTv_connect_status;

    /**
     * True between onPause and onResume; the presenter reads it through mView.IsPause.
     */
    private boolean mIsPause = false;
    private IVipDanmakuInterface vipDanmakuInterface;
    /**
     * When true, the send button routes text to vipDanmakuInterface instead of the chat room; it
     * only becomes true while the quota is not used up.
     */
    private boolean mIsEnableVipDanmaku=false;
    private boolean mIsUseUpVipDanmaku =false;
    /**
     * Visibility requested through setCharMessageVisibility; checkDataEmpty keeps the list GONE
     * under this request even when messages exist.
     */
    private int mRvMessageVisibility = View.VISIBLE;

    /**
     * Evaluated once, when the instance is built, by calling the abstract getLayoutMode, so later
     * changes of the mode are not seen; only checkShowPopMessage reads it.
     */
    private MODE currentMode = getLayoutMode();

    private void checkDataEmpty()
    {
        // Called after the adapter is created and on every adapter change; before the adapter
        // exists there is nothing to measure. Example: 0 items gives GONE; 3 items with VISIBLE
        // requested gives VISIBLE; 3 items with GONE requested gives GONE.
        if (mAdapter == null)
        {
            return;
        }
        if (mAdapter.getItemCount() == 0 || mRvMessageVisibility == View.GONE)
        {
            mRv_message.setVisibility(View.GONE);
        }
        else
        {
            mRv_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host activity may implement this to be told after each successful login, from
     * showLoginSuccessChatServer.
     */
    public interface SmartLiveMainCallback
    {
        void onLoginSuccess();
    }

    /**
     * 重使用本界面语句参数，初始化链接聊天服务器
     */
    private void initArguments(Bundle savedInstanceState)
    {
        // The presenter reads the arguments first. With null saved state, as from setChatRoomId,
        // only the argument id is used and nothing is restored.
        mChatPresenter.initArguments(getArguments());

        String conversationId = getArguments().getString(CHAT_CONVID);
        if (savedInstanceState != null)
        {
            // A saved id only fills in when the arguments carry none.
            if (TextUtils.isEmpty(conversationId) && savedInstanceState.containsKey(CHAT_CONVID))
            {
                conversationId = savedInstanceState.getString(CHAT_CONVID);
            }
            if (savedInstanceState.containsKey(MESSAGE_LIST))
            {
                List<ISDPMessage> sdpMessageList = (List<ISDPMessage>) savedInstanceState
                        .getSerializable(MESSAGE_LIST);
                // The restored list is handed over before initConversation, so the presenter
                // starts with the earlier messages.
                mChatPresenter.setSdpMessages(sdpMessageList);
            }
        }
        // May receive an empty or null id when neither source holds one.
        mChatPresenter.initConversation(conversationId);
    }

    /**
     * 初始化底部信息
     */
    private void initBottom()
    {
        // Runs on every onStart; the guard covers calls before the view exists.
        if (mLl_bottom != null)
        {

            //隐藏表情框
            mLl_bottom.setEmotionViewHidden();

            // isKicked is static, so the kicked tip reappears after the fragment or its view is
            // recreated.
            if (isKicked)
            {
                showChatServerTip(R.string.smart_chat_room_kicked_you);
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent()
    {

        //输入框发送事件
        mLl_bottom.setSendMessageOnClickListener(sendMessageOnClickListener);
        //VIP弹幕发送事件
        mLl_bottom.setVipBarrageOnClickListener(sendVipBarrageOnClickListener);

        // Tapping the status tip retries the login unless the presenter is absent or already
        // logged in.
        mTv_connect_status.setOnClickListener(mOnLoginClick);

        initResizeEvent();
    }

    /**
     * null则，重新实例化
     */
    private void initPresenter()
    {

        // With setRetainInstance(true), the presenter and adapter survive view recreation; only
        // new views are bound to them.
        if (mChatPresenter == null)
        {
            mChatPresenter = new ChatFragment_RealNameRoomPresenter(mView, ChatRoomType.ANONYMOUS,
                    MessageEntity.PERSON);
        }
        if (mAdapter == null)
        {
            // The adapter shares the presenter's message list, and each anchor-id lookup is
            // forwarded to the subclass's IGetAnchorId.
            mAdapter = new SmartLiveChatMessageAdapter(getActivity(), mChatPresenter.getSdpMessages(),
                    getChatFragmentAttr(), true, new IGetAnchorId() {
                @Override
                public String getAnchorId() {
                    return IGetAnchorId();
                }
            });
            // Registered once, when the adapter is created; onFinish unregisters it.
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }

        // Runs before setAdapter so the list's visibility already matches any retained items.
        checkDataEmpty();

        mRv_message.setAdapter(mAdapter);
    }

    /**
     * 初始化键盘相关的事件
     */
    private void initResizeEvent()
    {
        // ADJUST_NOTHING keeps the window from resizing or panning, so the root layout's size
        // callback below does the keyboard handling by hand.
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        mBottomEmotionHeight = getResources().getDimensionPixelSize(
                R.dimen.smart_chat_room_chat_bottom_min_height);

        mRootView.setOnSizeChange(new ResizeRelativeLayout.OnSizeChange()
        {
            @Override
            public void onChange(int height)
            {
                if (height > 0)
                {
                    // Only a positive keyboard height counts as an open keyboard; a closing
                    // keyboard triggers nothing here.
                    int keyboardHeight = KeyboardUtils.getKeyboardHeight(getActivity(), mRootView);
                    if (keyboardHeight > 0) // keyboardHeight > 0 表明弹出键盘
                    {
                        //滚动到底部
                        RecyclerView.Adapter adapter = YLSmartLiveChatFragment.this.mRv_message.getAdapter();
                        if (adapter != null)
                        {
                            // Jumps to the last message so the newest text stays in view above the
                            // keyboard.
                            YLSmartLiveChatFragment.this.mRv_message.scrollToPosition(
                                    adapter.getItemCount() - 1);
                        }

                        //最小高度
                        if (height < mBottomEmotionHeight)
                        {
                            // Clamps to the minimum. Example: height 120 with a minimum of 200
                            // passes 200 to the bottom bar.
                            height = mBottomEmotionHeight;
                        }
                        mLl_bottom.doOnSizeChange(height);
                    }
                }
            }
        });
    }

    /**
     * @return 监听后门
     */
    private boolean logBackDoor(Editable content)
    {
        // Returns true only for the first literal, which makes sendText drop that text without
        // sending it; the second literal and any other text return false and are sent normally.
        if ("whosyourdaddyapp".equals(content.toString()))
        {
            return true;
        }
        if ("whosyourdaddysdk".equals(content.toString()))
        {

            return false;
        }
        return false;
    }

    private void sendText(Editable content) throws IMException
    {
        // Null or empty text is ignored, so nothing is sent.
        if (TextUtils.isEmpty(content))
        {
            return;
        }
        // 为了黑匣子
        if (logBackDoor(content))
        {
            return;
        }

        if (content.length() > 0)
        {
            //构造文本消息
            ISDPMessage message;
             // Builds a plain text message; the presenter does the sending, and an IMException
             // propagates to the send listener.
             message = TextMessageBuilder.text(content.toString()).build();
            mChatPresenter.sendMessage(message);
        }
    }

    /**
     * 修改连接服务器状态改变，显示状态。默认2秒消失
     *
     * @param visible 是否可见
     */
    private void setServerTipAnimation(boolean visible)
    {
        // Switches directly between VISIBLE and GONE with no animation.
        if (visible)
        {
            mTv_connect_status.setVisibility(View.VISIBLE);
        }
        else
        {
            mTv_connect_status.setVisibility(View.GONE);
        }
    }

    /**
     * 修改软键盘模式
     *
     * @param softMode 模式
     */
    private void setSoftMode(int softMode)
    {
        // 重置 键盘弹出方式
        Activity act = StyleUtils.contextThemeWrapperToActivity(getContext());
        // When the activity is embedded in a parent, the mode is set on the parent's window
        // instead.
        Activity parentAct = act.getParent();
        if (parentAct != null)
        {
            act = parentAct;
        }
        act.getWindow().setSoftInputMode(softMode);

    }

    /**
     * 设置主题
     */
    private void setTheme()
    {
        ChatFragmentAttr attr = getChatFragmentAttr();
        // The content area is always transparent; only the status text color comes from the
        // subclass attributes.
        mFl_content.setBackgroundResource(android.R.color.transparent);

        int connTextColor = attr.getServerStatusTextColorRes(getContext());
        // Applied only when the value is positive; zero leaves the layout's own color.
        if (connTextColor > 0)
        {
            mTv_connect_status.setTextColor(connTextColor);
        }
    }

    /**
     * 显示服务器信息
     */
    private void showChatServerTip(@StringRes int strTip)
    {
        // Tips are suppressed while the fragment is detached, the activity is finishing or gone,
        // or the subclass reports INPUT_MODE.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getLayoutMode() == MODE.INPUT_MODE)
        {
            return;
        }

        boolean isLogin = strTip == R.string.smart_chat_room_server_login_success;

        // Returns early when the same text is already shown, so repeated reports do not restart
        // the hide timer.
        if (getString(strTip).equals(mTv_connect_status.getText()))
        {
            return;
        }

        // Cancels a pending hide so an older timer cannot hide this newer tip.
        if (ObservableHelper.isSubscribed(mChatServerTipSub))
        {
            mChatServerTipSub.unsubscribe();
        }

        mTv_connect_status.setText(strTip);
        if (isLogin)
        {
            // Stores the live conversation id in the arguments, which onSaveInstanceState and
            // later restores read.
            getArguments().putString(CHAT_CONVID, mChatPresenter.getConversation().getConversationId());
            // 成功登陆的话2秒间消失
            mChatServerTipSub = Observable
                    .timer(2, TimeUnit.SECONDS)
                    .observeOn(ObservableHelper.uiScheduler())
                    .subscribe(new Action1<Long>()
                    {
                        @Override
                        public void call(Long aLong)
                        {
                            if (mTv_connect_status != null)
                            {
                                setServerTipAnimation(false);
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if ("mChatServerTipSub-->" + throwable != null)
                            {
                                throwable.getMessage();
                            }
                        }
                    });
        }
        else
        {
            // For tips other than login success, the text is already updated above; the view is
            // only switched on when it is not visible and carries no animation.
            if (mTv_connect_status.getVisibility() != View.VISIBLE && mTv_connect_status.getAnimation() == null)
            {
                setServerTipAnimation(true);
            }
        }
    }

    /**
     * Fragment has no touch dispatch of its own, so the host must forward events here. On
     * ACTION_UP outside the bottom bar's on-screen rectangle, it hides the keyboard and the bar
     * and returns true to consume the event; otherwise it returns false.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) ev.getRawX();
                if (x > 200) {
                    // Shifts X left by 200 only when it exceeds 200. Example: raw x 500 is tested
                    // as 300; raw x 150 stays 150.
                    x -= 200; // 对获取的X坐标做偏移量处理
                }
                int y = (int) ev.getRawY();
                Rect rect = new Rect();
                mLl_bottom.getGlobalVisibleRect(rect);
                if (!rect.contains(x, y)) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    mLl_bottom.setVisibility(View.GONE);
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    /**
     * 展示完整模式,另外一个Fragment处于不显示的状态
     */
    public abstract MODE getLayoutMode();

    /**
     * Only INPUT_MODE is tested in this class; it suppresses status tips and the new-message pop.
     */
    public enum MODE{
        INPUT_MODE,//原本的输入框模式
        READ_MODE,//只有布局在下面只有阅读权限
        FULL_MODE,//阅读权限与输入权限
        EMPTY_MODE//不能展示信息：聊天权限
    }

    /**
     * Callbacks handed to the presenter in initPresenter; the empty ones make history, toast and
     * edit-text requests do nothing on this screen.
     */
    private IChatFragment_ChatRoomPresenter.IView mView = new IChatFragment_ChatRoomPresenter.IView()
    {

        @Override
        public void addHistroyData(List<ISDPMessage> sdpMessages)
        {

        }

        @Override
        public void finishActivity()
        {

            // Does nothing if the activity is already finishing; otherwise it restarts the same
            // activity class with CLEAR_TOP, asks for no transition animation, and finishes the
            // current one.
            if (getActivity().isFinishing())
            {
                return;
            }

            Intent intent = new Intent(getActivity(), getActivity().getClass());

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            getActivity().overridePendingTransition(0, 0);

            startActivity(intent);

            getActivity().finish();
        }

        @Override
        public SmartLiveChatMessageAdapter getAdapter()
        {
            return mAdapter;
        }

        @Override
        public View getBottomView()
        {
            return mLl_bottom;
        }

        @Override
        public Bundle getFragmentArguments()
        {
            return getArguments();
        }

        @Override
        public FragmentActivity getHostActivity()
        {
            return getActivity();
        }

        @Override
        public LinearLayoutManager getLayoutManager()
        {
            return mLayoutManager;
        }

        @Override
        public View.OnClickListener getOnTextClick()
        {
            return onTextClick;
        }

        @Override
        public ListView getRvMessages()
        {
            // No ListView backs this screen; the messages live in mRv_message, reached through
            // getLayoutManager and getAdapter.
            return null;
        }

        @Override
        public HawkingLiveChatPopNewMessage get_tv_new_message()
        {
            return mChatPopNewMessage;
        }

        @Override
        public void hasNoHistroyData()
        {

        }

        @Override
        public boolean IsPause()
        {
            return mIsPause;
        }

        @Override
        public void setEditValue(String text)
        {

        }

        @Override
        public void toast(@StringRes int strId)
        {

        }

        @Override
        public void getHistroyDataError()
        {

        }

        @Override
        public void showForceLoginout()
        {
            // The static flag is set before the tip so that a later onStart shows the kicked tip
            // again.
            isKicked = true;
            showChatServerTip(R.string.smart_chat_room_kicked_you);
            // Besides the tip, it shows a separate kicked message through RemindUtils.
            RemindUtils.instance.showMessage(act, R.string.smart_chat_room_kicked_self);
        }

        @Override
        public void showNoChatServer()
        {
            showChatServerTip(R.string.smart_chat_room_no_server);
        }

        /**
         * 展示登陆中的状态
         */
        @Override
        public void showLoginingChatServer()
        {
            showChatServerTip(R.string.smart_chat_room_server_logining);
        }

        @Override
        public void showLoginSuccessChatServer()
        {
            // Clearing the flag stops initBottom from re-showing the kicked tip; the success tip
            // hides itself after two seconds.
            isKicked = false;
            showChatServerTip(R.string.smart_chat_room_server_login_success);

            if (act != null && act instanceof SmartLiveMainCallback)
            {
                ((SmartLiveMainCallback) act).onLoginSuccess();
            }
        }

        /**
         * 判断是否显示新消息提示，否则回到列表底部
         */
        @Override
        public boolean checkShowPopMessage()
        {
            // 判断最后一个Item是否displayed
            boolean showMessage = false;

            // Returns false, meaning no pop, when the layout manager or presenter is missing or
            // the activity is finishing.
            if(mLayoutManager == null || mChatPresenter == null || getActivity().isFinishing()){
                return false;
            }
            // Example: 10 messages with last visible index 7 gives 7 < 9, so the pop is shown;
            // last visible index 9 hides the pop and scrolls to 9.
            int last = mChatPresenter.getSdpMessages().size();
            if (getLayoutMode() != MODE.INPUT_MODE && mLayoutManager.findLastVisibleItemPosition() < last - 1) {
                showMessage = true;
            }

            if (showMessage)
            {
                // 如果键盘打开的话，不显示，会导致getlastItemPosition不正确
                if (currentMode == MODE.INPUT_MODE) {
                    mChatPopNewMessage.clearCount();
                    return showMessage;
                }

                // 注册点击事件
                mChatPopNewMessage.setOnClickListener(onTextClick);
                // The pop widget decides its own visibility from its count.
                mChatPopNewMessage.checkVisibility();
            }
            else
            {
                /** 已经到底部 */
                mChatPopNewMessage.setVisibility(View.GONE);
                // 滚动到底部
                if(last != 0) {
                    mRv_message.smoothScrollToPosition(last - 1);
                }
            }

            return showMessage;
        }
    };

    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener
            = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // Only delegates; the check happens in onScrolled.
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // 如果已经出现过新信息提示，则在当前已经滑动到底部，隐藏新信息提示
            if(mChatPopNewMessage.getVisibility() == View.VISIBLE)
            {
                // Hides the pop once the last visible index plus the pending count reaches the
                // message count. Example: 20 messages, count 3, last visible 17 gives 20 ≥ 20, so
                // it hides; last visible 15 gives 18, so it stays.
                if(mLayoutManager.findLastVisibleItemPosition() + mChatPopNewMessage.getCount() >= mChatPresenter.getSdpMessages().size())
                {
                    mChatPopNewMessage.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * 点击新消息提示回到底部。
     */
    private View.OnClickListener onTextClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // 倒数第几个的Item可见,索引
            int unIds = mChatPresenter.getSdpMessages().size() - mChatPopNewMessage.getCount();
            // Targets the first unread message, clamped to 0. Example: 20 messages and 3 new gives
            // 17; a count of 25 against 20 messages gives -5, then 0.
            int id = unIds < 0 ? 0 : unIds;
            mRv_message.smoothScrollToPosition(id);
            // 隐藏新消息条提示
            mChatPopNewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * 点击登陆
     */
    private View.OnClickListener mOnLoginClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Taps are ignored while no presenter exists or the login has already succeeded.
            if (mChatPresenter == null || mChatPresenter.isLoginSuccess())
            {
                return;
            }
            mChatPresenter.loginChatRoom();
        }
    };
    /**
     * 输入框监听
     */
    private YLHawkingLiveChatBottomView.SendMessageOnClickListener sendMessageOnClickListener
            = new YLHawkingLiveChatBottomView.SendMessageOnClickListener()
    {
        @Override
        public void onSendMessageClick(Editable content)
        {
            // In VIP mode, empty text or a missing interface returns before the keyboard is
            // hidden, so the bar stays open.
            if(mIsEnableVipDanmaku)
            {
                // VIP弹幕发送
                if (TextUtils.isEmpty(content) || vipDanmakuInterface == null)
                {
                    return;
                }
                vipDanmakuInterface.sendVipDanmaku(content);
            }
            else
            {
                try
                {
                    sendText(content);
                } catch (IMException e)
                {
                    // A failed plain send is only printed; the keyboard and bar are still hidden
                    // below.
                    e.printStackTrace();
                }
            }

            KeyboardUtils.hideSoftInput(getActivity());
            // After each send attempt that gets here, the keyboard closes and the whole bottom bar
            // is set GONE.
            mLl_bottom.setVisibility(View.GONE);
        }
    };

    /**
     * vip弹幕按钮监听
     */
    private YLHawkingLiveChatBottomView.SendVipBarrageOnClickListener sendVipBarrageOnClickListener
            = new YLHawkingLiveChatBottomView.SendVipBarrageOnClickListener()
    {
        @Override
        public void onVipBarrageClick(boolean isEnableVipDanmaku, boolean isVipMember)
        {
            // Enabled but not a VIP member opens the VIP dialog; enabled with the quota used up
            // opens the upgrade dialog. Otherwise the toggle becomes isVipMember && !used-up.
            // Example: not enabled, member, quota left sets it true.
            if(isEnableVipDanmaku && !isVipMember)
            {
                // 点击显示开通vip dialog
                showVipOpenDialog();
            }
            else if(isEnableVipDanmaku && mIsUseUpVipDanmaku)
            {
                showVipUpgradeDialog();
            }
            else
            {
                mIsEnableVipDanmaku = isVipMember && !mIsUseUpVipDanmaku;
                mLl_bottom.setVipBarrageImageResource(mIsEnableVipDanmaku);
            }
        }
    };

    /**
     * Every kind of change, including moves and payload updates, re-runs checkDataEmpty so an
     * emptied or refilled list updates its visibility.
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

    /**
     * get chatFragmentAttr
     */
    public abstract ChatFragmentAttr getChatFragmentAttr();

    /**
     * get 视频主播id
     */
    public abstract String IGetAnchorId();

    /**
     * 显示开通vip dialog
     */
    public void showVipOpenDialog() {}

    /**
     * 显示vip升级dialog
     */
    public void showVipUpgradeDialog() {}



    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The host must implement both ChatUIInterface and IActivityInfo; otherwise attaching
        // fails with an IllegalArgumentException that carries no message.
        if (!(activity instanceof ChatUIInterface))
        {
            throw new IllegalArgumentException();
        }

        if (!(activity instanceof IActivityInfo))
        {
            throw new IllegalArgumentException();
        }
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(getActivity());
    }

    public boolean onBackPressed()
    {
        // True means the bottom bar consumed the back press, for example by closing a panel; false
        // lets the host handle it.
        if (mLl_bottom.onBackPressed())
        {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The instance, and with it the presenter, adapter and VIP flags, is kept across
        // configuration changes; only the views are rebuilt.
        setRetainInstance(true);
        // Emotion data is loaded before the views that may display it are inflated.
        EmotionManager.getInstance().initData(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.smart_chat_fragment_chat_yl, container, false);

        mRootView = (ResizeRelativeLayout) view.findViewById(R.id.root_layout);

        mTv_connect_status = (TextView) view.findViewById(R.id.tv_connect_status);

        mFl_content = (RelativeLayout) view.findViewById(R.id.fl_content);

        mRv_message = (MessageRecycleViewCompat) view.findViewById(R.id.rv_message);

        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRv_message.addOnScrollListener(mOnCheckNewMsgScrollListener);

        mRv_message.setLayoutManager(mLayoutManager);

        mChatPopNewMessage = (HawkingLiveChatPopNewMessage) view.findViewById(R.id.tv_new_message);

        mLl_bottom = (YLHawkingLiveChatBottomView) view.findViewById(R.id.ll_bottom);
        // Syncs the VIP icon with the retained flag on each new view.
        mLl_bottom.setVipBarrageImageResource(mIsEnableVipDanmaku);
        // 直播间是否开放聊天室
        if(SmartLiveChatRoomEngine.isChatRoomEnable() && SmartLiveChatRoomEngine.CHATROOM_STATUS != 0) {
            mFl_content.setVisibility(View.VISIBLE);
            mRv_message.setVisibility(View.VISIBLE);
            mChatPopNewMessage.setVisibility(View.VISIBLE);
        } else {
            mFl_content.setVisibility(View.GONE);
            mRv_message.setVisibility(View.GONE);
            mChatPopNewMessage.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Cancels the pending tip-hide timer so it cannot fire after the fragment is destroyed.
        if (ObservableHelper.isSubscribed(mChatServerTipSub))
        {
            mChatServerTipSub.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * 该Fragment将会被抛弃
     */
    public void onFinish()
    {
        // Stops the presenter first, then destroys the text item views still on screen one by
        // one before detaching the adapter.
        if (mChatPresenter != null)
        {
            // The presenter is finished and destroyed but the field is not cleared, so callers
            // that only check for null still reach it.
            mChatPresenter.onFinished();
            mChatPresenter.onDestroy();
        }
        if (mAdapter != null)
        {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        // Only children attached to the list at this moment are reached; item views held elsewhere
        // by the RecyclerView are not destroyed here.
        int count = mRv_message.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = mRv_message.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRv_message.getChildViewHolder(view);
            View itemView = viewHolder.itemView;
            if (itemView instanceof SmartLiveTextItemView)
            {
                SmartLiveTextItemView textItemView = (SmartLiveTextItemView) itemView;
                textItemView.destroy();
            }
        }
        // Detaching the adapter releases the list's hold on the remaining holders.
        mRv_message.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Read by the presenter through IsPause while the fragment is not in the foreground.
        mIsPause = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mIsPause = false;
        if (mAdapter != null)
        {
            // Refreshes so messages that arrived while paused are rendered, then re-checks whether
            // to show the pop or scroll to the bottom.
            mAdapter.refresh();
        }
        if(mView != null){
            mView.checkShowPopMessage();
        }
    }

    /**
     * 因为有多个fragment共享界面，可能保存的参数将会赋给当前本身的fragment，而引起错误
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The id exists once login succeeded or a caller supplied one; without it, neither the id
        // nor the message list is saved.
        String conversationId = getArguments().getString(CHAT_CONVID);
        if (!TextUtils.isEmpty(conversationId))
        {
            outState.putString(CHAT_CONVID, conversationId);
            outState.putSerializable(MESSAGE_LIST,
                    mChatPresenter.getSdpMessages());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // On each start, the emotion panel is closed and the kicked state re-checked.
        initBottom();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initPresenter must create mChatPresenter before initArguments uses it,
        // and the listeners are wired before any presenter callback can arrive.
        setTheme();
        initEvent();
        initPresenter();
        initArguments(savedInstanceState);
        /** 默认底部隐藏*/
        setChatInputViewVisibility(View.GONE);
    }

    /**
     * 发送控制消息
     */
    public void sendCtlMessage(String sender)
    {
        if (mChatPresenter != null)
        {
            // Ignored when no presenter exists yet.
            mChatPresenter.sendCtlMessage(sender);
        }
    }

    public void setCharMessageVisibility(int visibility)
    {
        // The request is stored even before the view exists, so checkDataEmpty applies it later.
        if(mRv_message != null) mRv_message.setVisibility(visibility);
        mRvMessageVisibility = visibility;
    }

    public void setChatInputViewVisibility(int visibility)
    {
        // Only VISIBLE and GONE are acted on, through the bar's show and hide; INVISIBLE is
        // ignored.
        switch (visibility)
        {
            case View.VISIBLE:
                if(mLl_bottom != null) mLl_bottom.show();
                break;
            case View.GONE:
                if(mLl_bottom != null) mLl_bottom.hide();
                break;
            default:
                break;
        }
    }


    /**
     * 获取聊天室id
     *
     * @return id
     */
    public String getRoomId()
    {
        // The room id lives in the "contactId" argument, the same key setChatRoomId writes.
        return getArguments().getString("contactId");
    }

    /**
     * 设置聊天室id
     */
    public void setChatRoomId(String roomId) {
        // An empty id is ignored and the current room stays.
        if (TextUtils.isEmpty(roomId)){
            return;
        }
        getArguments().putString("contactId", roomId);
        // Removing the old conversation id keeps initArguments from reusing it for the new room.
        getArguments().remove(CHAT_CONVID);
        // Null saved state means no earlier id or message list is restored; the presenter re-reads
        // the updated arguments.
        initArguments(null);
    }

    public int getChatInputViewVisibility()
    {
        // Needs the view created, since mLl_bottom is only set in onCreateView.
        return mLl_bottom.getVisibility();
    }

    public View getChatInputView()
    {
        return mLl_bottom;
    }

    public int getCharMessageVisibility()
    {
        // Reports the list's actual visibility, which may differ from the requested
        // mRvMessageVisibility when the list is empty.
        return mRv_message.getVisibility();
    }

    /**
     * 隐藏聊天室的连接状态与输入框
     */
    public void hide() {
        // Only the status tip and input bar are hidden; the message list stays as it is.
        if (mTv_connect_status != null) mTv_connect_status.setVisibility(View.GONE);
        if (mLl_bottom != null) mLl_bottom.setVisibility(View.GONE);
    }

    /**
     * 点击vip弹幕后的vip弹幕开关
     *
     * @param isEnable 是否开启vip弹幕
     * @param isUseUpVipDanmaku vip弹幕次数是否已用完，用完则不开启
     */
    public void setVipBarrageImageResource(boolean isEnable, boolean isUseUpVipDanmaku)
    {
        mIsUseUpVipDanmaku = isUseUpVipDanmaku;
        // Example: enabled with the quota used up gives false; enabled with quota left gives true.
        mIsEnableVipDanmaku = (isEnable && !mIsUseUpVipDanmaku);
        mLl_bottom.setVipBarrageImageResource(mIsEnableVipDanmaku);
    }

    public void setVipDanmakuInterface(IVipDanmakuInterface vipDanmakuInterface) {
        // While this is null, VIP-mode sends are dropped by the send listener.
        this.vipDanmakuInterface = vipDanmakuInterface;
    }

}
