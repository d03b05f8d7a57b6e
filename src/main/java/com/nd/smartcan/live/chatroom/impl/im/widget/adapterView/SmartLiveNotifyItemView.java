/*
 * A centred chat-list row for notification messages, whose text comes from
 * CustomMessageFactory.translate. setData cancels any earlier pending text and ignores non-custom
 * messages. It then builds the text inside an Observable and applies it, together with attr's name
 * colour, through the ObservableHelper.mainThread() scheduler.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class SmartLiveNotifyItemView extends LinearLayout {
    private TextView mTv_message;
    /**
     * Subscription for the pending text. It is cancelled on re-bind and in destroy.
     */
    private Subscription mSetTextSub;
    public SmartLiveNotifyItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_notify, this, true);
        LayoutParams mLayoutParams =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gravity on the layout params centres the row within its parent, and setGravity centres
        // the inflated children within the row.
        mLayoutParams.gravity = Gravity.CENTER;
        setLayoutParams(mLayoutParams);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        mTv_message = (TextView) findViewById(R.id.tv_message);
    }


    private void setTextValue(CharSequence text, ChatFragmentAttr attr) {
        if (mTv_message != null) {
            mTv_message.setText(text);
            // The colour is reapplied on each update, so attr must be non-null.
            int textColor = attr.getListNameTextColorRes(getContext());
            mTv_message.setTextColor(textColor);
        }
    }

    public void destroy(){
        if(mSetTextSub != null){
            mSetTextSub.unsubscribe();
        }
    }

    public void setData(final ISDPMessage message, final ChatFragmentAttr attr,final CustomMessageFactory customMessageFactory) {
        // Cancels the previous delivery, so a recycled row does not show a stale notification.
        if(ObservableHelper.isSubscribed(mSetTextSub)){
            mSetTextSub.unsubscribe();
        }
        // Non-custom messages leave the row's text unchanged.
        if (!(message instanceof ICustomMessage)) {
            return;
        }

        mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // Runs on the calling thread, since no scheduler is set for subscription. The text
                // is applied through ObservableHelper.mainThread().
                CharSequence text = customMessageFactory.translate(getContext(), message, 0, false);
                subscriber.onNext(text);
            }
        }).observeOn(ObservableHelper.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                setTextValue(charSequence,attr);
            }
        }, new Action1<Throwable>() {
            // Exceptions from translate end up here and are ignored, leaving the previous text in
            // place.
            @Override
            public void call(Throwable throwable) {
                //什么都不干处理
            }
        });
    }
}
