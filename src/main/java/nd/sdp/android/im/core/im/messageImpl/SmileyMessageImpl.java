/*
 * Exposes an emoticon message body through the SDK smiley interface. It passes through the
 * original image source and MIME type, the thumbnail source, MIME type and size, the summary text,
 * and whether the emoticon may be forwarded. Every value is read from the core body on each call,
 * so nothing here goes stale when the body changes.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

/**
 * 表情消息实现
 */
public class SmileyMessageImpl extends SDPMessageImpl<SmileyMessageBody> implements ISmileyMessage {
    public SmileyMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getOriginalMime() {
        return mBody.getOriginalMime();
    }

    @Override
    public String getOriginalSrc() {
        return mBody.getOriginalSrc();
    }

    @Override
    public String getSummary() {
        return mBody.getSummary();
    }

    @Override
    public int getThumbHeight() {
        return mBody.getThumbHeight();
    }

    @Override
    public String getThumbMime() {
        return mBody.getThumbMime();
    }

    @Override
    public String getThumbSrc() {
        return mBody.getThumbSrc();
    }

    @Override
    public int getThumbWidth() {
        return mBody.getThumbWidth();
    }

    @Override
    public boolean isForwardable() {
        return mBody.isForwardable();
    }
}
