/*
 * Bottom input bar for a live chat room: a text field with an emoticon panel, a send button, a
 * danmaku toggle, and extra and red-packet buttons, all inflated from one layout in init. Each
 * edit runs resetDanmakuBtn, which in landscape swaps the send button for the danmaku toggle while
 * the text is blank, and resetResourceOnChanged restyles everything for portrait or landscape as
 * reported by an IActivityInfo activity. A send passes checkSendEvent and an optional interval
 * limit kept in lastSendTime, then hands the text to the IHawkingLiveChatBottomEvent and clears
 * the field. The emoticon panel and the soft keyboard are swapped against each other with 200 ms
 * delayed posts. The host must call setChatBottomEvent before sending works, and may set an
 * IWorker for the extra and red-packet buttons.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.chatroom.impl.danmaku.manager.DanmakuManager;
import com.nd.smartcan.live.chatroom.impl.im.filters.SmartLiveChatInputFilter;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IHawkingLiveChatBottomEvent;
import com.nd.smartcan.live.chatroom.impl.im.utils.SmartLiveChatActivityUtil;
import com.nd.smartcan.live.utils.KeyboardUtils;
import com.nd.smartcan.live.utils.RemindUtils;

import com.nd.android.coresdk.common.utils.NetworkUtils;

/**
 * 直播间底部view
 */
public class HawkingLiveChatBottomView extends LinearLayout implements View.OnClickListener {

    private View mV_bottom_divider;
    private RelativeLayout mRl_input;

    private ImageView mIv_emoticons;
    private ImageView mIv_send;
    private ImageView mIv_danmaku;

    private EmotionAppcompatEditText mEt_sendmessage;
    private EmotionView mEv_emotion;

    private ImageView mIv_Extra;
    private ImageView mIv_Redpacket;

    /**
     * Whether danmaku are displayed; read from DanmakuManager in initView and flipped only by the
     * danmaku button in landscape.
     */
    private boolean mIsDisplayDanmaku = true;

    /**
     * Receiver for extra and red-packet clicks; while null those clicks do nothing more.
     */
    private IWorker iWorker = null;
    /**
     * Context kept from init and used to show the send-interval reminder.
     */
    private Context ctx;

    public HawkingLiveChatBottomView(Context context) {
        super(context);
        init(context);
    }

    public HawkingLiveChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HawkingLiveChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns false with no event receiver, with no network (toast), or when the text is longer
     * than SmartLiveChatRoomEngine.getMaxChatInput() (toast); otherwise it returns true whenever
     * the field is not empty, so text of only spaces passes this check.
     */
    private boolean checkSendEvent() {
        if (mChatBottomEvent == null) {
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.smart_chat_room_network_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (SmartLiveChatActivityUtil.checkTextLengthIsExceed(SmartLiveChatRoomEngine.getMaxChatInput(), mEt_sendmessage.getText())) {
            Toast.makeText(getContext(), R.string.smart_chat_room_up_to_20, Toast.LENGTH_SHORT).show();
            return false;
        }

        return !TextUtils.isEmpty(mEt_sendmessage.getText());
    }

    private void hideSoftInputFromWindow() {
        KeyboardUtils.hideSoftInput(getContext());
    }

    /**
     * Uses views found by initView, so it must run after it.
     */
    private void initEvent() {
        mIv_emoticons.setOnClickListener(this);
        mIv_send.setOnClickListener(this);
        mIv_danmaku.setOnClickListener(this); //添加弹幕开关按钮事件
        mIv_Extra.setOnClickListener(this); //扩展按钮
        mIv_Redpacket.setOnClickListener(this); //红包按钮

        mEt_sendmessage.setOnTouchListener(mOnEditTouchListener);

        // Appends the length filter after any filters the field already has, e.g. two existing
        // filters become a three-element array with the new filter last; setting a one-element
        // array would drop them.
        InputFilter[] filters = mEt_sendmessage.getFilters();
        InputFilter[] newFilters;
        SmartLiveChatInputFilter newfilter = new SmartLiveChatInputFilter(SmartLiveChatRoomEngine.getMaxChatInput());
        if (filters.length > 0) {
            newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[newFilters.length - 1] = newfilter;
        } else {
            newFilters = new InputFilter[]{newfilter};
        }
        mEt_sendmessage.setFilters(newFilters);
        // Every stage of an edit refreshes the buttons so send and danmaku state follow the text.
        mEt_sendmessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetDanmakuBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                resetDanmakuBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetDanmakuBtn();
            }
        });
        // Setting the current text again fires the watcher once, so the buttons match whatever
        // text the field starts with.
        mEt_sendmessage.setText(mEt_sendmessage.getText());
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's views become children of this bar;
        // ALIGN_PARENT_BOTTOM only takes effect when the parent is a RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_room_bottom, this, true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mV_bottom_divider = findViewById(R.id.v_bottom_divider);
        mRl_input = (RelativeLayout) findViewById(R.id.rl_input);
        mIv_emoticons = (ImageView) findViewById(R.id.iv_emoticons);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mIv_danmaku = (ImageView) findViewById(R.id.iv_danmaku);
        mIv_Extra = (ImageView) findViewById(R.id.iv_extra);
        mIv_Redpacket =  (ImageView) findViewById(R.id.iv_redpacket);
        mEt_sendmessage = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);
        mEv_emotion = (EmotionView) findViewById(R.id.ev_emotion);
        // The panel is given the input field; the send callback here is empty.
        mEv_emotion.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String s, int type, int dispatch, long imageId) {
            }
        }, mEt_sendmessage);
        //初始化弹幕按钮状态
        mIsDisplayDanmaku = DanmakuManager.getInstance(getContext().getApplicationContext()).getDisplayStatus();
        // Re-broadcasts the stored status so listeners agree with the button from the start.
        DanmakuManager.getInstance(getContext().getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);
        // Applies orientation styling and the button state for the initial empty text.
        resetResourceOnChanged();
        resetDanmakuBtn();
    }

    /**
     * Run on touch-up or cancel in the field: closes the emoticon panel, opens the keyboard and
     * focuses the field.
     */
    private void onEditTextTouch() {
        setEmotionViewHidden();
        showSoftInput();
        mEt_sendmessage.requestFocus();
    }

    /**
     * Content counts as empty when the text is empty or only whitespace. Portrait means the
     * activity implements IActivityInfo and reports ORIENTATION_PORTRAIT; any other activity
     * counts as landscape. Example: landscape with text "  " gives showDanmakuBtn true, so send is
     * gone and danmaku is visible and enabled; portrait with "hi" shows an enabled send button and
     * hides danmaku.
     */
    private void resetDanmakuBtn() {
        boolean isContentEmpty = TextUtils.isEmpty(mEt_sendmessage.getText())
                || TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim());

        Activity a = StyleUtils.contextWrapperToActivity(getContext());
        boolean isVertical = a instanceof IActivityInfo && ((IActivityInfo) a).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;

        boolean showDanmakuBtn = isContentEmpty && !isVertical;

        mIv_send.setVisibility(showDanmakuBtn ? GONE : VISIBLE);
        mIv_send.setEnabled(!isContentEmpty);

        // Same portrait test as above, evaluated again.
        isVertical = a instanceof IActivityInfo && ((IActivityInfo) a).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
        // Grey icon for blank text, otherwise the portrait or landscape send icon.
        int sendResId = TextUtils.isEmpty(mEt_sendmessage.getText()) || TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim()) ?
                R.drawable.general_input_bottom_send_android_grey :
                (isVertical ? R.drawable.smart_chat_room_input_bottom_send : R.drawable.smart_chat_room_bottom_btn_send);

        mIv_send.setImageResource(sendResId);
        mIv_danmaku.setEnabled(showDanmakuBtn);
        //设置屏幕横屏，且发送按钮不可见的情况下，需把弹幕按钮是否生效与发送按钮是否生效联合判断
        mIv_danmaku.setVisibility(showDanmakuBtn ? VISIBLE : GONE);
        // Normal icon while danmaku are displayed, pressed icon while they are off.
        int danmakuResId = mIsDisplayDanmaku ?
                R.drawable.smart_chat_room_bottom_danmu_normal :
                R.drawable.smart_chat_room_bottom_danmu_pressed;
        mIv_danmaku.setImageResource(danmakuResId);
    }

    /**
     * Restyles the divider, input background, emoticon icon, send icon, field background, and text
     * and hint colours, using the same portrait test as resetDanmakuBtn.
     */
    private void resetResourceOnChanged() {

        Activity a = StyleUtils.contextWrapperToActivity(getContext());
        boolean isVertical = a instanceof IActivityInfo && ((IActivityInfo) a).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;

        mV_bottom_divider.setBackgroundResource(isVertical ? R.color.smart_chat_room_chat_bottom_divider_vertical : R.color.smart_chat_room_chat_bottom_divider_landscape);
        mRl_input.setBackgroundResource(isVertical ? R.color.smart_chat_room_chat_bottom_bg_vertical : R.color.smart_chat_room_chat_bottom_bg_landscape);

        mIv_emoticons.setImageResource(isVertical ? R.drawable.smart_chat_room_input_bottom_face : R.drawable.smart_chat_room_bottom_btn_face);

        int sendResId = TextUtils.isEmpty(mEt_sendmessage.getText()) || TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim()) ?
                R.drawable.general_input_bottom_send_android_grey :
                (isVertical ? R.drawable.smart_chat_room_input_bottom_send : R.drawable.smart_chat_room_bottom_btn_send);
        mIv_send.setImageResource(sendResId);

        mEt_sendmessage.setBackgroundResource(isVertical ? R.drawable.smart_chat_room_chat_input_bg_vertical : R.drawable.smart_chat_room_chat_input_bg_landscape);

        int hintColor = isVertical ? R.color.smart_chat_room_chat_input_hint_vertical : R.color.smart_chat_room_chat_input_hint_landscape;
        mEt_sendmessage.setHintTextColor(getResources().getColor(hintColor));

        int textColor = isVertical ? R.color.smart_chat_room_chat_input_text_vertical : R.color.smart_chat_room_chat_input_text_landscape;
        mEt_sendmessage.setTextColor(getResources().getColor(textColor));
    }

    private void setMenuForKeyboardShow() {
        // Acts only while the panel is visible: the window pans and the panel stays up as the
        // keyboard opens, then after 200 ms the panel is hidden and the mode restored.
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mEv_emotion.setVisibility(View.VISIBLE);
            //延迟恢复键盘展现时布局调整为resizemode
            mEv_emotion.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEv_emotion.setVisibility(View.GONE);
                    // This landscape test reads the activity's requested orientation, not
                    // IActivityInfo; a context that is not itself an Activity falls to RESIZE.
                    if(getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }else {
                        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
            }, 200);
        }
    }

    /**
     * Shows the panel as the keyboard hides, panning during the switch, then after 200 ms restores
     * the mode; unlike setMenuForKeyboardShow the panel stays visible.
     */
    private void setMenuVisibleForKeyboardHidden() {
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mEv_emotion.setVisibility(View.VISIBLE);
        //延时恢复键盘展现时的布局调整模式
        mEv_emotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }else {
                    setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }, 200);
    }

    /**
     * The mode is set on the parent activity's window when the activity is embedded (getParent
     * non-null), otherwise on its own window.
     */
    private void setSoftMode(int mode) {
        Context context = getContext();
        Activity mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        Activity parent = mActivity.getParent();
        Window window = null;
        if (parent != null) {
            window = parent.getWindow();
        } else {
            window = mActivity.getWindow();
        }
        window.setSoftInputMode(mode);
    }

    private void showSoftInput() {

        Context context = getContext();
        Activity mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        // Opens the keyboard for the input field, with the activity resolved from the view's
        // context.
        KeyboardUtils.showSoftInput(mActivity, mEt_sendmessage);
    }

    /**
     * 隐藏表情视图
     */
    public void dismissEmotion() {
        // Null-safe; does nothing when the panel is already hidden.
        if (null != mEv_emotion && mEv_emotion.getVisibility() == View.VISIBLE) {
            mEv_emotion.setVisibility(View.GONE);
        }
    }

    /**
     * 事件分发
     *
     * @param ev 点击事件
     */
    public void dispatchToDismiss(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        Rect rect = new Rect();
        // The panel is a descendant of this bar, so touches on the panel or the input row fall
        // inside the rect and leave it open.
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            this.getGlobalVisibleRect(rect);

            if (!rect.contains(x, y)) {
                mEv_emotion.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 键盘高度改变
     *
     * @param height 表情视图的新高度
     */
    public void doOnSizeChange(int height) {
        // Sizes the panel to the given height, then schedules it to show after 200 ms.
        mEv_emotion.getLayoutParams().height = height;
        mEv_emotion.requestLayout();
        setEmotionViewShow();
    }

    /**
     * 设置是否可以使用Extra按钮
     *
     * @param isEnable 是否可使用
     */
    public void enableExtra(boolean isEnable) {
        // Changes visibility only when needed; an INVISIBLE button is left INVISIBLE when
        // enabling.
        if (isEnable) {
            if (mIv_Extra.getVisibility() == View.GONE)
                mIv_Extra.setVisibility(View.VISIBLE);
        } else {
            if (mIv_Extra.getVisibility() != View.GONE)
                mIv_Extra.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否可以使用Redpacket按钮
     *
     * @param isEnable 是否可使用
     */
    public void enableRedpacket(boolean isEnable) {
        // Same rules as enableExtra, for the red-packet button.
        if (isEnable) {
            if (mIv_Redpacket.getVisibility() == View.GONE)
                mIv_Redpacket.setVisibility(View.VISIBLE);
        } else {
            if (mIv_Redpacket.getVisibility() != View.GONE)
                mIv_Redpacket.setVisibility(View.GONE);
        }
    }

    /**
     * 获取底部View事件执行者
     */
    public IWorker getWorker() {
        return iWorker;
    }

    /**
     * Called by every constructor; initView must come before initEvent, which uses its views.
     */
    public void init(Context context) {
        ctx = context;
        initView();
        initEvent();
        EmotionManager.getInstance().initData(context);
    }

    /**
     * Returns true when the back press closed the panel, false to let the host handle it.
     */
    public boolean onBackPressed() {
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            mEv_emotion.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击表情按钮
        if (R.id.iv_emoticons == id) {
            // Toggles between panel and keyboard: opening the panel hides the keyboard, closing it
            // focuses the field and shows the keyboard.
            if (mEv_emotion.getVisibility() != VISIBLE) {
                setEmotionViewShow();
                hideSoftInputFromWindow();
            } else {
                mEt_sendmessage.requestFocus();
                setEmotionViewHidden();
                showSoftInput();
            }
            //点击发送按钮
        } else if (R.id.iv_send == id) {
            //检查是否能发送
            if (!checkSendEvent()) {
                return;
            }
            //判断消息发送是否受限以及受限的时间间隔，如果间隔时间为-1，则不受限制
            if (SmartLiveChatRoomEngine.IF_LIMIT_MSG == 1 && SmartLiveChatRoomEngine.MSG_FREQUENCY != -1) {
                // Elapsed whole seconds, truncated: with MSG_FREQUENCY 5 and the last send 3.7 s
                // ago, different is 3, the send is blocked and the reminder shows 2.
                long currentMsgTime = System.currentTimeMillis();
                long different = (currentMsgTime - lastSendTime) / 1000;
                //如果不受限，则直接发送
                if (lastSendTime == 0 || different >= SmartLiveChatRoomEngine.MSG_FREQUENCY) {
                } else { //如果受限，则提示用户间隔多少时间可以发送
                    // The text stays in the field; only the keyboard and panel are closed.
                    RemindUtils.instance.showMessage(
                            ctx,
                            String.format(ctx.getResources().getString(R.string.smart_chat_room_send_message_fast),
                                    String.valueOf(SmartLiveChatRoomEngine.MSG_FREQUENCY - different)));
                    hideSoftInputFromWindow();
                    dismissEmotion();
                    return;
                }
            }

            // The text is handed over before the field is cleared.
            mChatBottomEvent.onSendClick(mEt_sendmessage.getEditableText());
            mEt_sendmessage.setText("");
            // Stamped only after a send went through, so blocked attempts do not restart the
            // interval.
            lastSendTime = System.currentTimeMillis();

            hideSoftInputFromWindow();
            dismissEmotion();
        }//点击弹幕开关按钮
        else if (R.id.iv_danmaku == id) {
            // Logged with the state before the toggle, even in portrait where the click is then
            // ignored.
            VLCEventDao.onEvent("vlc_live_barrage", mIsDisplayDanmaku ? "关弹幕" : "开弹幕");
            final Activity a = StyleUtils.contextWrapperToActivity(getContext());
            boolean isVertical = a instanceof IActivityInfo && ((IActivityInfo) a).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
            if (isVertical) {
                return;
            } else {
                mIsDisplayDanmaku = !mIsDisplayDanmaku;
            }
            resetDanmakuBtn();

            // Broadcasts the new state so danmaku display follows the button.
            DanmakuManager.getInstance(getContext().getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);
        }//点击扩展按钮
        else if (R.id.iv_extra == id) {
            // Closes the keyboard and panel and resets the bar's translationY before delegating.
            hideSoftInputFromWindow();
            setEmotionViewHidden();
            setTranslationY(0);
            if (iWorker != null)
                iWorker.onExtraClick(v);
        }
        //点击红包按钮
        else if(R.id.iv_redpacket == id){
            // Delegates only; nothing else in the bar changes.
            if (iWorker != null)
                iWorker.onRedpacketClick(v);
        }
    }

    /**
     * Re-applies orientation styling and button state; nothing in this class calls it on an
     * orientation change.
     */
    public void resetView() {
        resetResourceOnChanged();
        resetDanmakuBtn();
    }

    public void setChatBottomEvent(IHawkingLiveChatBottomEvent event) {
        // checkSendEvent refuses every send while this is null.
        mChatBottomEvent = event;
    }

    /**
     * 隐藏表情
     */
    public void setEmotionViewHidden() {
        // Hides now and again after 200 ms, so it overrides a show posted by setEmotionViewShow
        // just before.
        if (null != mEv_emotion) {
            mEv_emotion.setVisibility(View.GONE);
            mEv_emotion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEv_emotion.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * 显示表情
     */
    public void setEmotionViewShow() {
        if (null != mEv_emotion) {
            // Shown only after 200 ms; a setEmotionViewHidden called in that window still wins
            // because its second hide runs later.
            mEv_emotion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEv_emotion.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    public void setWorker(IWorker worker) {
        iWorker = worker;
    }

    /**
     * Host callbacks for the extra and red-packet buttons, set through setWorker.
     */
    public interface IWorker {
        /**
         * 响应扩展按钮的点击事件
         *
         * @param v Extra按钮View
         */
        void onExtraClick(View v);

        /**
         * 响应红包按钮的点击事件
         *
         * @param v redpacket按钮View
         */
        void onRedpacketClick(View v);
    }

    /**
     * Time of the last accepted send in milliseconds; 0 means none yet, which bypasses the
     * interval limit.
     */
    private long lastSendTime = 0;

    private IHawkingLiveChatBottomEvent mChatBottomEvent;

    /**
     * Returns false so the field still handles the touch itself; each up or cancel runs
     * onEditTextTouch.
     */
    private OnTouchListener mOnEditTouchListener = new OnTouchListener() {
        private long mOnClickTimeOffset = 0;
        private float mCurX, mCurY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mOnClickTimeOffset = System.currentTimeMillis();
                mCurX = event.getX();
                mCurY = event.getY();

            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                long curTimeOffset = System.currentTimeMillis();
                float curX = event.getX();
                float curY = event.getY();

                float offsetX = Math.abs(curX - mCurX);
                float offsetY = Math.abs(curY - mCurY);

                onEditTextTouch();
            }

            return false;
        }
    };
}
