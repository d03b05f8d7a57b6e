/*
 * Holds the colour and drawable resource ids that style the live chat screen, filled in through
 * its Builder. Most colour getters resolve a stored id to a skin-aware colour with CommonSkinUtils
 * on each call, so they need a Context. The drawable getters and the second-text colour getter
 * return the raw id. Building an instance also stores the nickname prefix in ChatRoomComConfig's
 * static state.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.content.Context;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.live.chatroom.core.base.ChatRoomComConfig;

/**
 * 直播聊天界面属性
 */

public class ChatFragmentAttr {

    /**
     * Each field holds a resource id, not a colour; 0 means the builder never set it.
     */
    @ColorRes
    int serverStatusBgColorRes, serverStatusTextColorRes, listMsgTextColorRes,
            listMsgSecondTextColorRes, listNameTextColorRes, emptyLayoutTipColorRes;

    @DrawableRes
    int emptyLayoutBgRes, emptyLayoutIconRes;

    public int getEmptyLayoutBgRes() {
        return emptyLayoutBgRes;
    }

    public int getEmptyLayoutIconRes() {
        return emptyLayoutIconRes;
    }

    /**
     * Only a positive id is resolved through the skin; 0 or any other non-positive value is
     * returned as it is, so the result is either a colour int or that raw value. For example, an
     * unset tip colour returns 0 without touching resources.
     */
    public int getEmptyLayoutTipColorRes(Context context) {
        return emptyLayoutTipColorRes > 0 ? CommonSkinUtils.getColor(
                context, emptyLayoutTipColorRes) : emptyLayoutTipColorRes;
    }

    /**
     * Unlike the other colour getters, this one takes no Context and returns the stored resource
     * id itself, so callers must resolve it to a colour.
     */
    public int getListMsgSecondTextColorRes() {
        return listMsgSecondTextColorRes;
    }

    public int getListMsgTextColorRes(Context context) {
        return listMsgTextColorRes > 0 ? CommonSkinUtils.getColor(
                context, listMsgTextColorRes) : listMsgTextColorRes;
    }

    public int getListNameTextColorRes(Context context) {
        return listNameTextColorRes > 0 ? CommonSkinUtils.getColor(
                context, listNameTextColorRes) : listNameTextColorRes;
    }

    public int getServerStatusBgColorRes(Context context) {
        return serverStatusBgColorRes > 0 ? CommonSkinUtils.getColor(
                context, serverStatusBgColorRes) : serverStatusBgColorRes;
    }

    public int getServerStatusTextColorRes(Context context) {
        return serverStatusTextColorRes > 0 ? CommonSkinUtils.getColor(
                context, serverStatusTextColorRes) : serverStatusTextColorRes;
    }

    /**
     * Copies every builder field except the nickname prefix, which is written to ChatRoomComConfig
     * instead. Each build therefore replaces the global prefix, with null when the builder never
     * set one.
     */
    private ChatFragmentAttr(Builder builder) {
        serverStatusBgColorRes = builder.serverStatusBgColorRes;
        serverStatusTextColorRes = builder.serverStatusTextColorRes;
        listNameTextColorRes = builder.listNameTextColorRes;
        listMsgTextColorRes = builder.listMsgTextColorRes;
        listMsgSecondTextColorRes = builder.listMsgSecondTextColorRes;
        emptyLayoutBgRes = builder.emptyLayoutBgRes;
        emptyLayoutIconRes = builder.emptyLayoutIconRes;
        emptyLayoutTipColorRes = builder.emptyLayoutTipColorRes;

        //copy属性
        ChatRoomComConfig.setsSmartLiveVisitorNicknamePrefix(builder.nickNamePrefix);
    }

    /**
     * Fluent setters that each return this; any field left unset stays 0, or null for the prefix.
     */
    public static final class Builder {
        private int serverStatusBgColorRes;
        private int serverStatusTextColorRes;
        private int listNameTextColorRes;
        private int listMsgTextColorRes;
        private int listMsgSecondTextColorRes;
        private int emptyLayoutBgRes;
        private int emptyLayoutIconRes;
        private int emptyLayoutTipColorRes;
        private String nickNamePrefix;

        /**
         * Each call creates a new instance and repeats the ChatRoomComConfig side effect.
         */
        public ChatFragmentAttr build() {
            return new ChatFragmentAttr(this);
        }

        public Builder emptyLayoutBgRes(@DrawableRes int val) {
            emptyLayoutBgRes = val;
            return this;
        }

        public Builder emptyLayoutIconRes(@DrawableRes int val) {
            emptyLayoutIconRes = val;
            return this;
        }

        public Builder emptyLayoutTipColorRes(@ColorRes int val) {
            emptyLayoutTipColorRes = val;
            return this;
        }

        public Builder listMsgSecondTextColorRes(@ColorRes int val) {
            listMsgSecondTextColorRes = val;
            return this;
        }

        public Builder listMsgTextColorRes(@ColorRes int val) {
            listMsgTextColorRes = val;
            return this;
        }

        public Builder listNameTextColorRes(@ColorRes int val) {
            listNameTextColorRes = val;
            return this;
        }

        public Builder nickNamePrefix(String val) {
            nickNamePrefix = val;
            return this;
        }

        public Builder serverStatusBgColorRes(@ColorRes int val) {
            serverStatusBgColorRes = val;
            return this;
        }

        public Builder serverStatusTextColorRes(@ColorRes int val) {
            serverStatusTextColorRes = val;
            return this;
        }
    }
}
