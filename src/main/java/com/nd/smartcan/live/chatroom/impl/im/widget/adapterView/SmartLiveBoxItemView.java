/*
 * A chat-list row for box messages that inflates a layout with one TextView and fills it with the
 * summary from the message's body. setData reads the summary inside an Rx Observable and applies
 * it through the ObservableHelper.mainThread() scheduler. The resulting subscription is kept, so a
 * re-bind or destroy cancels delivery of a result for the previous message.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Action1;
import rx.Subscriber;
import rx.Subscription;

public class SmartLiveBoxItemView extends LinearLayout {
    private TextView mTv_message;
    /**
     * Subscription for the latest setData call. It is replaced on every bind that passes the type
     * check.
     */
    private Subscription mBoxSub;

    public SmartLiveBoxItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates the layout directly into this view, so tv_message is found among its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_box, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        mTv_message = (TextView) findViewById(R.id.tv_message);
    }


    private void setTextValue(CharSequence text, ChatFragmentAttr attr) {
        // Guards against a layout that lacks tv_message.
        if (mTv_message != null) {
            mTv_message.setText(text);
        }
    }

    /**
     * Call when the row is discarded, so that no pending summary is written to it afterwards.
     */
    public void destroy(){
        if(mBoxSub != null){
            mBoxSub.unsubscribe();
        }
    }

    public void setData(final ISDPMessage message, final ChatFragmentAttr chatFragmentAttr, CustomMessageFactory customMessageFactory) {
        // Cancels first so that a recycled row being re-bound cannot receive text meant for the
        // message it showed before.
        if(ObservableHelper.isSubscribed(mBoxSub)){
            mBoxSub.unsubscribe();
        }
        // Any other message type returns without touching the TextView, so the row keeps its
        // earlier text.
        if (!(message instanceof IBoxMessage)) {
            return;
        }

        // With no subscribeOn, the summary is read on the calling thread. The result is delivered
        // through ObservableHelper.mainThread().
        mBoxSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // Defaults to empty, so a message that is not an SDPMessageImpl or has no
                // BoxMessageBody shows blank text.
                String msg = "";
                if(message instanceof IBoxMessage){
                    if(message instanceof SDPMessageImpl){
                        IMessageBody iBody = ((SDPMessageImpl) message).getMessage().getBody();
                        if(iBody instanceof BoxMessageBody){
                            msg = ((BoxMessageBody) iBody).getSummary();
                        }
                    }
                }
                subscriber.onNext(msg);
            }
        }).observeOn(ObservableHelper.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                setTextValue(charSequence,chatFragmentAttr);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //什么都不干处理
            }
        });
    }
}
