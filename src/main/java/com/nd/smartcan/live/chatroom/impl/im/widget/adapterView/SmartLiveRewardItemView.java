/*
 * Shows a reward chat-room message as one text line. setData translates the custom message once
 * right away, then again inside an Rx observable, and replaces the text with that second result on
 * the main thread. Both passes go through setTextValue, which also applies the list name color.
 * mSetTextSub holds the pending second pass so the next setData or destroy can cancel it.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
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

/**
 * 送礼消息
 */
public class SmartLiveRewardItemView extends LinearLayout {
    private TextView mTv_message;

    /**
     * Pending second translation for the current message, replaced on every setData.
     */
    private Subscription mSetTextSub;

    public SmartLiveRewardItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_reward, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.HORIZONTAL);

        mTv_message = (TextView) findViewById(R.id.tv_message);
    }

    private void setTextValue(CharSequence spanned, ChatFragmentAttr chatFragmentAttr) {
        if (mTv_message != null) {
            mTv_message.setText(spanned);
            int color = chatFragmentAttr.getListNameTextColorRes(getContext());
            mTv_message.setTextColor(color);
        }
    }

    public void destroy() {
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

    public void setData(final ISDPMessage message, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {

        // Cancelled before the type check, so a reused row never receives text for an older
        // message, even when the new message is then rejected and the row keeps its old text.
        if (ObservableHelper.isActive(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        if (!(message instanceof ICustomMessage)) {
            return;
        }

        // The first pass (last argument true) fills the row at once, so it is not blank while the
        // second pass (false) runs.
        CharSequence charSequence = customMessageFactory.translate(getContext(), message, 0, true);
        setTextValue(charSequence, chatFragmentAttr);
        // No subscribeOn is set, so the create block runs during subscribe on the thread calling
        // setData; observeOn only moves delivery of the result to the main thread.
        mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {

            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                CharSequence charSequence = customMessageFactory.translate(getContext(), message, 0, false);
                subscriber.onNext(charSequence);

            }
        }).observeOn(ObservableHelper.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence info) {
                setTextValue(info, chatFragmentAttr);

            }
        }, new Action1<Throwable>() {
            // Errors from the second translation are ignored, so the row keeps the first-pass
            // text.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

}
