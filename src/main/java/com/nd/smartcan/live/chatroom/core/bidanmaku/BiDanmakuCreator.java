/*
 * Turns an incoming chat message into the styled text and display settings of a danmaku item,
 * choosing the layout by the custom type that CustomMessageFactory reports. Types 0 and 1 show the
 * factory's translated text, type 5 builds a red-envelope line with nickname, icon and remark,
 * type 6 shows a box message summary, and type 4 builds a VIP bubble with avatar, level tag and
 * translated text. Screen width and a 12dp text size are measured once in the constructor and give
 * the line limit. Images are fetched with blocking Glide downloads, so packDanmaku has to run off
 * the main thread, as the presenter does on its worker thread.
 */
package com.nd.smartcan.live.chatroom.core.bidanmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.chatroom.impl.base.CenterAlignImageSpan;
import com.nd.smartcan.live.utils.JackJsonParser;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BiDanmakuCreator {
    /**
     * Screen width in pixels, read once; it feeds maxLines and getWidth.
     */
    private int width;
    /**
     * Danmaku text size, which is 12dp converted to pixels for this screen.
     */
    private int textSize;
    private int maxLines;
    /**
     * Padding of the most recently packed danmaku. packDanmaku sets it to 0 or 10 depending on the
     * message type and leaves it unchanged for type 6 and unknown types, so getPadding reflects
     * the last call rather than a fixed setting.
     */
    private int padding;
    /**
     * Classifies messages and renders their display text; built once per creator with the
     * constructor's context.
     */
    private CustomMessageFactory customMessageFactory;

    public BiDanmakuCreator(Context context) {
        width = ScreenUtils.getScreenWidth(context);
        textSize = ScreenUtils.dip2px(context, 12);
        // width / textSize is integer division, truncated before the 0.7 scale: a 1080px screen
        // with 36px text gives 30, then 21.0, so 21 lines.
        maxLines = (int) (width / textSize * 0.7f);
        padding = 0;

        customMessageFactory = new CustomMessageFactory(context);
    }

    /**
     * Resolves the icon reference taken from the message parameters to a download URL through
     * CsManager.
     */
    public String getIconPath(String iconRangeDen) {
        return CsManager.getDownCsUrlByRangeDen(iconRangeDen);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getPadding() {
        return padding;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Fills the given danmaku in place and returns the same object. Defaults are white text,
     * priority 0 and the shared text size, and myMsg then raises the priority and adds a border.
     * Each type check calls getCustomType again. A type outside 0, 1, 4, 5 and 6 leaves the
     * builder empty, so the text ends up empty and the presenter drops the item.
     */
    public BaseDanmaku packDanmaku(final Context context, BaseDanmaku danmaku, ISDPMessage message, boolean myMsg, int vipLiveTagBgColor) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();


        danmaku.textSize = textSize;
        danmaku.textColor = Color.WHITE;
        danmaku.priority = 0;

        // The sender's own message is marked live, outlined in yellow and given priority 1. Types
        // 0 and 6 keep this priority because they never set one themselves.
        if (myMsg) {
            danmaku.isLive = true;
            danmaku.borderColor = Color.parseColor("#ffcc51");
            danmaku.priority = 1;
        } else {
            danmaku.isLive = false;
        }

        // Type 0 shows the translated text with a grey shadow and no padding.
        if (customMessageFactory.getCustomType(message) == 0) {
            padding = 0;
            danmaku.padding = padding;
            danmaku.textShadowColor = Color.parseColor("#4c4c4c");
            stringBuilder.append(customMessageFactory.translate(context, message, 0, false));
        }

        // Type 1 differs from type 0 only by priority 1 and the absence of a shadow colour.
        if (customMessageFactory.getCustomType(message) == 1) {
            danmaku.priority = 1;
            padding = 0;
            danmaku.padding = padding;
            stringBuilder.append(customMessageFactory.translate(context, message, 0, false));
        }

        if (customMessageFactory.getCustomType(message) == 5) {
            danmaku.priority = 1;
            padding = 0;
            danmaku.padding = padding;

            // Any failure in header parsing, JSON parsing or the name lookup is caught below.
            // Whatever was appended before the failure stays in the text.
            try {
                if (message instanceof SDPMessageImpl) {
                    String headers = ((SDPMessageImpl) message).getMessage().getHeaderString();
                    Map<String, String> headMap = MessageConverter.parseHeader(headers);
                    if (headMap.containsKey("Language-Parameter")) {
                        String paramsString = headMap.get("Language-Parameter");

                        Map<String, String> params = JsonUtil.fromJson(paramsString, HashMap.class);

                        // Concatenating with "" turns a missing key into the text "null" instead
                        // of null, so the contains check below cannot throw.
                        String iconRangeDen = "" + params.get("icon");
                        String cmp = "" + params.get("bonus_cmp");
                        String tips = "" + params.get("remark");

                        // Only red-envelope parameters produce text; any other component string
                        // leaves this message's text empty. The component string is kept on the
                        // danmaku tag.
                        if (cmp.contains("com.nd.social.redenvelope/redenvelope_open_page")) {
                            danmaku.tag = cmp;
                            String sender = NameCache.instance.getUserNickNameSync(message.getSender());
                            SpannableString spanNickname = new SpannableString(sender + ": ");
                            // The nickname is shown in color14, followed by a colon and a space.
                            spanNickname.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color14)), 0, spanNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(spanNickname);

                            String iconPath = getIconPath(iconRangeDen);
                            if (!TextUtils.isEmpty(iconPath)) {
                                Bitmap bitmap = null;
                                RoundedBitmapDrawable drawable = null;
                                try {
                                    // Blocking download at original size. A missing file or any
                                    // exception falls back to the bundled red-packet image, so an
                                    // icon is attempted whenever the URL is non-empty.
                                    File file = Glide.with(context)
                                                          .load(iconPath)
                                                          .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                          .get();
                                    if (file != null && file.exists()) {
                                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    } else {
                                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smart_chat_room_red_packet);
                                        drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    }
                                } catch (Exception e) {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smart_chat_room_red_packet);
                                    drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                }

                                // decodeFile or decodeResource can yield null, and in that case
                                // the icon is left out and only the nickname and remark remain.
                                if (bitmap != null && drawable != null) {
                                    drawable.setCircular(false);
                                    drawable.setAntiAlias(true);
                                    drawable.setCornerRadius(0);

                                    // The bounds are a fixed 64 by 82 pixels, not scaled by
                                    // density, unlike the dp sizes used for the VIP images.
                                    drawable.setBounds(0, 0, 64, 82);
                                    // The placeholder characters are covered by the image span but
                                    // still count toward the text length.
                                    SpannableString spanIcon = new SpannableString("[icon]");
                                    ImageSpan span = new ImageSpan(drawable);
                                    spanIcon.setSpan(span, 0, spanIcon.length(), 1);
                                    stringBuilder.append(spanIcon);
                                }
                            }

                            // The remark is shown in color13, separated from the icon or nickname
                            // by a space.
                            SpannableString spanTips = new SpannableString(tips);
                            spanTips.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color13)), 0, spanTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(" ").append(spanTips);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Type 6 shows only the summary of a box body and leaves the padding untouched. A message
        // failing any of the three checks below contributes no text.
        if (customMessageFactory.getCustomType(message) == 6) {
            if (message instanceof IBoxMessage) {
                if (message instanceof SDPMessageImpl) {
                    IMessageBody body = ((SDPMessageImpl) message).getMessage()
                                                                  .getBody();
                    if (body instanceof BoxMessageBody) {
                        String summary = ((BoxMessageBody) body).getSummary();
                        stringBuilder.append(summary);
                    }
                }
            }
        }

        // Type 4 VIP barrage: a rounded bubble in the caller's colour with 10px padding, a 15dp
        // corner radius, an avatar, an optional level tag and the translated text.
        if (customMessageFactory.getCustomType(message) == 4) {

            danmaku.priority = 1;
            padding = 10;
            danmaku.padding = padding;

            danmaku.backgroundColor = vipLiveTagBgColor;
            danmaku.backgroundRadius = ScreenUtils.dip2px(context, 15);

            // These defaults mean no tag and no avatar if parsing fails. vipLevel is read before
            // user_id is parsed, so a non-numeric user_id keeps the level tag but drops the
            // avatar.
            int vipLevel = 0;
            String portraitUrl = "";

            try {

                LiveVipBarrageMsg vipMsg = new JackJsonParser().parseObject(message.getRawMessage(), LiveVipBarrageMsg.class);
                if (vipMsg != null && vipMsg.getMessage() != null) {
                    vipLevel = vipMsg.getMessage()
                                     .getVip_level();
                    long uid = Long.parseLong(vipMsg.getMessage()
                                                    .getUser_id());
                    UCManager ucManager = UCManager.getInstance();
                    portraitUrl = ucManager.getAvatarWithUid(uid, "", 80);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (!TextUtils.isEmpty(portraitUrl)) {
                Bitmap bitmap = null;
                RoundedBitmapDrawable drawable = null;
                try {
                    // Same blocking download and fallback as the red-envelope icon, but the
                    // fallback is the default avatar image.
                    File file = Glide.with(context)
                                          .load(portraitUrl)
                                          .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                          .get();
                    if (file != null && file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);

                    } else {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_chat_avatar_ic_circle_default);
                        drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    }
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_chat_avatar_ic_circle_default);
                    drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                }

                // A null bitmap from either decode path leaves the avatar and its surrounding
                // spaces out.
                if (bitmap != null && drawable != null) {
                    drawable.setCircular(true);
                    drawable.setAntiAlias(true);
                    drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));

                    // The avatar is drawn as a 16dp square and centred vertically by
                    // CenterAlignImageSpan.
                    drawable.setBounds(0, 0, ScreenUtils.dip2px(context, 16), ScreenUtils.dip2px(context, 16));
                    CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
                    SpannableString spanHead = new SpannableString("[head]");
                    spanHead.setSpan(span, 0, spanHead.length(), 1);
                    stringBuilder.append(" ");//增加左右间距
                    stringBuilder.append(spanHead);
                    stringBuilder.append(" ");//增加左右间距
                }
            }

            Drawable vipDrawable = null;
            if (vipLevel != 0) {
                // Levels 1 to 5 map to their tag images; any other level shows no tag.
                switch (vipLevel) {
                    case 1:
                        vipDrawable = context.getResources()
                                             .getDrawable(R.drawable.live_icon_tag_vip1);
                        break;
                    case 2:
                        vipDrawable = context.getResources()
                                             .getDrawable(R.drawable.live_icon_tag_vip2);
                        break;
                    case 3:
                        vipDrawable = context.getResources()
                                             .getDrawable(R.drawable.live_icon_tag_vip3);
                        break;
                    case 4:
                        vipDrawable = context.getResources()
                                             .getDrawable(R.drawable.live_icon_tag_vip4);
                        break;
                    case 5:
                        vipDrawable = context.getResources()
                                             .getDrawable(R.drawable.live_icon_tag_vip5);
                        break;
                    default:
                        break;
                }
            }

            if (vipDrawable != null) {
                // The tag is 32 by 16 dp, twice as wide as the avatar.
                vipDrawable.setBounds(0, 0, ScreenUtils.dip2px(context, 32), ScreenUtils.dip2px(context, 16));
                CenterAlignImageSpan span = new CenterAlignImageSpan(vipDrawable);

                SpannableString spanVip = new SpannableString("[vip]");
                spanVip.setSpan(span, 0, spanVip.length(), 1);
                // The span is always built, but it is only appended when the global IF_SHOW_VIP
                // switch equals 1.
                if (1 == SmartLiveChatRoomEngine.IF_SHOW_VIP) {
                    stringBuilder.append(spanVip);
                    stringBuilder.append(" ");//增加左右间距
                }
            }

            // The translated message text comes last, after the avatar and tag.
            stringBuilder.append(customMessageFactory.translate(context, message, 0, false));
            stringBuilder.append(" ");//增加左右间距
        }



        // The builder is assigned even when it is empty; the presenter checks the text before
        // display.
        danmaku.text = stringBuilder;
        return danmaku;
    }
}
