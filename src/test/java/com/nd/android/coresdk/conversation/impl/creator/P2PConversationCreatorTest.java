/*
 * Checks that createConversation, given null, "3011" and 0, builds a ConversationImpl2 with that
 * id and keeps it, so that getConversation("3011", 0) returns that very object.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.ConversationImpl2;
import com.nd.android.coresdk.conversation.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P2PConversationCreatorTest {

    @Test
    public void aConversationWithAUserIsMadeByTheP2PCreatorAndFoundByTheUser() {
        ConversationManager manager = Instance.get(ConversationManager.class);
        Conversation conversation = manager.createConversation(null, "3011", 0);
        assertTrue(conversation instanceof ConversationImpl2);
        assertEquals("3011", conversation.getConversationId());
        // assertSame checks identity, not equality, so the manager must hand back the instance it
        // created.
        assertSame(conversation, manager.getConversation("3011", 0));
    }
}
