/*
 * Starts a text message from its content, lets the inherited setters add sending options, then
 * builds the core message and wraps it as an SDK message.
 */
package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;

import nd.sdp.android.im.core.im.messageBuilder.AbstractMessageCreator;
import nd.sdp.android.im.core.im.messageImpl.MessageConverter;

/**
 * Builds a text message: TextMessageBuilder.text(content), the sending options, then build().
 */
public class TextMessageBuilder extends AbstractMessageCreator {

    /**
     * The constructor is private, so text() is the only way to get a builder.
     */
    private TextMessageBuilder(String text) {
        TextMessageBody body = new TextMessageBody();
        body.setContent(text);
        mMessageBuilder = new MessageBuilder(body);
    }

    public static TextMessageBuilder text(String text) {
        return new TextMessageBuilder(text);
    }

    public ISDPMessage build() {
        // Whatever createIMMessage returns is wrapped by MessageConverter, so a result that is not
        // an IMMessage comes back as null.
        return MessageConverter.convert(createIMMessage());
    }
}
