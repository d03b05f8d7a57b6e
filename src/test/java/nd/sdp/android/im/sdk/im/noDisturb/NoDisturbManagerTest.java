/*
 * Mutes and then unmutes one conversation through its NoDisturb business object. The change is
 * checked in three places: the object itself, the StandInServer's no_disturbs table and the
 * NoDisturbManager singleton, whose observers hear of it through the main looper. The observer is
 * kept in a field so that tearDown can remove that same instance from the shared manager.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.coresdk.common.AppContext;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbManagerTest {
    private final StandInServer server = new StandInServer();
    private final List<String> changes = new ArrayList<>();
    private final NoDisturbObserver observer = new NoDisturbObserver() {
        @Override
        public void onNoDisturbChanged(String conversationId, boolean isNoDisturb) {
            // Each change is recorded as a conversationId=flag string, which makes the order and
            // value of the calls easy to compare.
            changes.add(conversationId + "=" + isNoDisturb);
        }
    };

    @After
    public void stopServer() {
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(observer);
        server.stop();
    }

    @Test
    public void mutingAConversationGoesThroughTheServer() throws Exception {
        server.start();
        server.pointAppAt();
        GlobalHttpConfig.bindArgument("IMBaseUrl", server.baseUrl());
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.setCurrentUserId(1001L);
        Conversation2 conversation = ConversationManager.createConversation("conv_mute", "2002",
                EntityGroupType.P2P, MessageEntity.PERSON);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(observer);
        // The conversation hands out its NoDisturb feature by class.
        NoDisturb noDisturb = conversation.getBusiness(NoDisturb.class);
        assertFalse(noDisturb.isNoDisturb());

        // The call returns true, and by then both the local flag and the server's row have already
        // changed, so setNoDisturb waits for the server's answer.
        assertTrue(noDisturb.setNoDisturb(true));
        assertTrue(noDisturb.isNoDisturb());
        assertEquals(1, server.store().where("no_disturbs", "conversationId", "conv_mute").get(0).getIntValue("status"));
        // Observers are notified through the main looper, so the looper must be idled before the
        // change can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("conv_mute=true", changes.get(0));

        assertTrue(noDisturb.setNoDisturb(false));
        // Unmuting is checked through the manager by conversation id. This shows that the manager
        // and the business object share one state.
        assertFalse(NoDisturbManager.INSTANCE.isNoDisturb("conv_mute"));
    }
}
