/*
 * Rebuilds a received message from its send content: it splits off the Content-Type line and the
 * headers, gets the body from the MessageBodyFactory singleton, and then sets the header string
 * and the sender, id, time, inbox id, conversation, read and type fields.
 */
package com.nd.android.coresdk.message.factory;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Builds messages from what was sent: "Content-Type:&lt;type&gt;\r\n&lt;headers&gt;\r\n&lt;content&gt;"
 * (IMMessage.getSendContent), or plain content, which is text.
 */
public final class MessageFactory {
    private static final String CONTENT_TYPE = "Content-Type:";

    private MessageFactory() {
    }

    public static IMMessage createMessage(String sendContent, String sender, long msgId, long time,
                                          long inboxMsgId, String conversationId, boolean isRead, int conversationType) {
        String contentType = "text/plain";
        String header = "";
        String content = sendContent;
        // Trace: "Content-Type: text/x\r\nA:1\r\n\r\nhi" gives type "text/x", header "A:1\r\n"
        // (the trailing CRLF is kept) and content "hi". Text that does not start with the prefix
        // stays whole as text/plain content.
        if (sendContent != null && sendContent.startsWith(CONTENT_TYPE)) {
            int typeEnd = sendContent.indexOf("\r\n");
            int headerEnd = sendContent.indexOf("\r\n\r\n");
            // With no CRLF, typeEnd is -1, so the whole send content stays the content and the
            // type stays text/plain.
            if (typeEnd > 0) {
                contentType = sendContent.substring(CONTENT_TYPE.length(), typeEnd).trim();
                // The first CRLFCRLF also starts with a CRLF, so when one is found it is never
                // before typeEnd; this test only tells found from -1. For
                // "Content-Type:x\r\n\r\nhi" both indexes are equal, giving an empty header and
                // content "hi".
                if (headerEnd >= typeEnd) {
                    header = sendContent.substring(typeEnd + 2, headerEnd + 2);
                    content = sendContent.substring(headerEnd + 4);
                } else {
                    // Without a blank line there are no headers, and everything after the type
                    // line is content.
                    content = sendContent.substring(typeEnd + 2);
                }
            }
        }
        IMessageBody body = Instance.get(MessageBodyFactory.class).createMessageBody(contentType, content);
        IMMessage message = new IMMessage(body);
        message.setHeaderString(header);
        message.setSender(sender);
        message.setMsgId(msgId);
        message.setTime(time);
        message.setInBoxMsgId(inboxMsgId);
        message.setConversationId(conversationId);
        message.setRead(isRead);
        message.setEntityGroupType(conversationType);
        return message;
    }
}
