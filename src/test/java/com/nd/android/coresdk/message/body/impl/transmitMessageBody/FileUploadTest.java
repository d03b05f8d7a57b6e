/*
 * Uploads a small file as a FileBody message and reads it back. The upload must report success
 * through the callback and set a dentry id, and the download url built from that id must serve the
 * same bytes. A server object is started and pointAppAt is called before each test, and the server
 * is stopped after it. The test thread waits on a latch that the callback releases.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.send.callback.MessageCarrier;
import com.nd.sdp.android.proxylayer.uploadProxy.IUploadFile;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;
import com.nd.smartcan.content.CsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    /**
     * JUnit creates one instance per test method, so each test gets a new server.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        server.pointAppAt();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messageFileGoesToTheContentServiceAndComesBackByItsDentryId() throws Exception {
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // Conversation c1 is registered with the manager to match the id set on the message below.
        Instance.get(ConversationManager.class).addConversation(new IMConversationImpl("c1"));
        FileBody body = new FileBody();
        body.initFromPath(file.getAbsolutePath());
        final IMMessage message = new IMMessage(body);
        message.setConversationId("c1");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        // Carrier is passed in as both the upload callback and the message provider.
        body.upload(new Carrier(message, done, failure));

        // await returns false if neither onSuccess nor onFail counts the latch down within 10
        // seconds, which fails this assert.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // onFail stores its throwable before counting down, so once await returns a failure is
        // visible here.
        assertNull(failure.get());
        assertNotNull(body.getDentryId());
        // The url is built from the dentry id alone, with the six other arguments null, so
        // matching bytes show the upload stored the file under that id.
        String url = CsManager.getDownCsUrlByRange(body.getDentryId(), null, null, null, null, null, null);
        // try-with-resources closes the response after the bytes are compared.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(content, response.body().bytes());
        }
    }

    /**
     * Feeds the upload's outcome into the latch and the failure holder. Start and progress reports
     * are ignored.
     */
    private static final class Carrier implements UploadCallback, MessageCarrier.MessageProvider {
        private final IMMessage message;
        private final CountDownLatch done;
        private final AtomicReference<Throwable> failure;

        Carrier(IMMessage message, CountDownLatch done, AtomicReference<Throwable> failure) {
            this.message = message;
            this.done = done;
            this.failure = failure;
        }

        @Override
        public IMMessage getMessage() {
            return message;
        }

        @Override
        public void onStart(IUploadFile uploadFile) {
        }

        @Override
        public void onSuccess(IUploadFile uploadFile) {
            // Success releases the waiting thread without touching failure, which stays null.
            done.countDown();
        }

        @Override
        public void onFail(IUploadFile uploadFile, Throwable throwable) {
            // The throwable is set before countDown so that the test thread sees it once the latch
            // releases it.
            failure.set(throwable);
            done.countDown();
        }

        @Override
        public void onProgress(IUploadFile uploadFile, long current, long total) {
        }
    }
}
