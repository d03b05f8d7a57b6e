/*
 * Covers three ways an SDP message is copied or rebuilt. The first test serialises a message with
 * toString and parses it back with parseFromString. The second clones a TextMessageImpl, and the
 * third sets a cover picture on a chat-history message built by AssociateMessageImpl.newInstance.
 * Each test wraps a plain IMMessage body directly, with no conversation or server behind it.
 */
package nd.sdp.android.im.core.im.messageImpl;

import static org.junit.Assert.assertEquals;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

@RunWith(RobolectricTestRunner.class)
public class SDPMessageImplTest {

    @Test
    public void aMessageReadBackFromItsTextKeepsItsHeaders() {
        TextMessageBody body = new TextMessageBody();
        body.setContent("hello");
        ISDPMessage message = new SDPMessageImpl<>(new IMMessage(body));
        // The Blink header is set as the text 7 and read back below as the number 7 through
        // getCode. The round trip therefore also checks how the header value is parsed.
        message.createHeader(MessageHeader_Blink.class).setValue("7");

        // parseFromString reads the text that toString produces, and the message it rebuilds keeps
        // both the body and the headers.
        ISDPMessage restored = SDPMessageImpl.parseFromString(message.toString());

        assertEquals("hello", restored.getRawMessage());
        assertEquals(7, restored.getHeader(MessageHeader_Blink.class).getCode());
    }

    @Test
    public void aClonedMessageHoldsTheSameContent() {
        TextMessageBody body = new TextMessageBody();
        body.setContent("hello");

        ISDPMessage clone = new TextMessageImpl(new IMMessage(body)).cloneMessage();

        assertEquals("hello", clone.getRawMessage());
    }

    @Test
    public void aChatHistoryMessageKeepsTheCoverPictureItIsGiven() {
        TextMessageBody text = new TextMessageBody();
        text.setContent("forwarded");
        ForwardMessage item = new ForwardMessage();
        item.setMessage(new SDPMessageImpl<>(new IMMessage(text)));
        ImageBody cover = new ImageBody();
        cover.setDentryId("cover-1");
        AssociateMessageImpl message = AssociateMessageImpl.newInstance(Collections.singletonList(item), 1000L, 2000L, "Chat history", "one message", 0);

        message.setImg(new PictureFileImpl(cover));

        // The cover's URL is the dentry id of the ImageBody it wraps, which shows the picture was
        // kept as it was given.
        assertEquals("cover-1", message.getImg().getUrl());
    }
}
