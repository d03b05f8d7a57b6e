/*
 * Renders a plain text chat message as a single line made of a name prefix and the translated
 * body, where the prefix is tinted and clickable and reports the sender to
 * SmartLiveChatRoomEngine. setData first tries to read a display name from the
 * LiveSenderMessageHeader JSON; with a usable name it builds the line from Observable.just,
 * otherwise it asks NameCache for the sender's name. Both branches build the same spannable and
 * set it on mTv_message on the main thread. mSetTextSub keeps the work so the next setData or
 * destroy can cancel it.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.msgheader.LiveSenderMessageHeader;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 直播普通文字消息条目
 */
public class SmartLiveTextItemView extends LinearLayout {
    private TextView mTv_message;

    /**
     * Subscription for the row's current message, cancelled before each new bind and in destroy.
     */
    private Subscription mSetTextSub;


    public SmartLiveTextItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_text, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.HORIZONTAL);

        mTv_message = (TextView) findViewById(R.id.tv_message);
        // LinkMovementMethod is what passes taps to the ClickableSpan on the name prefix; without
        // it the name does not react to clicks.
        mTv_message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called when the row is discarded, so a NameCache lookup or a queued main-thread delivery no
     * longer writes into this view.
     */
    public void destroy() {
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

    public void setData(final ISDPMessage message, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {

        // Cancelled before the type check, so even a non-text message stops an older pending
        // update, though the row then keeps whatever text it had.
        if (ObservableHelper.isActive(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        if (!(message instanceof ITextMessage)) {
            // 非文本消息
            return;
        }

        // Sender id, used both for the NameCache fallback and as the argument of the click
        // notification.
        final String uri = message.getSender();
        String nickName = null;
        LiveSenderMessageHeader sdpMessageHeader = message
                .getHeader(LiveSenderMessageHeader.class);
        if (sdpMessageHeader != null) {
            String sdpMessageHeaderStr = sdpMessageHeader.getHeaderString();
            if (!TextUtils.isEmpty(sdpMessageHeaderStr)) {
                try {
                    Map<String, Object> map2map = JsonUtils
                            .json2map(
                                    sdpMessageHeaderStr);
                    // Precedence is nick_name, then real_name, then user_id: user_id is taken
                    // first and only replaced by a non-empty nick_name or, failing that, a
                    // non-empty real_name. Example:
                    // {"user_id":"u1","nick_name":"","real_name":"R"} gives "R". A missing key
                    // makes toString throw on null, which lands in the catch below.
                    nickName = map2map.get("user_id").toString();
                    if (!TextUtils.isEmpty(map2map.get("nick_name")
                            .toString())) {
                        nickName = map2map
                                .get("nick_name")
                                .toString();
                    } else {
                        if (!TextUtils.isEmpty(map2map
                                .get("real_name").toString())) {
                            nickName = map2map
                                    .get("real_name")
                                    .toString();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // 头部解析失败时改为按发送者查询名字
                    nickName = null;
                }

            }
        }
        // A name from the header skips the NameCache lookup; a null or empty name, including after
        // a parse failure, falls through to the lookup by sender.
        if (!TextUtils.isEmpty(nickName)) {
            final String name = nickName;
            // Observable.just has no subscribeOn, so map runs inside subscribe on the caller's
            // thread; only delivery of the result is moved to the main thread.
            mSetTextSub = Observable.just(name).map(new Func1<String, CharSequence>() {
                @Override
                public CharSequence call(String userName) {
                    // The resource is a format taking the user name; the length of the formatted
                    // prefix marks the end of both spans below.
                    String other = String.format(getContext().getString(R.string.smart_chat_room_item_message), userName);
                    // Passing the TextView's text size lets the translated body size its content
                    // to match the surrounding text.
                    CharSequence charSequence = customMessageFactory.translate(getContext(), message, (int) mTv_message.getTextSize(), true);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    spanBuilder.append(other).append(charSequence);
                    //昵称颜色
                    int color = chatFragmentAttr.getListNameTextColorRes(getContext());
                    ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);
                    // This span over the prefix overrides the TextView's overall color, which
                    // onNext later sets to the message color, so only the name keeps the name
                    // color.
                    spanBuilder.setSpan(highLightSpan, 0, other.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanBuilder.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            SmartLiveChatRoomEngine.notifyClickPersonName(getContext(), uri);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Clickable spans are underlined by default; turning that off keeps
                            // the name looking like plain tinted text.
                            ds.setUnderlineText(false);

                        }
                    }, 0, other.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spanBuilder;
                }
            }).observeOn(ObservableHelper.mainThread()).subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {

                }

                // Errors are ignored, leaving the row's previous text unchanged.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CharSequence spanned) {
                    if (mTv_message != null) {
                        mTv_message.setText(spanned);
                        //普通正文消息颜色
                        int color = chatFragmentAttr.getListMsgTextColorRes(getContext());
                        mTv_message.setTextColor(color);
                    }

                }
            });
            // Returns so the NameCache branch below does not bind this row a second time.
            return;
        }

        // Builds the same spannable as the header branch, but the name comes from NameCache for
        // the sender id, and the text appears whenever the lookup emits.
        mSetTextSub = NameCache.instance.getUserNameObservable(uri).map(new Func1<String, CharSequence>() {
            @Override
            public CharSequence call(String userName) {
                String other = String.format(getContext().getString(R.string.smart_chat_room_item_message), userName);
                CharSequence charSequence = customMessageFactory.translate(getContext(), message, (int) mTv_message.getTextSize(), true);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                spanBuilder.append(other).append(charSequence);
                //昵称颜色
                int color = chatFragmentAttr.getListNameTextColorRes(getContext());
                ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);
                spanBuilder.setSpan(highLightSpan, 0, other.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        SmartLiveChatRoomEngine.notifyClickPersonName(getContext(), uri);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);

                    }
                }, 0, other.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanBuilder;
            }
        }).observeOn(ObservableHelper.mainThread()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CharSequence spanned) {
                if (mTv_message != null) {
                    mTv_message.setText(spanned);
                    //普通正文消息颜色
                    int color = chatFragmentAttr.getListMsgTextColorRes(getContext());
                    mTv_message.setTextColor(color);
                }

            }
        });
    }
}
