/*
 * Round-trips a text message: MessageFactory.createMessage parses the wire form from
 * getSendContent back, and the result must keep the body's class and content, the content type and
 * the ids given to the factory.
 */
package com.nd.android.coresdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.factory.MessageFactory;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMMessageTest {

    @Test
    public void sentTextComesBackAsTheSameBody() {
        TextMessageBody body = new TextMessageBody();
        body.setContent("hello");
        IMMessage sent = new IMMessage(body);
        sent.setConversationId("c1");
        String wire = sent.getSendContent();
        assertTrue(wire.startsWith("Content-Type:text/plain\r\n"));

        // The msgId of 7 checked below is the 7L passed here, not a value read from the wire text.
        IMMessage received = (IMMessage) MessageFactory.createMessage(wire, "u2", 7L, 1000L, 0L, "c1", false, 0);
        assertTrue(received.getBody() instanceof TextMessageBody);
        assertEquals("hello", received.getBody().getContent());
        assertEquals("text/plain", received.getContentType());
        assertEquals("c1", received.getConversationId());
        assertEquals(7L, received.getMsgId());
    }
}
