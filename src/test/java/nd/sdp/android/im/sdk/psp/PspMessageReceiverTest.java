/*
 * Feeds a raw transport message from a subscribed official account into NotifyManagerImpl and
 * checks that it lands in that account's conversation. The test signs in through
 * MyOfficialAccountsTest.signIn, subscribes to account 501 and creates a public-number
 * conversation with an id of its own. It records every consumer event while the message is
 * delivered, then checks that none of them is a recall. Finally, the account's conversation id
 * must be the one the message came in on.
 */
package nd.sdp.android.im.sdk.psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.message.consumer.ConsumerRegistry;

import com.nd.sdp.im.imcore.connect.NotifyManagerImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.MyOfficialAccountsTest;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Subscription;
import rx.functions.Action1;
import sdk.chat.im.core.event.message.MessageRecalledEvent;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PspMessageReceiverTest {
    private final StandInServer server = new StandInServer();

    @After
    public void stopServer() {
        // signIn leaves UCManager signed in, so the login is cleared here, as
        // MyOfficialAccountsTest does.
        UCManager.getInstance().getConfiguration().getUcManagerInterface().clearLogin();
        server.stop();
    }

    @Test
    public void aMessageOfASubscribedAccountIsKeptInItsConversationWhoseIdTheAccountTakes() throws Exception {
        MyOfficialAccountsTest.signIn(server, "13800000102");
        MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(501);
        // The conversation's id, psp_conv_501b, differs from psp_conv_501, which
        // MyOfficialAccountsTest finds after subscribing. Its other party is the same sender
        // string that the message below carries.
        Conversation2 conversation = ConversationManager.createConversation("psp_conv_501b", "281474976720501",
                EntityGroupType.P2P, MessageEntity.PUBLIC_NUMBER);
        final List<Object> events = new ArrayList<>();
        Subscription subscription = ConsumerRegistry.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                events.add(event);
            }
        });

        // The message is parsed with the transport layer's own Gson, so its fields are mapped the
        // way that layer maps them. send_content holds a Content-Type header line, a blank line
        // and then the text.
        BaseSdpMessage message = TransportLayerInnerFactory.getInstance().getGson().fromJson("{\"conv_id\":\"psp_conv_501b\","
                + "\"conv_type\":0,\"msg_id\":41,\"time\":6000,\"sender\":\"281474976720501\","
                + "\"send_content\":\"Content-Type:text/plain\\r\\n\\r\\nnews today\"}", BaseSdpMessage.class);
        // Nothing is awaited after this call, so the message must be stored, and its events
        // recorded, before the call returns.
        new NotifyManagerImpl().onMessageReceived(message);
        subscription.unsubscribe();

        // 41 is the msg_id from the JSON above, so the first message returned is the one just
        // delivered.
        assertEquals(41, conversation.getEarlierMessages(null, 10).get(0).getMsgId());
        // nobody recalled it
        for (Object event : events) {
            assertTrue(String.valueOf(event), !(event instanceof MessageRecalledEvent));
        }
        // Receiving the message moves the account onto the conversation the message came in on.
        assertEquals("psp_conv_501b", MyOfficialAccounts.INSTANCE.getOfficialAccount(501L).getConv_id());
        MyOfficialAccounts.INSTANCE.unsubscribeOfficialAccount(501);
    }
}
