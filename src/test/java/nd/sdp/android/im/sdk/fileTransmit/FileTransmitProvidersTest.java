/*
 * Tests how a conversation's file transfers get their session and upload token from a
 * StandInServer. SessionProvider keeps one session per conversation. Asking with false returns the
 * kept session, or null if there is none; asking with true gets a new one. TokenProvider issues
 * tokens for a conversation and loads from the server a conversation that isn't known locally. It
 * gives null for a conversation that neither side knows.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FileTransmitProvidersTest {
    private final StandInServer server = new StandInServer();

    @After
    public void stopServer() {
        // SessionProvider.instance is shared between tests, so its sessions are cleared before the
        // server they came from is stopped.
        SessionProvider.instance.clear();
        server.stop();
    }

    @Test
    public void sessionsAndTokensOfAConversationComeFromTheServer() throws Exception {
        server.start();
        server.pointAppAt();
        GlobalHttpConfig.bindArgument("IMBaseUrl", server.baseUrl());
        ConversationManager.createConversation("conv_file", "2002", EntityGroupType.P2P, MessageEntity.PERSON);

        assertNull(SessionProvider.instance.getSessionByConversationId("conv_file", false, ContentType.FILE));
        Session session = SessionProvider.instance.getSessionByConversationId("conv_file", true, ContentType.FILE);
        // The session's path is the conversation's resource path on the IM server, built from the
        // conversation id.
        assertEquals("/im/conversations/conv_file", session.getPath());
        assertSame(session, SessionProvider.instance.getSessionByConversationId("conv_file", false, ContentType.FILE));
        // Asking again with true replaces the session instead of returning the one that is kept.
        assertNotSame(session, SessionProvider.instance.getSessionByConversationId("conv_file", true, ContentType.FILE));

        TokenInfo token = TokenProvider.INSTANCE.getTokenSync("conv_file", "dentry_1", TransmitFileType.FILE);
        // The token's policy echoes the dentry id the token was requested for.
        assertEquals("dentry_1", token.policy);
        // a conversation only the server knows is loaded first
        TokenInfo loaded = TokenProvider.INSTANCE.getTokenByConversationId("conv_server_1", "dentry_2",
                TransmitFileType.IMAGE).toBlocking().single();
        // toBlocking().single() waits for the one token the Observable emits. It throws if the
        // Observable emits none or more than one.
        assertNotNull(loaded.token);
        // A conversation that was never created locally and isn't known to the server gives null
        // rather than an exception.
        assertNull(TokenProvider.INSTANCE.getTokenSync("conv_nowhere", "dentry_3", TransmitFileType.FILE));
    }
}
