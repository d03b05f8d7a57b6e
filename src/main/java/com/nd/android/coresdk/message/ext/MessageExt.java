/*
 * Key/value extension attached to a message, with flags for where it is stored: locally by
 * default, remotely only when toRemote(true) is set, and not forwardable by default. Keys must be
 * non-empty while values may be null. The constants are the well-known keys the rest of the SDK
 * reads, such as the compress flag and the local path read by VideoMessageBody.
 */
package com.nd.android.coresdk.message.ext;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息拓展信息
 */
public class MessageExt implements Serializable {

    /**
     * 阅后焚消息发送剩余时间
     */
    public static final String KEY_REMAIN_TIME = "REMAIN_TIME";

    /**
     * 是否保存到媒体库
     */
    public static final String KEY_SAVE_PICTURE = "SAVE_PICTURE";

    /**
     * 是否只保存到本地会话表
     */
    public static final String KEY_SAVE_DB = "SAVE_DB";

    /**
     * 是否接收
     */
    public static final String KEY_LISTEN = "LISTEN";

    /**
     * 是否需要压缩
     */
    public static final String KEY_COMPRESS = "compress";

    /**
     * 需要撤回消息
     */
    public static final String KEY_RECALL_MSG = "RECALL_MSG";
    public static final String RECALL_TEXT = "recall";

    public static final String KEY_SEND_IN_ORDER = "KEY_SEND_IN_ORDER";

    /**
     * For video messages the value holds the image path and the video path joined by the separator
     * in VideoMessageBody.
     */
    public static final String KEY_PATH = "local_path";

    public static final String KEY_UPLOAD = "upload";

    public static final String KEY_FROM_SEARCH = "FROM_SEARCH";

    public static final String KEY_LOCAL_ONLY = "KEY_LOCAL_ONLY";

    public static final String EXT_KEY_SEND_ERROR = "send_error";


    /**
     * Key and value are fixed at construction; only the storage and forwarding flags can change
     * afterwards.
     */
    private final String mKey;
    private final String mValue;
    private boolean mIsRemote = false;
    private boolean mIsLocal = true;
    private boolean mIsForwardable = false;

    public MessageExt(String key, String value) {
        // Rejects null or empty keys with IllegalArgumentException; an empty value is accepted.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not be empty");
        }
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isRemote() {
        return mIsRemote;
    }

    /**
     * 设置是否需要远程存储，远程存储可跨端共享，默认不进行远程存储
     * @param isRemote true远程存储，false不存储
     */
    public MessageExt toRemote(boolean isRemote) {
        // Returns this so it can be chained with toLocalDb; forwardable, by contrast, returns
        // nothing.
        this.mIsRemote = isRemote;
        return this;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    /**
     * 设置是否需要进行本地存储，默认进行本地存储
     * @param isLocal true本地存储，false不存储
     */
    public MessageExt toLocalDb(boolean isLocal) {
        this.mIsLocal = isLocal;
        return this;
    }

    public boolean isForwardable() {
        return mIsForwardable;
    }

    public void forwardable(boolean isForwardable) {
        this.mIsForwardable = isForwardable;
    }
}
