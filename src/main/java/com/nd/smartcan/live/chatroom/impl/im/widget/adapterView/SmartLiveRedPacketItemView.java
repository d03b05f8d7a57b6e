/*
 * A chat-list row for red-packet box messages that shows the sender name, a remark, an icon and,
 * in some cases, a click handler. setData looks up the sender's name through NameCache and
 * receives it on the ObservableHelper.mainThread() scheduler. All remaining work happens in
 * onNext, which is repeated for each name the observable emits. It parses the message header's
 * "Language-Parameter" JSON for icon, bonus_cmp and remark, then sets the remark, loads the icon
 * through a CS URL, and may attach the click listener. The subscription is cancelled on re-bind
 * and in destroy.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class SmartLiveRedPacketItemView extends LinearLayout {
    /**
     * The context passed in, kept for the toast-style notice in the click listener.
     */
    private Context context;
    // 控制是否可以抢红包
    private boolean snatchRedEnvelope;

    private LinearLayout llRedpacket;//打开红包
    private ImageView ivRedpacketIcon;// 显示红包图片
    private TextView tvRedpacketSender;// 显示红包的发送者
    private TextView tvRedpacketContent;// 显示红包的留言内容

    private Subscription mRedPacketSub;

    public SmartLiveRedPacketItemView(Context context, boolean snatchRedEnvelope) {
        super(context);
        this.context = context;
        this.snatchRedEnvelope = snatchRedEnvelope;
        initView();
    }

    public static void displayImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.smart_chat_room_red_packet)
                .into(imageView);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_redpacket, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        tvRedpacketContent = (TextView) findViewById(R.id.tv_redpacket_content);
        ivRedpacketIcon = (ImageView) findViewById(R.id.iv_redpacket_icon);
        tvRedpacketSender = (TextView) findViewById(R.id.tv_redpacket_sender);
        llRedpacket = (LinearLayout) findViewById(R.id.ll_redpacket);
    }

    public void destroy(){
        if(mRedPacketSub != null){
            mRedPacketSub.unsubscribe();
        }
    }
    /**
     * Turns a CS image id into a download URL.
     */
    public String getIconPath(String imageId) {
        return CsManager.getDownCsUrlByRangeDen(imageId);
    }
    public void setData(final ISDPMessage message, final ChatFragmentAttr attr) {

        // Cancels any pending name lookup for the message this row showed before.
        if(ObservableHelper.isSubscribed(mRedPacketSub)){
            mRedPacketSub.unsubscribe();
        }
        // Only box messages are handled. Other types leave the row as it was.
        if (!(message instanceof IBoxMessage)) {
            return;
        }

        final String sender = message.getSender();
        // The map step only widens String to CharSequence so that the result fits the Subscriber
        // below.
        mRedPacketSub =NameCache.instance.getUserNameObservable(sender)
                .map(new Func1<String, CharSequence>() {
                @Override
                public CharSequence call(String s) {
                    return s;
                }
            }).observeOn(ObservableHelper.mainThread()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored. Because all parsing happens in onNext, a failed name lookup also
            // leaves the remark and icon unset.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CharSequence s) {
                if (null != tvRedpacketSender) {
                    tvRedpacketSender.setText(s);
                }
                if(message instanceof IBoxMessage){
                    // Header parsing happens only for SDPMessageImpl. Other box messages get just
                    // the sender name.
                    if(message instanceof SDPMessageImpl){
                        String headerStr = ((SDPMessageImpl) message).getMessage().getHeaderString();
                        Map<String, String> headerMap = MessageConverter.parseHeader(headerStr);
                        // Without this header, the remark and icon keep the values from an earlier
                        // bind.
                        if(headerMap.containsKey("Language-Parameter")){
                            String language_parameter = headerMap.get("Language-Parameter");
                            Map<String, String> languageParamsMap = (Map<String, String>) JsonUtil.fromJson(language_parameter,HashMap.class);

                            // Concatenating with "" turns a missing key into the text "null"
                            // rather than a null reference, so contains and setText below do not
                            // throw.
                            String icon = "" + languageParamsMap.get("icon");
                            String bonus_cmp = "" + languageParamsMap.get("bonus_cmp");
                            String remark = "" + languageParamsMap.get("remark");

                            // The click listener is attached only when bonus_cmp names this open
                            // page. It shows a notice only when snatching is disabled.
                            if (bonus_cmp.contains("com.nd.social.redenvelope/redenvelope_open_page")) {
                                if (llRedpacket != null) {
                                    llRedpacket.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(!snatchRedEnvelope) {
                                                RemindUtils.instance.showMessage(context, R.string.smart_chat_room_no_snatch_red_envelope);
                                            }
                                        }
                                    });
                                }

                            }
                            if (null != tvRedpacketContent) {
                                tvRedpacketContent.setText(remark);
                            }
                            if (null != ivRedpacketIcon) {
                                // The icon id goes through getIconPath to a CS URL, and Glide
                                // shows the red-packet placeholder until the image loads.
                                displayImage(ivRedpacketIcon, getIconPath(icon));
                            }
                        }
                    }
                }



            }
        });
    }
}
