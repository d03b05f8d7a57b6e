/*
 * Adapts a core forward-message item to the SDK: every getter and setter delegates to the one
 * wrapped item, so changes made here are seen by anyone else holding that item. The embedded
 * message crosses the boundary through MessageConverter on read and by unwrapping SDPMessageImpl
 * on write.
 */
package nd.sdp.android.im.sdk.im.message;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.forward.ForwardMessageItem;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public class ForwardMessage implements Serializable {

    /**
     * Shared with whoever passed it to the first constructor, and returned as is by
     * getForwardMessage.
     */
    private ForwardMessageItem mMessage;

    public ForwardMessage(@NonNull ForwardMessageItem message) {
        mMessage = message;
    }

    public String getContent() {
        return mMessage.getContent();
    }

    public String getConversationId() {
        return mMessage.getConversationId();
    }

    public String getCustomType() {
        return mMessage.getCustomType();
    }

    public ForwardMessageItem getForwardMessage() {
        return mMessage;
    }

    public ISDPMessage getMessage() {
        // Converts again on every call; no SDK-side message is stored here.
        return MessageConverter.convert(mMessage.getMessage());
    }

    public long getMsgId() {
        return mMessage.getMsgId();
    }

    public String getSender() {
        return mMessage.getSender();
    }

    public long getTime() {
        return mMessage.getTime();
    }

    public void setContent(String content) {
        mMessage.setContent(content);
    }

    public void setConversationId(String conversationId) {
        mMessage.setConversationId(conversationId);
    }

    public void setCustomType(String customType) {
        mMessage.setCustomType(customType);
    }

    public void setMessage(ISDPMessage message) {
        // The argument must be an SDPMessageImpl, otherwise the cast throws ClassCastException;
        // only its core message is stored.
        mMessage.setMessage(((SDPMessageImpl) message).getMessage());
    }

    public void setMsgId(long msgId) {
        mMessage.setMsgId(msgId);
    }

    public void setSender(String sender) {
        mMessage.setSender(sender);
    }

    public void setTime(long time) {
        mMessage.setTime(time);
    }

    public ForwardMessage() {
        mMessage = new ForwardMessageItem();
    }
}
