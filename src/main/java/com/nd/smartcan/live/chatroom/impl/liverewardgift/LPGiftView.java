/*
 * Builds one animated gift-message row from an AnimMessage, all inside init() during construction.
 * The gift's price picks one of three layouts, then the sender's avatar, sender name, gift name,
 * gift icon and a count drawn from digit images are filled in. The sender text first shows the
 * user ID, and NameCache replaces it asynchronously once it yields a display name. The AnimMessage
 * is stamped with the current time and stored as the view's tag, and the count as the count view's
 * tag, so callers can read them back from the view. strToSpannableString turns text like "x12"
 * into a row of image spans, and displayImage hands the gift icon to Glide.
 */
package com.nd.smartcan.live.chatroom.impl.liverewardgift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nd.sdp.android.common.ui.avatar.loader.AvatarLoader;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import rx.functions.Action1;

public class LPGiftView extends RelativeLayout {
    /**
     * Message this row displays; only the two-argument constructor sets it, so views built from
     * XML attributes stay empty because init() returns at once.
     */
    private AnimMessage animMessage;

    /**
     * The only constructor that yields a filled view; the field is assigned before init() runs,
     * since init() reads it.
     */
    public LPGiftView(Context context, AnimMessage animMessage) {
        super(context);
        this.animMessage = animMessage;
        init();
    }

    public LPGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LPGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (animMessage == null) {
            return;
        }
        // 大礼物、中礼物、小礼物授予不同样式进行选择
        double giftPrice = animMessage.getGiftPrice();
        // Price tiers: at or below SMALL_LIMIT the small layout is used, above it up to BIG_LIMIT
        // the normal layout, and above BIG_LIMIT the big layout; each layout is expected to hold
        // the view IDs looked up below.
        if (giftPrice <= SmartLiveChatRoomEngine.SMALL_LIMIT) {
            LayoutInflater.from(getContext()).inflate(R.layout.lp_item_gift_animal_small, this);
        }
        if (giftPrice > SmartLiveChatRoomEngine.SMALL_LIMIT && giftPrice <= SmartLiveChatRoomEngine.BIG_LIMIT) {
            LayoutInflater.from(getContext()).inflate(R.layout.lp_item_gift_animal_normal, this);
        }
        if (giftPrice > SmartLiveChatRoomEngine.BIG_LIMIT) {
            LayoutInflater.from(getContext()).inflate(R.layout.lp_item_gift_animal_big, this);
        }

        // Wrap-content in both directions; the params are LinearLayout ones, which suit a
        // LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView tvGiftNum = (TextView) findViewById(R.id.giftNum);
        TextView tvSendUser = (TextView) findViewById(R.id.send_user);
        TextView tvSendGift = (TextView) findViewById(R.id.gift_name);
        ImageView ivGiftIcon = (ImageView) findViewById(R.id.ivgift);
        RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rlparent);
        ImageView ivUserIcon = (ImageView) findViewById(R.id.user_icon);

        // 发送礼物的用户头像加载、用户名设置
        AvatarLoader.with(getContext()).placeholder(getResources().getDrawable(R.drawable.common_ui_avatar_ic_circle_default)).load(animMessage.getUserId()).into(ivUserIcon);

        // Shows the raw user ID right away as a fallback; the same ID is also the NameCache key.
        tvSendUser.setText(animMessage.getUserId());
        String key = animMessage.getUserId();
        // When the cache emits a display name it replaces the ID; the error handler does nothing,
        // so on failure the ID stays shown.
        NameCache.instance.getUserNameObservable(key).subscribe(new Action1<String>() {
            @Override
            public void call(String displayName) {
                tvSendUser.setText(displayName);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

        // gift_tip is a format string that receives the gift name.
        tvSendGift.setText(String.format(getContext().getResources().getString(R.string.gift_tip), animMessage.getGiftName()));
        // 礼物icon加载
        displayImage(ivGiftIcon, animMessage.getGitIconPath());
        // 礼物数量标签设置
        tvGiftNum.setTag(animMessage.getGiftNum());
        // 更新时间为当前系统时间
        animMessage.setUpdateTime(System.currentTimeMillis());
        // The whole message is kept as the view's tag, so code holding the view can read the
        // message and its fresh update time.
        setTag(animMessage);
        tvSendUser.setVisibility(View.VISIBLE);
        tvSendGift.setVisibility(View.VISIBLE);
        rlParent.setVisibility(View.VISIBLE);
        tvGiftNum.setVisibility(View.VISIBLE);
        ivGiftIcon.setVisibility(View.VISIBLE);
        // The count is rendered as 'x' followed by its decimal digits, e.g. a count of 12 gives
        // "x12".
        String numStr = "x" + animMessage.getGiftNum();
        float scaleSize = 1.0f;
        // The count tiers reuse the price limits: at or below SMALL_LIMIT the digits are scaled to
        // 0.8, above it up to BIG_LIMIT to 0.9, and above BIG_LIMIT to full size.
        if (animMessage.getGiftNum() <= SmartLiveChatRoomEngine.SMALL_LIMIT) {
            scaleSize = 0.8f;
        }
        if (animMessage.getGiftNum() > SmartLiveChatRoomEngine.SMALL_LIMIT && animMessage.getGiftNum() <= SmartLiveChatRoomEngine.BIG_LIMIT) {
            scaleSize = 0.9f;
        }
        if (animMessage.getGiftNum() > SmartLiveChatRoomEngine.BIG_LIMIT) {
            scaleSize = 1.0f;
        }
        tvGiftNum.setText(strToSpannableString(numStr, scaleSize));
    }

    /**
     * Builds one ImageSpan per recognised character, each laid over a placeholder such as "[5]",
     * so the TextView draws digit images instead of text. The base size is 12 by 16 dip times
     * scaleSize; with 0.8, "x12" gives 'x' at 9.6 by 11.2 dip, '1' at 4.8 by 12.8 dip and '2' at
     * 9.6 by 12.8 dip. Any character other than 'x' or a digit adds nothing, so a minus sign would
     * be dropped.
     */
    private SpannableStringBuilder strToSpannableString(String text, float scaleSize) {
        SpannableStringBuilder imageSpanText = new SpannableStringBuilder();
        float heightdip = 16 * scaleSize;
        float widthdip = 12 * scaleSize;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == 'x') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_x);
                // 'x' uses a 14 dip base height instead of 16, scaled the same way as the width.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), 14 * scaleSize));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[x]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '0') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_0);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[0]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '1') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_1);
                // '1' gets half the width of the other digits.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip / 2), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[1]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '2') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_2);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[2]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '3') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_3);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[3]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '4') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_4);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[4]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '5') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_5);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[5]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '6') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_6);
                // '6' uses a fixed 12 dip width that is not multiplied by scaleSize, so at 0.8 it
                // is 12 dip wide while the other digits are 9.6.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 12), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[6]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '7') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_7);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[7]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '8') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_8);
                // '8', like 'x', uses a 14 dip base height.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(), 14 * scaleSize));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[8]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
            if (text.charAt(i) == '9') {
                Drawable drawable = getResources().getDrawable(R.drawable.live_icon_numbers_9);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), widthdip), ScreenUtils.dip2px(getContext(),heightdip));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString sr = new SpannableString("[9]");
                sr.setSpan(span, 0, sr.length(), 1);
                imageSpanText.append(sr);
            }
        }
        return imageSpanText;
    }

    /**
     * Loads the icon from url with Glide, with animation turned off by dontAnimate so the image
     * appears without a transition.
     */
    void displayImage(ImageView ivGiftIcon, String url) {
        ((RequestBuilder) Glide.with(ivGiftIcon.getContext())
                .load(url)
                .dontAnimate())
                .into(ivGiftIcon);
    }
}
