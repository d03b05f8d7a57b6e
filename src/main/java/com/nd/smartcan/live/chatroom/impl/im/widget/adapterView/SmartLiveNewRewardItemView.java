/*
 * A chat-list row for reward messages that shows translated text and, for raw JSON whose "cmd" is
 * ENTERTAINMENT_REWARD, a gift image. The text is set twice: first synchronously by translate with
 * true, then by translate with false through an Observable delivered on the
 * ObservableHelper.mainThread() scheduler. For the image, the raw message is read as a map to
 * check "cmd" and then parsed into LiveNewRewardMsg. The item's icon string is itself parsed as
 * JSON for its thumbnail, which is turned into a CS download URL and loaded with Glide. Any
 * exception along this path is caught and printed.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveNewRewardMessageGiftIcon;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveNewRewardMsg;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.utils.JackJsonParser;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class SmartLiveNewRewardItemView extends LinearLayout {
    private ImageView mIv_gift_img;
    private TextView mTv_message;
    /**
     * Subscription for the asynchronous text refresh. It is cancelled on re-bind and in destroy.
     */
    private Subscription mSetTextSub;

    public SmartLiveNewRewardItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The gift placeholder is shown until Glide finishes loading, and dontAnimate skips the
     * fade-in.
     */
    public static void displayImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.smart_chat_room_reward_icon_gift_s)
                .into(imageView);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_new_reward, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        mTv_message = (TextView) findViewById(R.id.tv_message);
        mIv_gift_img = (ImageView) findViewById(R.id.iv_gift_img);
    }


    private void setTextValue(CharSequence text, ChatFragmentAttr attr) {
        if (mTv_message != null) {
            mTv_message.setText(text);
            // The colour is applied on every update, so both the immediate and the refreshed text
            // use attr's name colour. attr must be non-null here.
            int textColor = attr.getListNameTextColorRes(getContext());
            mTv_message.setTextColor(textColor);
        }
    }
    public void destroy(){
        if(mSetTextSub !=null) {
            mSetTextSub.unsubscribe();
        }
    }
    public void setData(final ISDPMessage message, final ChatFragmentAttr attr, final CustomMessageFactory customMessageFactory) {
        // Stops a refresh still pending for the message this row showed before.
        if(ObservableHelper.isSubscribed(mSetTextSub)){
            mSetTextSub.unsubscribe();
        }
        // Only custom messages are handled. Other types keep whatever text and image the row
        // already had.
        if (!(message instanceof ICustomMessage)) {
            return;
        }
        // An exception at any step ends the rest of setData. For example, if the first translate
        // throws, no refresh is scheduled and no icon is loaded.
        try {
            //先以参数true立即设置一次文字，随后再以参数false异步刷新
            setTextValue(customMessageFactory.translate(getContext(), message, 0, true), attr);

            mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(Subscriber<? super CharSequence> subscriber) {
                    // Observable.create without subscribeOn runs this on the thread that calls
                    // setData.
                    CharSequence text = customMessageFactory.translate(getContext(), message, 0, false);
                    subscriber.onNext(text);
                }
            }).observeOn(ObservableHelper.mainThread()).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence charSequence) {
                    setTextValue(charSequence,attr);
                }
            }, new Action1<Throwable>() {
                // Errors from the refresh are ignored, and the text set synchronously above
                // remains.
                @Override
                public void call(Throwable throwable) {
                    //什么都不干处理
                }
            });

            // Only used to read "cmd". The full message is parsed again into a typed object below.
            Map objectMap = JsonUtils.json2map(message.getRawMessage());
            if (objectMap != null && objectMap.containsKey("cmd")) {
                // If the "cmd" value is null, toString throws, and the catch below ends the
                // method.
                if ("ENTERTAINMENT_REWARD".equals(objectMap.get("cmd").toString())) {//娱乐直播新打赏消息类型

                    JackJsonParser jsonParser = new JackJsonParser();
                    LiveNewRewardMsg liveNewRewardMsg = jsonParser.parseObject(message.getRawMessage(), LiveNewRewardMsg.class);
                    // Each missing level returns early, leaving the image view showing what it
                    // already had.
                    if (liveNewRewardMsg == null) {
                        return;
                    }
                    if (liveNewRewardMsg.getMessage() == null) {
                        return;
                    }
                    if (liveNewRewardMsg.getMessage().getItem() == null) {
                        return;
                    }
                    if (liveNewRewardMsg.getMessage().getItem().getIcon() == null) {
                        return;
                    }
                    //得到JSON中的礼物对象图片信息
                    LiveNewRewardMessageGiftIcon giftIcon = jsonParser.parseObject(liveNewRewardMsg.getMessage().getItem().getIcon(), LiveNewRewardMessageGiftIcon.class);
                    if (giftIcon != null) {
                        //拿到礼物图标连接
                        String icon = giftIcon.getThumbnail();
                        //转换为CS下载地址
                        icon = CsManager.getDownCsUrlByRangeDen(icon, null, CsManager.CS_FILE_TYPE.PNG);
                        displayImage(mIv_gift_img, icon);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
