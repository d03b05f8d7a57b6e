/*
 * Base message body that holds the content and content type, along with the flags that tell the
 * pipeline how to handle the message. Encoding returns the content as it is. Ack, auto resend and
 * validity default to true, and processBusiness lets the pipeline continue. The burn-after-reading
 * remain time comes from a REMAIN_TIME extra when addExtIfNeed sees one, otherwise from
 * getDefaultRemainTime. Two bodies are equal when their content strings are equal, whatever their
 * type.
 */
package com.nd.android.coresdk.message.body.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.Clonable;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.sender.MessageSender;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.string.StringParser;

/**
 * 消息体基础类，消息体可以继承此类来实现自己的消息类型
 */
@Clonable
@Keep
public abstract class BaseBody implements IMessageBody {
    /**
     * Remain time used when neither the message extras nor a subclass override supply one.
     */
    public static final int DEFAULT_BURN_TIME = 10;
    private static final long serialVersionUID = -3312574793836778018L;
    protected String mContent;
    protected String mContentType;

    /**
     * Transient, so a serialized body carries no sender and it must be set again after
     * deserializing.
     */
    protected transient MessageSender mSender;
    /**
     * Zero means unset; getRemainTime then falls back to the default.
     */
    private int mRemainTime = 0;
    protected boolean mIsNeedFeedback = true;
    protected boolean mIsNeedShowInConversation = true;
    protected boolean mIsNeedSaveDb = true;

    @Override
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    @Override
    public String encode() {
        return mContent;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isNeedAutoResend(){
        return true;
    }

    public void setSender(MessageSender sender) {
        // A null sender is ignored, so an already set sender cannot be cleared here.
        if(sender == null){
            return;
        }
        this.mSender = sender;
    }

    public boolean isNeedAck() {
        return true;
    }

    public boolean isNeedFeedback(){
        return mIsNeedFeedback;
    }

    public boolean isNeedSaveDb() {
        return mIsNeedSaveDb;
    }

    public String getRecallMsg() {
        return null;
    }

    public int getRemainTime() {
        // With REMAIN_TIME "30" this returns 30; with no value it returns getDefaultRemainTime(),
        // 10 here.
        return mRemainTime != 0 ? mRemainTime : getDefaultRemainTime();
    }


    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        return ProcessorResult.CONTINUE;
    }

    protected int getDefaultRemainTime() {
        return DEFAULT_BURN_TIME;
    }

    public void addExtIfNeed(IMMessage message) {
        int remainTime = StringParser.parseInt(message.getExtValue("REMAIN_TIME"));
        // A value that parses to 0 leaves the earlier remain time unchanged.
        if (remainTime != 0) {
            mRemainTime = remainTime;
        }
    }

    public MessageSender getSender() {
        return mSender;
    }

    public void setBurn() {
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof BaseBody)) return false;

        BaseBody baseBody = (BaseBody) o;

        // Equality uses only mContent, and hashCode below matches it, so bodies of different
        // classes with equal content compare equal.
        return mContent != null ? mContent.equals(baseBody.mContent) : baseBody.mContent == null;

    }

    @Override
    public int hashCode() {
        return mContent != null ? mContent.hashCode() : 0;
    }
}
