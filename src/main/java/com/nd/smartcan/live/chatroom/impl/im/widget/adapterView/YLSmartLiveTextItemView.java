/*
 * Renders one chat-room text message as a single row: a head image and a text line built
 * asynchronously from the sender's name, the translated message body, and optional level, VIP and
 * anchor badges. setData cancels any earlier pipeline and resolves the sender name through
 * NameCache. It then runs a chain of map steps, each prepending its badge, so the final order
 * reads anchor, VIP, level, then name and content. Level and VIP values are read from the static
 * levelMap and vipMap on SmartLiveChatRoomEngine, which every row shares, and are fetched from the
 * engine's providers only on a cache miss. destroy must be called when the row is discarded so a
 * late result does not reach it.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.chatroom.impl.base.CenterAlignImageSpan;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IGetAnchorId;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class YLSmartLiveTextItemView extends LinearLayout {
    private ImageView mIv_userHead;// 头像
    /**
     * Receives the composed spannable; its name prefix is clickable, so it needs a link movement
     * method.
     */
    private TextView mTv_message;// 输入的信息
    /**
     * Holds the pipeline started by the latest setData call, so the next setData call or destroy
     * can cancel it.
     */
    private Subscription mSetTextSub;// 订阅

    /**
     * Compared with each sender id to decide whether the owner badge is shown; may be null, in
     * which case no owner badge appears.
     */
    private IGetAnchorId iGetAnchorId;


    public YLSmartLiveTextItemView(Context context, IGetAnchorId iGetAnchorId) {
        super(context);
        this.iGetAnchorId = iGetAnchorId;
        initView();
    }

    /**
     * Inflates the row layout into this view and looks up the two children; runs once from the
     * constructor, before any setData call.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_text_yl, this, true);
        this.setLayoutParams((new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)));
        this.setOrientation(LinearLayout.HORIZONTAL);

        mIv_userHead = (ImageView) this.findViewById(R.id.iv_userhead);
        mTv_message = (TextView) this.findViewById(R.id.tv_message);
        // Without LinkMovementMethod, taps on the ClickableSpan around the sender name would not
        // be delivered to onClick.
        mTv_message.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Cancels an in-flight pipeline so its onNext or onError cannot write into this view after it
     * is discarded.
     */
    public void destroy() {
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

    /**
     * Rebinds the row to a message; a message that is not an ITextMessage starts no pipeline, and
     * the text already shown stays as it was.
     */
    public void setData(final ISDPMessage message, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {
        // A recycled row may still be resolving an earlier message; cancelling it keeps an old
        // result from overwriting the new one.
        if (ObservableHelper.isActive(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        if (message instanceof ITextMessage) {
            final String uid = message.getSender();

            // The observeOn(Schedulers.io()) below makes every map step run on an io thread, so
            // the cache and provider lookups run off the UI thread.
            mSetTextSub = NameCache.instance.getUserNameObservable(uid)
                    //获取用户名称
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, CharSequence>() {
                        @Override
                        public CharSequence call(String name) {
                            //昵称内容
                            String user = String.format(getContext().getString(R.string.smart_chat_room_item_message), name);
                            // The current text size in pixels, truncated to int, is passed to the
                            // factory along with the message to produce the body that follows the
                            // name.
                            CharSequence img = customMessageFactory.translate(
                                    getContext(),
                                    message,
                                    (int) mTv_message.getTextSize(), true);
                            SpannableStringBuilder span = new SpannableStringBuilder();
                            span.append(user).append(img);

                            int contentColor = chatFragmentAttr.getListNameTextColorRes(getContext());

                            // The span covers only the formatted name prefix; the body after it
                            // keeps the color applied later in onNext.
                            span.setSpan(new ForegroundColorSpan(contentColor), 0, user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Tapping the name reports the sender uid to the engine;
                            // updateDrawState removes the default link underline.
                            span.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    SmartLiveChatRoomEngine.notifyClickPersonName(getContext(), uid);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            }, 0, user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            return span;
                        }
                    })
                    .subscribeOn(Schedulers.io())

                    //等级
                    .map(new Func1<CharSequence, CharSequence>() {
                        @Override
                        public CharSequence call(CharSequence charSequence) {
                            SpannableStringBuilder spanLevel = new SpannableStringBuilder();
                            try {
                                String data;
                                // A cached level is reused as is; a miss queries the provider once
                                // and stores the result for later rows of the same sender.
                                if (SmartLiveChatRoomEngine.levelMap.containsKey(uid)) {
                                    data = "" + SmartLiveChatRoomEngine.levelMap.get(uid);
                                } else {
                                    List<String> list = new ArrayList<String>();
                                    list.add(uid);
                                    // The provider takes a JSON array of ids, here holding only
                                    // this uid, and its reply is read as a map keyed by uid whose
                                    // entry holds "level".
                                    String uids = JsonUtils.list2jsonStr(list);
                                    String levelstr = SmartLiveChatRoomEngine.providerLevel.getString(uids);
                                    if (!TextUtils.isEmpty(levelstr)) {
                                        Map<String, ?> maplevel = JsonUtils.json2map(levelstr);
                                        Map personLevel = (Map) maplevel.get(uid);
                                        if (personLevel != null && personLevel.get("level") != null && !TextUtils.isEmpty("" + personLevel.get("level"))) {
                                            data = String.valueOf(personLevel.get("level"));
                                        } else {
                                            data = "" + SmartLiveChatRoomEngine.MIN_EXP_LEVEL;
                                        }
                                    } else {
                                        data = "" + SmartLiveChatRoomEngine.MIN_EXP_LEVEL;
                                    }
                                    // The fallback MIN_EXP_LEVEL is cached too, so a sender with
                                    // no level is not queried again.
                                    SmartLiveChatRoomEngine.levelMap.put(uid, Integer.parseInt(data));
                                }
                                //显示等级
                                SpannableString spannableString = new SpannableString("Lv" + data);
                                IconTextSpan iconTextSpan = new IconTextSpan(
                                        getContext(),
                                        R.color.color6,
                                        R.color.color7,
                                        spannableString.toString(),
                                        16f, 12f);
                                spannableString.setSpan(iconTextSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The badge is always built but prepended only when IF_SHOW_GRADE
                                // is 1; the incoming name and body follow either way.
                                if (SmartLiveChatRoomEngine.IF_SHOW_GRADE == 1) {
                                    spanLevel.append(spannableString);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            spanLevel.append(charSequence);
                            return spanLevel;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    //会员
                    .map(new Func1<CharSequence, CharSequence>() {
                        @Override
                        public CharSequence call(CharSequence charSequence) {
                            SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            int vip = 0;
                            try {
                                // As with levels, vipMap caches the result per uid; a null from
                                // the provider is cached as 0, meaning no badge.
                                if (SmartLiveChatRoomEngine.vipMap.containsKey(uid)) {
                                    vip = SmartLiveChatRoomEngine.vipMap.get(uid);
                                } else {
                                    Integer golden = SmartLiveChatRoomEngine.providerVip.getInt(uid);
                                    if (golden != null) {
                                        vip = golden;
                                    }
                                    SmartLiveChatRoomEngine.vipMap.put(uid, vip);
                                }

                            } catch (Exception e) {
                                vip = 0;
                            }
                            Drawable mDrawblVip = null;
                            // Only values 1 through 5 map to a drawable; 0 or any other value
                            // leaves mDrawblVip null and adds no badge.
                            switch (vip) {
                                case 1:
                                    mDrawblVip = getResources().getDrawable(R.drawable.live_icon_tag_vip1);
                                    break;
                                case 2:
                                    mDrawblVip = getResources().getDrawable(R.drawable.live_icon_tag_vip2);
                                    break;
                                case 3:
                                    mDrawblVip = getResources().getDrawable(R.drawable.live_icon_tag_vip3);
                                    break;
                                case 4:
                                    mDrawblVip = getResources().getDrawable(R.drawable.live_icon_tag_vip4);
                                    break;
                                case 5:
                                    mDrawblVip = getResources().getDrawable(R.drawable.live_icon_tag_vip5);
                                    break;
                            }
                            if (mDrawblVip != null) {
                                // TODO: 起始和终止坐标现在未动态
                                mDrawblVip.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 32), ScreenUtils.dip2px(getContext(), 16));
                                CenterAlignImageSpan imgSpanVip = new CenterAlignImageSpan(mDrawblVip);
                                SpannableString text = new SpannableString("[vip]");
                                // The image span covers all five placeholder characters, so the
                                // drawable is shown instead of the literal "[vip]" text.
                                text.setSpan(imgSpanVip, 0, 5, 1);
                                if (SmartLiveChatRoomEngine.IF_SHOW_VIP == 1) {
                                    spannableString.append(text);
                                    spannableString.append(" ");
                                }
                            }
                            spannableString.append(charSequence);
                            return spannableString;
                        }
                    })

                    //主播id
                    .map(new Func1<CharSequence, CharSequence>() {
                        @Override
                        public CharSequence call(CharSequence charSequence) {
                            SpannableStringBuilder anchorSpan = new SpannableStringBuilder();
                            Drawable idDrawbl = null;
                            // The owner badge appears only when an anchor id is available,
                            // non-empty and equal to the sender uid.
                            if (iGetAnchorId != null
                                    && !TextUtils.isEmpty(iGetAnchorId.getAnchorId())
                                    && iGetAnchorId.getAnchorId().equals(uid)) {
                                idDrawbl = getResources().getDrawable(R.drawable.live_icon_tag_owner);
                            }
                            if (idDrawbl != null) {
                                idDrawbl.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 16), ScreenUtils.dip2px(getContext(), 16));
                                CenterAlignImageSpan imgSpanId = new CenterAlignImageSpan(idDrawbl);
                                SpannableString id = new SpannableString("[A]");
                                // The image span covers all three characters of "[A]", so the
                                // owner drawable replaces that placeholder text.
                                id.setSpan(imgSpanId, 0, 3, 1);
                                anchorSpan.append(id);
                                anchorSpan.append(" ");
                            }
                            // Because each step prepends, a VIP 2 anchor with level 3 ends up as
                            // owner badge, VIP badge, "Lv3" badge, then name and body.
                            anchorSpan.append(charSequence);
                            return anchorSpan;
                        }
                    })
                    .subscribeOn(Schedulers.io()).compose(ObservableHelper.transformer())
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        // On error the row's text is cleared, so no earlier message stays shown.
                        @Override
                        public void onError(Throwable e) {
                            if (mTv_message != null) {
                                mTv_message.setText("");
                            }
                        }

                        @Override
                        public void onNext(CharSequence sb) {
                            // The null check guards against the view not having been inflated; the
                            // message color set after the text leaves the name's own color span
                            // unchanged.
                            if (mTv_message != null) {
                                mTv_message.setText(sb);// 显示内容
                                //根据皮肤设置消息显示颜色
                                int contentColor = chatFragmentAttr.getListMsgTextColorRes(getContext());
                                mTv_message.setTextColor(contentColor);
                            }
                        }
                    });
        }
    }

}
