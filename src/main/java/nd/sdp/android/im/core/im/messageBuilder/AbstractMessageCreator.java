/*
 * Collects send options through chained setters and later applies them to a core message builder,
 * which a subclass assigns to mMessageBuilder before it calls createIMMessage. Each setter only
 * records its value and returns this. Nothing reaches the builder until createIMMessage runs.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 抽象信息构建类
 */
@Keep
public abstract class AbstractMessageCreator implements IMessageCreator {
    /** 消息构造类 */
    protected com.nd.android.coresdk.message.messageCreator.MessageBuilder mMessageBuilder;
    /** 是否阅后即焚 */
    private boolean mIsBurn = false;
    /** 是否定时消息 */
    private boolean mIsTimer = false;
    /** 是否离线消息 */
    private boolean mIsOffline = false;
    /** 是否按序发送 */
    private boolean mIsSendInOrder = false;
    /** code */
    private int mCode = Integer.MIN_VALUE;
    /** 是否本地显示 */
    private boolean mIsLocalOnly = false;
    /** flag */
    private int mFlag = 0;

    @Override
    public IMessageCreator setIsBurn(boolean isBurn){
        mIsBurn = isBurn;
        return this;
    }

    @Override
    public IMessageCreator setIsTimer(boolean isTimer){
        mIsTimer = isTimer;
        return this;
    }

    @Override
    public IMessageCreator setIsOffline(boolean isOffline){
        mIsOffline = isOffline;
        return this;
    }

    @Override
    public IMessageCreator setIsSendInOrder(boolean isSendInOrder){
        mIsSendInOrder = isSendInOrder;
        return this;
    }

    @Override
    public IMessageCreator setBlinkCode(int code){
        mCode = code;
        return this;
    }

    @Override
    public IMessageCreator setFlag(int flag){
        mFlag = flag;
        return this;
    }

    /**
     * Returns null when no builder has been assigned. Timer, offline, in-order and flag are always
     * pushed, so their defaults (false, false, false, 0) overwrite whatever the builder held. Burn
     * and local-only are pushed only when true. The blink code is pushed only when it differs from
     * the Integer.MIN_VALUE sentinel: setBlinkCode(7) passes 7, while never calling it passes
     * nothing.
     */
    protected IMMessage createIMMessage(){
        if(mMessageBuilder == null){
            return null;
        }
        if(mIsBurn){
            // Burn is handed to the builder as the fixed value 10, not as a flag.
            mMessageBuilder.setBurnTime(10);
        }
        mMessageBuilder.setIsTimer(mIsTimer);
        if(mCode != Integer.MIN_VALUE){
            mMessageBuilder.setBlinkCode(mCode);
        }
        mMessageBuilder.setIsOffline(mIsOffline);
        mMessageBuilder.setIsSendInOrder(mIsSendInOrder);
        mMessageBuilder.setFlag(mFlag);
        if(mIsLocalOnly){
            mMessageBuilder.setLocalOnly();
        }
        return (IMMessage) mMessageBuilder.build();
    }

    @Override
    public IMessageCreator setLocalOnly() {
        // Local-only is one-way, since no setter clears it once set.
        mIsLocalOnly = true;
        return this;
    }
}
