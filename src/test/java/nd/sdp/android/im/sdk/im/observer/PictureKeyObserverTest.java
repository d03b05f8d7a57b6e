/*
 * Tests that an image message received through MessageDispatcher has its dentry id recorded by
 * PictureKeyManager under its conversation, and that deleting the message removes the key again.
 * The key is recorded on another thread, so the test polls for it; removal is checked straight
 * after the delete.
 */
package nd.sdp.android.im.sdk.im.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import im.sdk.message.picture.key.store.impl.PictureKeyManager;

@RunWith(RobolectricTestRunner.class)
public class PictureKeyObserverTest {

    @Test
    public void aReceivedPictureKeepsItsKeyUntilTheMessageIsDeleted() throws Exception {
        ImageBody body = new ImageBody();
        body.setDentryId("dentry-42");
        IMMessage message = new IMMessage(body);
        message.setConversationId("conv-pictures");
        message.setSender("2002");
        message.setMsgId(7L);

        MessageDispatcher.instance.onMessageReceived(message);
        // Polls every 20 ms for up to 10 s until a key appears. The main looper is not idled here,
        // so this waits for work done on a background thread.
        long end = System.currentTimeMillis() + 10000;
        while (PictureKeyManager.getPictureKeys("conv-pictures").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("dentry-42"), PictureKeyManager.getPictureKeys("conv-pictures"));

        MessageDispatcher.instance.onMessageDeleted(message, "conv-pictures");
        // Nothing is awaited here, so the key must already be gone by the time onMessageDeleted
        // returns.
        assertTrue(PictureKeyManager.getPictureKeys("conv-pictures").isEmpty());
    }
}
