/*
 * Renders a VIP barrage custom message as a row of badges followed by the translated message text.
 * setData builds an Rx chain: the create block translates the message, then three maps each wrap
 * the previous result in a new builder with an optional prefix, namely a level badge from
 * SmartLiveChatRoomEngine.providerLevel, a VIP icon from the message's vip_level, and an owner
 * icon when the sender is the anchor. Each prefix goes in front of the earlier result, so the last
 * map's badge ends up first. The finished text is set on the main thread, and mSetTextSub lets the
 * next setData or destroy cancel it.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.chatroom.impl.base.CenterAlignImageSpan;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IGetAnchorId;
import com.nd.smartcan.live.utils.JackJsonParser;
import com.nd.smartcan.live.utils.ScreenUtils;

import java.util.Arrays;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * VIP弹幕消息
 */
public class SmartLiveVipBarrageItemView extends LinearLayout {
    /**
     * Source of the current anchor id; when null, no owner icon is shown.
     */
    private IGetAnchorId iGetAnchorId;
    private ImageView mIv_userHead;
    private TextView mTv_message;

    /**
     * Subscription for the row's current message, cancelled before each bind and in destroy.
     */
    private Subscription mSetTextSub;

    public SmartLiveVipBarrageItemView(Context context, IGetAnchorId iGetAnchorId) {
        super(context);
        this.iGetAnchorId = iGetAnchorId;
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_vip_barrage, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.HORIZONTAL);

        mIv_userHead = (ImageView) findViewById(R.id.iv_userhead);
        mTv_message = (TextView) findViewById(R.id.tv_message);
        // LinkMovementMethod makes the TextView pass taps to any ClickableSpan in the translated
        // text.
        mTv_message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Stops the pending io work and main-thread delivery when the row is discarded.
     */
    public void destroy() {
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

    public void setData(final ISDPMessage message, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {

        // Cancelled before the type check, so a non-custom message still stops an older pending
        // update but keeps the row's previous text.
        if (ObservableHelper.isActive(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        if (!(message instanceof ICustomMessage)) {
            return;
        }
        // Sender id of the barrage, used as the key for the level lookup and compared with the
        // anchor id.
        final String uid = customMessageFactory.getVipBarrageSender(message);

        mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {

            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // Runs on an io thread because of the subscribeOn below, so a slow translation
                // does not block the caller.
                CharSequence charSequence = customMessageFactory.translate(getContext(), message, 0, false);
                subscriber.onNext(charSequence);

            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence userName) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        try {
                            // The level provider takes a JSON array of user ids and its reply is
                            // read as an object keyed by id. For uid "42" the request is ["42"],
                            // and a reply {"42":{"level":3}} yields level "3" and the badge text
                            // "Lv3".
                            String formatJson = JsonUtils.list2jsonStr(Arrays.asList(uid));
                            String getUserLevel = SmartLiveChatRoomEngine.providerLevel.getString(formatJson);
                            if (!TextUtils.isEmpty(getUserLevel)) {
                                Map<String, Object> json2map = JsonUtils.json2map(getUserLevel);
                                Map<String, Object> levelMap = (Map<String, Object>) json2map.get(uid);

                                String level;
                                // A missing entry, missing level or empty level falls back to
                                // SmartLiveChatRoomEngine.MIN_EXP_LEVEL, so any non-empty reply
                                // yields a badge.
                                if (levelMap != null && levelMap.get("level") != null && !TextUtils.isEmpty("" + levelMap.get("level"))) {
                                    level = levelMap.get("level") + "";
                                } else {
                                    level = SmartLiveChatRoomEngine.MIN_EXP_LEVEL + "";
                                }
                                SpannableString iconSpanableStr = new SpannableString("Lv" + level);

                                int backColorId = R.color.color6;
                                int textColorId = R.color.color7;

                                // IconTextSpan covers the whole "Lv" string and is given color6
                                // and color7 as the back and text color ids.
                                iconSpanableStr.setSpan(new IconTextSpan(getContext(), backColorId, textColorId, iconSpanableStr.toString(),
                                        16, 12), 0, iconSpanableStr.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The badge is always built here, but it is only appended when
                                // IF_SHOW_GRADE is 1.
                                if (SmartLiveChatRoomEngine.IF_SHOW_GRADE == 1) {
                                    spanBuilder.append(iconSpanableStr);
                                }

                            }
                        } catch (Exception e) {
                            // Any failure in the lookup or parsing drops only the level badge; the
                            // translated text is still appended after the try.
                            e.printStackTrace();
                        }
                        spanBuilder.append(userName);
                        return spanBuilder;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence userName) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        int vip_level = 0;
                        try {
                            JackJsonParser jjp = new JackJsonParser();
                            // The VIP level is read from the raw message JSON; a parse failure or
                            // missing field leaves vip_level at 0, which shows no icon.
                            LiveVipBarrageMsg mLiveVipBarrageMsg = jjp.parseObject(message
                                    .getRawMessage(), LiveVipBarrageMsg.class);
                            vip_level = mLiveVipBarrageMsg.getMessage()
                                    .getVip_level();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Drawable drawable = null;
                        // Only levels 1 to 5 have an icon; 0, negative or larger values leave
                        // drawable null and skip the prefix. Example: vip_level 3 picks
                        // live_icon_tag_vip3.
                        switch (vip_level) {
                            case 0:
                                break;
                            case 1:
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip1);
                                break;
                            case 2:
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip2);
                                break;
                            case 3:
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip3);
                                break;
                            case 4:
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip4);
                                break;
                            case 5:
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip5);
                                break;

                            default:
                                break;
                        }
                        if (drawable != null) {

                            // An image span needs bounds to size its drawable; this icon is 32 by
                            // 16 dp, twice as wide as the owner icon.
                            drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 32), ScreenUtils.dip2px(getContext(), 16));
                            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                            // The placeholder characters are covered by the image span and display
                            // as the icon.
                            SpannableString spanString = new SpannableString("[vip]");
                            spanString.setSpan(imageSpan, 0, spanString.length(),
                                    1);

                            // As with the level badge, the icon is prepared first and only added,
                            // followed by a space, when IF_SHOW_VIP is 1.
                            if (SmartLiveChatRoomEngine.IF_SHOW_VIP == 1) {
                                spanBuilder.append(spanString);
                                spanBuilder.append(" ");
                            }
                        }
                        spanBuilder.append(userName);
                        return spanBuilder;
                    }
                })
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence userName) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        Drawable drawable = null;
                        // The owner icon is added only when an anchor id is available, non-empty
                        // and equal to the barrage sender.
                        if (iGetAnchorId != null) {
                            if (!TextUtils
                                    .isEmpty(iGetAnchorId.getAnchorId())
                                    && iGetAnchorId
                                    .getAnchorId()
                                    .equals(uid)) {// 主播
                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_owner);
                            }
                        }
                        if (drawable != null) {

                            drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 16), ScreenUtils.dip2px(getContext(), 16));
                            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                            SpannableString spanString = new SpannableString("[A]");
                            spanString.setSpan(imageSpan, 0, spanString.length(),
                                    1);
                            // Being the last map, this prefix comes first: an anchor with
                            // vip_level 2 and level 3 shows the owner icon, the VIP icon, the Lv3
                            // badge, then the text.
                            spanBuilder.append(spanString);
                            spanBuilder.append(" ");
                        }
                        spanBuilder.append(userName);
                        return spanBuilder;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(ObservableHelper.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored and the row keeps its previous text.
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
