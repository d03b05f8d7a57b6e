package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;

/**
 * Builds a message of the logged-in user around its body with the sending options: burn after
 * reading (seconds), timer, blink code, offline delivery, order of sending, flag, local only.
 */
public class MessageBuilder implements IMessageBuilder {
    protected IMessageBody mBody;
    private int mBurnTime;
    private boolean mIsTimer;
    private Integer mBlinkCode;
    private boolean mIsOffline = true;
    private boolean mIsSendInOrder;
    private int mFlag;
    private boolean mIsLocalOnly;

    protected MessageBuilder() {
    }

    public MessageBuilder(IMessageBody body) {
        mBody = body;
    }

    public MessageBuilder setBurnTime(int seconds) {
        mBurnTime = seconds;
        return this;
    }

    public MessageBuilder setIsTimer(boolean isTimer) {
        mIsTimer = isTimer;
        return this;
    }

    public MessageBuilder setBlinkCode(int code) {
        mBlinkCode = code;
        return this;
    }

    /**
     * Whether a receiver who is offline gets the message later (true) or only online ones do.
     */
    public MessageBuilder setIsOffline(boolean isOffline) {
        mIsOffline = isOffline;
        return this;
    }

    public MessageBuilder setIsSendInOrder(boolean isSendInOrder) {
        mIsSendInOrder = isSendInOrder;
        return this;
    }

    public MessageBuilder setFlag(int flag) {
        mFlag = flag;
        return this;
    }

    /**
     * The message is kept on this device and not sent.
     */
    public MessageBuilder setLocalOnly() {
        mIsLocalOnly = true;
        return this;
    }

    @Override
    public ChatMessage build() {
        IMMessage message = new IMMessage(mBody);
        message.setSender(AppContext.getCurrentUserId());
        message.setQosFlag(mIsOffline ? IMMessage.SEND_OFFLINE : IMMessage.SEND_ONLINE_ONLY);
        if (mBurnTime > 0) {
            message.setBurn();
            message.addHeader(IMMessage.HEADER_BURN, String.valueOf(mBurnTime));
        }
        if (mIsTimer) {
            message.addHeader(IMMessage.HEADER_TIMER, "true");
        }
        if (mBlinkCode != null) {
            message.addHeader(IMMessage.HEADER_BLINK, String.valueOf(mBlinkCode));
        }
        if (mIsSendInOrder) {
            message.addExtValue("KEY_SEND_IN_ORDER", "true", true);
        }
        if (mIsLocalOnly) {
            message.addExtValue("KEY_LOCAL_ONLY", "true", true);
        }
        message.setFlag(mFlag);
        return message;
    }
}
