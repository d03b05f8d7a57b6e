/*
 * Implements the input bar under a live chat room: a text field, an emoji panel, a send button and
 * a barrage toggle, all wired to one onClick. A send must pass checkSendEvent and then an optional
 * per-user rate limit. Only then is the text handed to the registered listener, the field cleared
 * and lastSendTime stamped. The emoji panel and the soft keyboard are shown in turn, each hiding
 * the other. The barrage toggle keeps its on/off state in the ImageView tag; turning it on looks
 * up a VIP level on an io thread and reports the result on the main thread.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.impl.danmaku.manager.DanmakuManager;
import com.nd.smartcan.live.chatroom.impl.im.filters.SmartLiveChatInputFilter;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.smartcan.live.chatroom.impl.im.utils.SmartLiveChatActivityUtil;
import com.nd.smartcan.live.utils.KeyboardUtils;
import com.nd.smartcan.live.utils.RemindUtils;

import com.nd.android.coresdk.common.utils.NetworkUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播界面底部------聊天室输入内容底部---------聊天室输入框内容底部条
 *
 *
 */
public class YLHawkingLiveChatBottomView extends LinearLayout implements View.OnClickListener{

    /**
     * Input field; initEvent gives it the length filter, the touch listener and the watcher that
     * recolours the send icon.
     */
    private EmotionAppcompatEditText mEt_sendmessage;
    private ImageView mIv_emoticons;
    private ImageView mIv_send;
    private ImageView mIv_vipBarrage;

    /**
     * Emoji panel bound to mEt_sendmessage in initView; doOnSizeChange sets its height.
     */
    private EmotionView mEv_emotion;   
    private RelativeLayout rl_chat_bottom_view;  

    /**
     * Loaded from DanmakuManager in initView and passed straight back to it.
     */
    private boolean mIsDisplayDanmaku = true;
    
    private SendMessageOnClickListener sendMessageOnClickListener = null;
    private SendVipBarrageOnClickListener sendVipBarrageOnClickListener = null;
    
    /**
     * Time in milliseconds of the last accepted send; 0 means nothing has been sent yet, so the
     * first send skips the rate check.
     */
    private long lastSendTime  = 0;
    
    public YLHawkingLiveChatBottomView(Context context) {
        this(context, null);
    }
 
    public YLHawkingLiveChatBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ctx must be set and initView must run before initEvent, because initEvent uses the views
     * that initView looks up.
     */
    public YLHawkingLiveChatBottomView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        ctx = context;
        initView();
        initEvent();
        
        EmotionManager.getInstance().initData(context); 
    }

    /**
     * Returns false at the first failed check: no listener, no network or text too long. Only the
     * network and length failures show a toast. Empty text is rejected silently, but
     * whitespace-only text passes because TextUtils.isEmpty only tests for zero length.
     */
    private boolean checkSendEvent(){
    	if(sendMessageOnClickListener == null){
    		return false;
    	}    	
    	
        if(!NetworkUtils.isNetworkAvailable(getContext()))
        {
            Toast.makeText(getContext(), R.string.smart_chat_room_network_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        // Uses the same engine maximum that initEvent passes to SmartLiveChatInputFilter.
        if(SmartLiveChatActivityUtil.checkTextLengthIsExceed(SmartLiveChatRoomEngine.getMaxChatInput(), mEt_sendmessage.getText()))
        {
            Toast.makeText(getContext(), R.string.smart_chat_room_up_to_20, Toast.LENGTH_SHORT).show();
            return false;
        }        
        
        if (TextUtils.isEmpty(mEt_sendmessage.getText())){
        	return false;
        }

        return true;
    }
    
    private void hideSoftInputFromWindow(){    	
    	KeyboardUtils.hideSoftInput(getContext()); 
    }

    private void initEvent() {
    	mIv_emoticons.setOnClickListener(this);
    	mIv_send.setOnClickListener(this);
    	mIv_vipBarrage.setOnClickListener(this);
    	mEt_sendmessage.setOnTouchListener(mOnEditTouchListener);
        
        // Appends the length filter after any existing filters so they stay in force; for example,
        // one filter from the layout yields a two-element array with SmartLiveChatInputFilter at
        // index 1.
        InputFilter[] filters = mEt_sendmessage.getFilters();
        InputFilter filter = new SmartLiveChatInputFilter(SmartLiveChatRoomEngine.getMaxChatInput());        
        InputFilter[] validFilters = null;
        if(filters.length > 0){
	        validFilters = new InputFilter[filters.length + 1];        
	        System.arraycopy(filters, 0, validFilters, 0, filters.length);
	        validFilters[validFilters.length - 1] = filter;
        }
        else{
        	validFilters = new InputFilter[1];
        	validFilters[0] = filter;
        }
        
        mEt_sendmessage.setFilters(validFilters);        
        // Every text change runs resetDanmakuBtn, so the send icon turns grey or coloured as the
        // user types.
        mEt_sendmessage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				resetDanmakuBtn();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				resetDanmakuBtn();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				resetDanmakuBtn();
			}
		});
        
        // 组件的数据，还原过去设置的内容
		mEt_sendmessage.setText(mEt_sendmessage.getText());
    }

    private void initView() {        
        // The layout is inflated into this view. The parameters set next replace those from the
        // parent and assume a RelativeLayout parent, pinning the bar to its bottom.
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_room_bottom_yl, this, true);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(rlp);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rl_chat_bottom_view = (RelativeLayout) findViewById(R.id.rl_chat_bottom_view);
        mIv_emoticons = (ImageView) findViewById(R.id.iv_emoticons);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mIv_vipBarrage = (ImageView) findViewById(R.id.iv_vip_barrage);
        mEt_sendmessage = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);
        mEv_emotion = (EmotionView) findViewById(R.id.ev_emotion);
        // The send callback is empty; picked emotions go straight into mEt_sendmessage, which is
        // passed as the last argument.
        mEv_emotion.init(6, new IEmotionEventV2() {
			
			@Override
			public void onEmotionSend(String gravityName, int gravityIndex, int level, long userId) {
				// 空实现
			}
		},mEt_sendmessage);
        
        //弹幕状态
        mIsDisplayDanmaku = DanmakuManager.getInstance(getContext().getApplicationContext()).getDisplayStatus();
        // Passes the status just read back to the manager unchanged.
        DanmakuManager.getInstance(getContext().getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);

        // setVipBarrageImageResource(false) must run here, because onClick casts the barrage
        // button's tag to boolean and needs it set first.
        resetResourceOnChanged();
        setVipBarrageImageResource(false);
    } 
    
    /**
     * Records the press time and position on DOWN. On UP or CANCEL it always calls
     * onEditTextTouch. Returning false lets the EditText still handle the touch for focus and
     * cursor placement.
     */
    private OnTouchListener mOnEditTouchListener = new OnTouchListener() {
		private long mOnClickTimeOffset = 0;
		private float mCurX;
		private float mCurY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mOnClickTimeOffset = System.currentTimeMillis();
					mCurX = event.getX();
					mCurY = event.getY();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					long pastTime = System.currentTimeMillis() - mOnClickTimeOffset;
					float offsetX = Math.abs(event.getX() - mCurX);
					float offsetY = Math.abs(event.getY() - mCurY);

					onEditTextTouch();
					
					break;
			}

			return false;
		}

	};
    
    /**
     * The panel is hidden before the keyboard opens, so both never show at once.
     */
    private void onEditTextTouch() {   
		setEmotionViewHidden();
        showSoftInput();   
        mEt_sendmessage.requestFocus();
	}    
   
    @Override
    public void onClick(View v) {    	

        int id = v.getId();
        // Toggles between panel and keyboard: if the panel is hidden it is shown and the keyboard
        // closed, otherwise the field is focused, the panel hidden and the keyboard opened.
        if (id == R.id.iv_emoticons) { //表情事件
        	if(mEv_emotion.getVisibility() != View.VISIBLE){
        		setEmotionViewShow(); 
        		
        		hideSoftInputFromWindow();		
        	}      
        	else{
        		mEt_sendmessage.requestFocus();
        		setEmotionViewHidden(); 
			
        		showSoftInput();
        	}
        } else if (id == R.id.iv_send) { //发送事件           	         	
        	if(!checkSendEvent()){
        		return;
        	}
        	
        	// The limit applies only when IF_LIMIT_MSG is 1 and MSG_FREQUENCY is not -1. The
        	// offset is whole seconds after integer division. Example: MSG_FREQUENCY 5 with the
        	// last send 2700 ms ago gives offset 2, so the toast reports 3 seconds left.
        	if(SmartLiveChatRoomEngine.IF_LIMIT_MSG == 1 && SmartLiveChatRoomEngine.MSG_FREQUENCY != -1){//频率限制
	        	long currentTime = System.currentTimeMillis();
	        	long offset = (currentTime - lastSendTime) / 1000;
	        	if(lastSendTime != 0 && offset < SmartLiveChatRoomEngine.MSG_FREQUENCY){
	        		String format = ctx.getResources().getString(R.string.smart_chat_room_send_message_fast);
	        		RemindUtils.instance.showMessage(ctx, String.format(format, String.valueOf(SmartLiveChatRoomEngine.MSG_FREQUENCY - offset)));
	        		        		
	        		hideSoftInputFromWindow();	        	
	            	setEmotionViewHidden();	            	
	            	// A blocked send hides the whole bar but keeps the typed text and does not
	            	// reset lastSendTime.
	            	setVisibility(View.GONE);
	            	
	            	return;
	        	}
        	}
        	
        	// The listener runs before the field is cleared, so it must read the message during
        	// the call.
        	sendMessageOnClickListener.onSendMessageClick(mEt_sendmessage.getEditableText());
        	mEt_sendmessage.setText("");
        	
        	// Stamped only after a successful send, so the next interval is measured from here.
        	lastSendTime = System.currentTimeMillis();
        } else if (id == R.id.iv_vip_barrage) { //弹幕事件
        	// A false tag means the barrage is off and this press asks to turn it on.
        	if(!(boolean)mIv_vipBarrage.getTag()){
        		// Cancels a lookup still running, so only the latest press reports.
        		if(ObservableHelper.isActive(mVipBarrageSub)){
        			mVipBarrageSub.unsubscribe();
        		}
        	
	        	mVipBarrageSub = Observable.just(false)
	        		.subscribeOn(Schedulers.io())
	        		.observeOn(Schedulers.io())
	        		.map(new Func1<Boolean, Boolean>() {

						@Override
						public Boolean call(Boolean danmakuVIP) {
							// The current user id is the lookup key. A missing value or any
							// exception leaves vip at 0, so the emitted value is simply vip > 0,
							// since the seed is false.
							String key = UCManager.getInstance().getCurrentUserId() + "";
        					int vip = 0;
							try {
								Integer sideVip = SmartLiveChatRoomEngine.providerVip.getInt(key);
		        				vip = sideVip == null ? 0 : sideVip;							
							} catch (Exception e) {
							}
        					
        					return vip > 0 ? true : danmakuVIP;
						}         
	        	})
	        	.observeOn(AndroidSchedulers.mainThread())	        	
	        	.subscribe(new Subscriber<Boolean>() {

					@Override
					public void onCompleted() {		
					}

					@Override
					public void onError(Throwable e) {		
					}

					@Override
					public void onNext(Boolean arg0) {
						sendVipBarrageOnClickListener.onVipBarrageClick(true, arg0);
						onCompleted();
					}
				});
	        	
	        	return;
        	}
        	
        	// Turning off resets the icon and tag locally and reports (false, false) at once.
        	setVipBarrageImageResource(false);	        	
	        sendVipBarrageOnClickListener.onVipBarrageClick(false, false);
        }
    }         
    
    /**
     * Kept so that a later press can cancel a lookup still running.
     */
    private Subscription mVipBarrageSub;
    
    /**
     * Public entry point to reapply the orientation-dependent colours and icons, for example after
     * the screen rotates.
     */
    public void resetView()
    {
        resetResourceOnChanged();
    }

    /**
     * Treated as landscape unless the hosting activity implements IActivityInfo and reports
     * portrait. The send icon is coloured only when the text is non-empty after trimming; for
     * example "  " shows the grey icon.
     */
    private void resetResourceOnChanged(){
    	boolean isVertical = false;
    	Activity activity = StyleUtils.contextWrapperToActivity(getContext());
    	if(activity instanceof IActivityInfo){
    	    isVertical = ((IActivityInfo) activity).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    	}
    	        
    	rl_chat_bottom_view.setBackgroundResource(isVertical ? R.color.smart_chat_room_chat_bottom_bg_vertical : R.color.smart_chat_room_chat_bottom_bg_landscape); 
    	mIv_emoticons.setImageResource(isVertical ? R.drawable.smart_chat_room_input_bottom_face : R.drawable.smart_chat_room_bottom_btn_face);     
    	mIv_send.setImageResource(TextUtils.isEmpty(mEt_sendmessage.getText()) == false && TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim()) == false ? (isVertical ? R.drawable.smart_chat_room_input_bottom_send : R.drawable.smart_chat_room_bottom_btn_send) : R.drawable.general_input_bottom_send_android_grey); 
    	mEt_sendmessage.setBackgroundResource(isVertical ? R.drawable.smart_chat_room_chat_input_bg_vertical : R.drawable.smart_chat_room_chat_input_bg_landscape); 

        int hintcolorResid = isVertical ? R.color.smart_chat_room_chat_input_hint_vertical : R.color.smart_chat_room_chat_input_hint_landscape;
        mEt_sendmessage.setHintTextColor(getResources().getColor(hintcolorResid));    
        
        int textcolorResid = isVertical ? R.color.smart_chat_room_chat_input_text_vertical : R.color.smart_chat_room_chat_input_text_landscape;
        mEt_sendmessage.setTextColor(getResources().getColor(textcolorResid));         
    }
    
    /**
     * Updates only the send icon, using the same orientation and blank-text rule as
     * resetResourceOnChanged.
     */
    private void resetDanmakuBtn(){
    	boolean isVertical = false;
    	Activity activity = StyleUtils.contextWrapperToActivity(getContext());
    	if(activity instanceof IActivityInfo){
    	    isVertical = ((IActivityInfo) activity).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    	}
    	
        mIv_send.setImageResource(TextUtils.isEmpty(mEt_sendmessage.getText()) == false && TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim()) == false ? (isVertical ? R.drawable.smart_chat_room_input_bottom_send : R.drawable.smart_chat_room_bottom_btn_send) : R.drawable.general_input_bottom_send_android_grey);
    }
  
    public void setEmotionViewHidden(){
    	if(mEv_emotion != null){
    		mEv_emotion.setVisibility(View.GONE);
    	}
    }
    
    public void setEmotionViewShow() {
    	if(mEv_emotion != null){
    		mEv_emotion.setVisibility(View.VISIBLE);
    	}
    }       

    //设置表情面板高度并显示
    public void doOnSizeChange(int keyboardHeight) {
        // Gives the panel the reported keyboard height so it takes the keyboard's place, then
        // shows it.
        ViewGroup.LayoutParams layoutParams = mEv_emotion.getLayoutParams();
        layoutParams.height = keyboardHeight;
        mEv_emotion.requestLayout();

        setEmotionViewShow();
       
    }

    private Context ctx;
    /**
     * Returns true only when it closed a visible emoji panel, so the caller can consume the back
     * press; otherwise nothing changes.
     */
    public boolean onBackPressed() {
        boolean hasHide = false;
        
        if (mEv_emotion.getVisibility() == VISIBLE) {
            mEv_emotion.setVisibility(GONE);
            hasHide = true;
        }    
        
        return hasHide;

    }

    /**
     * Opens the bar in typing mode: visible, panel hidden, field focused, keyboard shown.
     */
    public void show() {
        setVisibility(VISIBLE);
        setEmotionViewHidden();
        mEt_sendmessage.requestFocus();
        showSoftInput();
    }

    public void hide() {
        setVisibility(GONE);
        hideSoftInputFromWindow();
    }    
    
    private void showSoftInput() {  
    	// Resolves the activity through contextThemeWrapperToActivity, while the orientation
    	// checks use contextWrapperToActivity.
    	Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
    	KeyboardUtils.showSoftInput(activity, mEt_sendmessage);
	}
    
	public void setSendMessageOnClickListener(SendMessageOnClickListener sendMessageOnClickListener) {
		this.sendMessageOnClickListener = sendMessageOnClickListener;
	}
	
	public void setVipBarrageOnClickListener(SendVipBarrageOnClickListener sendVipBarrageOnClickListener){
		this.sendVipBarrageOnClickListener = sendVipBarrageOnClickListener;
	}
	
	/**
	 * The tag written here is the on/off state that onClick reads, so it must always be a Boolean.
	 */
	public void setVipBarrageImageResource(boolean isVip){
		mIv_vipBarrage.setImageResource(isVip ? R.drawable.live_input_bottom_barrage_on : R.drawable.live_input_bottom_barrage_off);
		mIv_vipBarrage.setTag(isVip);
	}
	
	/**
	 * Receives the live Editable of the input field when a send passes all checks.
	 */
	public interface SendMessageOnClickListener{
		void onSendMessageClick(Editable messageBody);
	}
	
	public interface SendVipBarrageOnClickListener{
		/**
		 * sendIscomplete is true after a lookup for turning on, and false when turning off; isVip
		 * is true only when a VIP level above 0 was found.
		 */
		void onVipBarrageClick(boolean sendIscomplete, boolean isVip);
	}   
}
