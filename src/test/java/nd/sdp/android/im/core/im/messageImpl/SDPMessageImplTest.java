package nd.sdp.android.im.core.im.messageImpl;

import static org.junit.Assert.assertEquals;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

@RunWith(RobolectricTestRunner.class)
public class SDPMessageImplTest {

    @Test
    public void aMessageReadBackFromItsTextKeepsItsHeaders() {
        TextMessageBody body = new TextMessageBody();
        body.setContent("hello");
        ISDPMessage message = new SDPMessageImpl<>(new IMMessage(body));
        message.createHeader(MessageHeader_Blink.class).setValue("7");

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
}
