/*
 * Text message wrapper that exposes the text of its TextMessageBody through ITextMessage.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 文本消息实现
 */
public class TextMessageImpl extends SDPMessageImpl<TextMessageBody> implements ITextMessage {
    public TextMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getText() {
        // Reads the content straight from the body held by the superclass.
        return mBody.getContent();
    }
}
