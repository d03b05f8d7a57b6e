/*
 * Classifies IM messages into display types and turns them into styled text for the live chat
 * list. getCustomType picks a type constant from the message's interface; for custom messages it
 * uses the "cmd" field of the raw JSON. translate follows the same cmd dispatch to build the text.
 * getVipBarrageSender pulls the sender id from VIP barrage messages only. Each instance keeps one
 * JSON parser and a default icon size worked out once from the Context given to the constructor. A
 * JSON IOException is logged and ends in UNKNOWN or an empty string instead of being thrown.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveNewRewardMsg;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveRewardMsg;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveRewardMsgBody;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.nd.smartcan.live.chatroom.impl.base.CenterAlignImageSpan;
import com.nd.smartcan.live.utils.JackJsonParser;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 判断消息的类型  文本/打赏
 */
public class CustomMessageFactory {

    /**
     * Type codes returned by getCustomType. UNKNOWN covers anything not recognised.
     */
    public static final int TEXT = 0;
    public static final int REWARD = 1;
    public static final int NETWORK = 2;
    public static final int NEW_REWARD = 3;
    public static final int VIP_BARRAGE = 4;
    public static final int REDPACKET = 5;
    public static final int BOX = 6;
    public static final int UNKNOWN = -1;
    /**
     * Shared by translate and getVipBarrageSender to map raw JSON onto the bean classes.
     */
    private JackJsonParser jackJsonParser = new JackJsonParser();

    /**
     * Default icon edge in pixels, used by translate whenever it is passed an iconSize of 0.
     */
    private int normalIconSize;

    public CustomMessageFactory(Context context) {
        this.normalIconSize = ScreenUtils.dip2px(context, 16);
    }


    public int getCustomType(ISDPMessage msg) {
        // Text messages are checked first and are always TEXT, whatever their content.
        if (msg != null && msg instanceof ITextMessage) {
            return TEXT;
        }
        if (msg != null && msg instanceof ICustomMessage && !TextUtils.isEmpty(msg.getRawMessage())) {
            try {
                // 打赏消息 -- 送一个xx
                Map<String, Object> customMap = JsonUtils.json2map(msg.getRawMessage());
                // Only a present "cmd" key is read. A custom message with no cmd, or an
                // unrecognised one, falls through to the box check below, and unless it is also a
                // box message it ends as UNKNOWN.
                if (customMap != null && customMap.containsKey("cmd")) {
                    String cmd = customMap.get("cmd").toString();
                    if ("REWARD".equals(cmd)) {
                        return REWARD;
                    }
                    // 送出打赏礼物
                    if ("ENTERTAINMENT_REWARD".equals(cmd)) {
                        return NEW_REWARD;
                    }
                    // 送出vip弹幕
                    if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                        return VIP_BARRAGE;
                    }
                    // 主播网络状态
                    if ("LIVE_ANCHOR_NETWORK_STATUS".equals(cmd)) {
                        return NETWORK;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Box messages need the SDPMessageImpl cast to reach the header string. The
        // "Language-Parameter" header holds JSON whose bonus_cmp entry decides between red packet
        // and plain box.
        if (msg != null && msg instanceof IBoxMessage && msg instanceof SDPMessageImpl) {
            Map<String, String> header = MessageConverter.parseHeader(((SDPMessageImpl) msg).getMessage().getHeaderString());
            if (header.containsKey("Language-Parameter")) {
                Map paramMap = (Map) JsonUtil.fromJson(header.get("Language-Parameter"), HashMap.class);
                // Appending "" turns a missing bonus_cmp into the string "null". That fails the
                // check below and gives BOX.
                String cmp = paramMap.get("bonus_cmp") + "";
                // 打开红包页面的组件即为红包消息
                if (cmp.contains("com.nd.social.redenvelope/redenvelope_open_page")) {
                    return REDPACKET;
                }
                // Any box message with the header but without the red-packet component counts as
                // BOX; without the header it ends as UNKNOWN.
                return BOX;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the user_id of a LIVE_VIP_BARRAGE custom message. Every other message, a parse
     * failure or a missing message body gives an empty string.
     */
    public String getVipBarrageSender(ISDPMessage msg) {
        if (msg != null && msg instanceof ICustomMessage && !TextUtils.isEmpty(msg.getRawMessage())) {
            try {
                Map<String, Object> customMap = JsonUtils.json2map(msg.getRawMessage());
                if (customMap != null && customMap.containsKey("cmd")) {
                    String cmd = customMap.get("cmd").toString();
                    // 送出vip弹幕
                    if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                        // The raw JSON is parsed twice: first as a map to read cmd, then into the
                        // bean once the cmd is known.
                        LiveVipBarrageMsg vipBarrage = jackJsonParser.parseObject(msg.getRawMessage(), LiveVipBarrageMsg.class);
                        if (vipBarrage != null && vipBarrage.getMessage() != null) {
                            return vipBarrage.getMessage().getUser_id();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Builds the display text for one message. An iconSize of 0 means the default size. For reward
     * messages, needName true shows the sender field as is, while false replaces it with a
     * nickname lookup. Unsupported messages give "".
     */
    public CharSequence translate(Context context, ISDPMessage msg, int iconSize, boolean needName) {
        if (iconSize == 0) {
            iconSize = normalIconSize;
        }
        String msgStr = null;
        if (msg instanceof ITextMessage) {
            msgStr = ((ITextMessage) msg).getText();
            if (!TextUtils.isEmpty(msgStr)) {
                // Each CR and LF is swapped one-for-one for a NUL character. No line break reaches
                // the emoticon decoder, and the text length stays the same.
                msgStr = msgStr.replace('\r', '\0');
                msgStr = msgStr.replace('\n', '\0');
                // Emoticon codes are decoded into images sized iconSize by iconSize.
                return EmotionManager.getInstance().decode(msgStr, iconSize, iconSize);
            } else {
                return "";
            }
        } else if (msg instanceof ICustomMessage) {// 打赏消息 -- 送一个xx
            Map<String, Object> customMap = null;
            try {
                customMap = JsonUtils.json2map(msg.getRawMessage());
                // A custom message whose JSON has no cmd shows nothing.
                if (customMap == null || !customMap.containsKey("cmd")) {
                    return "";
                } else {
                    String cmd = customMap.get("cmd").toString();
                    if ("REWARD".equals(cmd)) {
                        LiveRewardMsg msgRawBean = jackJsonParser.parseObject(msg.getRawMessage(), LiveRewardMsg.class);
                        if (msgRawBean == null || msgRawBean.getMessage() == null) {
                            return "";
                        }
                        String fn = msgRawBean.getMessage().getSender();
                        if (!needName) {
                            try {
                                // If the nickname lookup throws, an empty name is shown instead of
                                // the raw sender.
                                fn = NameCache.instance.getUserNickNameSync(msgRawBean.getMessage().getSender());
                            } catch (Exception e) {
                                e.printStackTrace();
                                fn = "";
                            }
                        }
                        String rewardInfo = String.format(context.getResources().getString(R.string.smart_chat_room_reward_gift_send), fn);
                        String rewardType;
                        Drawable d;
                        // Only the GIFT type gets the gift wording and icon. Every other type
                        // value, including null, is shown as coins.
                        if (LiveRewardMsgBody.RewardType.GIFT.getValue().equals(msgRawBean.getMessage().getType())) {
                            rewardType = String.format(
                                    context.getResources().getString(R.string.smart_chat_room_reward_gift_tail),
                                    msgRawBean.getMessage().getAmount());
                            d = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gift_s);

                        } else {
                            rewardType = String.format(
                                    context.getResources().getString(R.string.smart_chat_room_reward_ndcoin_tail),
                                    msgRawBean.getMessage().getAmount());
                            d = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gold_s);
                        }

                        // The two trailing spaces make room for the icon. The colour span runs
                        // from the end of rewardInfo to the end of the string, and the image span
                        // replaces the last space. For example, a 6-char rewardInfo and a 4-char
                        // rewardType give a 12-char string, coloured over [6,12) with the icon on
                        // [11,12).
                        String str = rewardInfo + rewardType + "  ";
                        SpannableString sp = new SpannableString(str);
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color13)),
                                rewardInfo.length(),
                                str.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // An image span draws its drawable within the drawable's bounds, and a
                        // freshly loaded drawable starts with empty bounds. Without this call the
                        // icon would not show.
                        d.setBounds(0, 0, iconSize, iconSize);

                        sp.setSpan(new CenterAlignImageSpan(d),
                                str.length() - 1,
                                str.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        return sp;
                    } else if ("ENTERTAINMENT_REWARD".equals(cmd)) { // 送一个xx
                        LiveNewRewardMsg msgRawBean = jackJsonParser.parseObject(msg.getRawMessage(), LiveNewRewardMsg.class);
                        if (msgRawBean == null || msgRawBean.getMessage() == null) {
                            return "";
                        }
                        String fn = msgRawBean.getMessage().getSender();
                        // Same name rule as for REWARD: false triggers the nickname lookup, with
                        // an empty name on failure.
                        if (!needName) {
                            try {
                                fn = NameCache.instance.getUserNickNameSync(msgRawBean.getMessage().getSender());
                            } catch (Exception e) {
                                e.printStackTrace();
                                fn = "";
                            }
                        }

                        try {
                            // The sender, and the quantity plus item name, are wrapped in gold
                            // font tags. Any failure, such as a missing item, yields an empty
                            // string instead.
                            return Html.fromHtml(new StringBuffer()
                                    .append("<font color='#ffc003'>" + fn + "</font>")
                                    .append("  ").append(context.getResources().getString(R.string.smart_chat_room_reward_gift_sended)).append(" ")
                                    .append("<font color='#ffc003'>" + msgRawBean.getMessage().getQuantity())
                                    .append(context.getResources().getString(R.string.smart_chat_room_reward_gift_sended_a))
                                    .append(msgRawBean.getMessage().getItem().getItem_name() + "</font>").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    } else if ("LIVE_VIP_BARRAGE".equals(cmd)) {// 发送弹幕消息
                        LiveVipBarrageMsg msgRawBean = jackJsonParser.parseObject(msg.getRawMessage(), LiveVipBarrageMsg.class);
                        if (msgRawBean == null || msgRawBean.getMessage() == null) {
                            return "";
                        }
                        // Barrage messages always look up the nickname, whatever needName says. If
                        // the lookup throws, the raw user id stays; if only the format throws, the
                        // bare nickname stays.
                        String fn = msgRawBean.getMessage().getUser_id();
                        SpannableStringBuilder textMessage = new SpannableStringBuilder();
                        try {
                            fn = NameCache.instance.getUserNickNameSync(msgRawBean.getMessage().getUser_id());
                            fn = String.format(context.getString(R.string.smart_chat_room_item_message), fn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        textMessage.append(fn);
                        // A null barrage text leaves just the formatted name. Otherwise line
                        // breaks are replaced as for plain text before emoticon decoding.
                        if (msgRawBean.getMessage().getMsg() != null) {
                            msgStr = msgRawBean
                                    .getMessage()
                                    .getMsg()
                                    .replace('\r', '\0')
                                    .replace('\n', '\0');
                            textMessage.append(EmotionManager.getInstance().decode(msgStr, iconSize, iconSize));
                        }
                        return textMessage;
                    } else if ("LIVE_ANCHOR_NETWORK_STATUS".equals(cmd)) { // 主播网络问题
                        // Network-status messages ignore their payload and show one fixed warning.
                        return context.getResources().getString(R.string.smart_chat_room_zhubo_network_trouble);
                    }
                }
            } catch (IOException e) {
                // A parse failure in either the map step or the bean step ends in the empty string
                // below.
                e.printStackTrace();
            }
        }
        return "";
    }
}
