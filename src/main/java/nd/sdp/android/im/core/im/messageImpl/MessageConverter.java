/*
 * Wraps a core chat message in the SDK message class that matches its body's type, and turns lists
 * of core messages into lists of SDK messages. convert tests the body against each known type in a
 * fixed order and returns the wrapper for the first match. convertMessages calls convert for each
 * element and drops the nulls it returns for inputs that are not an IMMessage. Body types that are
 * not tested for, and a null body, fall back to the generic SDPMessageImpl, so a non-null
 * IMMessage always yields a wrapper.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.body.impl.PspEventMessageBody;
import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;
import com.nd.android.coresdk.message.body.impl.StreamMessageBody;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServerResponse;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 核心消息到 SDP 消息：按消息体的类型包成对应的消息（图片、视频、文件、链接、文章……），其余为通用消息
 */
public final class MessageConverter {
    /**
     * Static helpers only, so no instances are made.
     */
    private MessageConverter() {
    }

    public static SDPMessageImpl convert(ChatMessage chatMessage) {
        // Anything that is not an IMMessage, null included, gives null rather than a generic
        // wrapper, so callers must check the result.
        if (!(chatMessage instanceof IMMessage)) {
            return null;
        }
        IMMessage message = (IMMessage) chatMessage;
        IMessageBody body = message.getBody();
        if (body instanceof TextMessageBody) {
            return new TextMessageImpl(message);
        }
        if (body instanceof ImageBody) {
            return new PictureMessageImpl(message);
        }
        if (body instanceof FileBody) {
            return new FileMessageImpl(message);
        }
        if (body instanceof VideoMessageBody) {
            return new VideoMessageImpl(message);
        }
        if (body instanceof LinkMessageBody) {
            return new LinkMessageImpl(message);
        }
        if (body instanceof ArticleMessageBody) {
            return new ArticleMessageImpl(message);
        }
        if (body instanceof BoxMessageBody) {
            return new BoxMessageImpl(message);
        }
        if (body instanceof DirectoryMessageBody) {
            return new DirectoryMessageImpl(message);
        }
        if (body instanceof SmileyMessageBody) {
            return new SmileyMessageImpl(message);
        }
        if (body instanceof StreamMessageBody) {
            return new StreamMessageImpl(message);
        }
        if (body instanceof SystemMessageBody) {
            return new SystemMessageImpl(message);
        }
        if (body instanceof PspEventMessageBody) {
            return new PspEventMessageImpl(message);
        }
        if (body instanceof TelMessageBody) {
            return new TelMessageImpl(message);
        }
        // The upload-response body is tested before ControlBody so that its own wrapper wins
        // wherever both tests would match.
        if (body instanceof ControlBody_UploadToServerResponse) {
            return new ControlMessage_UploadToServerResponse(message);
        }
        if (body instanceof ControlBody) {
            return new ControlMessageImpl<>(message);
        }
        // Any other body, including a null one, gets the generic wrapper.
        return new SDPMessageImpl<>(message);
    }

    public static List<ISDPMessage> convertMessages(List<? extends ChatMessage> messages) {
        // A null list gives an empty list, not null.
        List<ISDPMessage> result = new ArrayList<>();
        if (messages != null) {
            for (ChatMessage message : messages) {
                ISDPMessage converted = convert(message);
                // A message that convert rejects is skipped, so the result can be shorter than the
                // input.
                if (converted != null) {
                    result.add(converted);
                }
            }
        }
        return result;
    }
}
