package com.nd.smartcan.content.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DentryTest {
    private final StandInServer server = new StandInServer();
    private AppDelegate delegate;

    /** Waits for one transfer task and gives its result (or throws its failure). */
    private static final class Done implements IDataProcessListener {
        /**
         * The latch has one count, so whichever of success or failure comes first releases await.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Exception> failure = new AtomicReference<>();

        @Override
        public void onNotifyProgress(String taskId, long current, long total) {
        }

        @Override
        public void onNotifyPostExecute(String taskId, Object value) {
            result.set(value);
            latch.countDown();
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            failure.set(e);
            latch.countDown();
        }

        Object await() throws Exception {
            // If no callback arrives within twenty seconds, the timeout is not checked, and await
            // goes on to return the result, which is still null.
            latch.await(20, TimeUnit.SECONDS);
            // A failure takes precedence over a result, and the listener's own exception is
            // rethrown without wrapping.
            if (failure.get() != null) throw failure.get();
            return result.get();
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        server.pointAppAt();
        delegate = new AppDelegate(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        // Teardown runs in reverse of setUp: the delegate is released while the server is still
        // up, then the server stops.
        delegate.release();
        server.stop();
    }

    @Test
    public void dentryUploadedInChunksIsFoundByIdAndDownloadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UUID session = UUID.randomUUID();
        byte[] content = new byte[150 * 1024]; // two chunks of at most 100 KB
        // A fixed seed gives the same bytes on every run, so a mismatch can be reproduced.
        new Random(3).nextBytes(content);
        File file = new File(app.getCacheDir(), "notes.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        Dentry dentry = new Dentry.DentryBuilder().setPath("/notes").setName("notes.bin").build();
        Done uploaded = new Done();
        // The last argument is the chunk size, 100 * 1024 = 102400 bytes, so the 153600-byte file
        // goes up as 102400 and then 51200 bytes.
        dentry.upload(file.getAbsolutePath(), null, app, session, uploaded, null, 100 * 1024);
        // The upload's result is the server's JSON text for the new entry. It is parsed back into
        // a Dentry so the test can read its id.
        Dentry made = ClientResourceUtils.stringToObj((String) uploaded.await(), Dentry.class);

        Dentry found = Dentry.get(session, made.getDentryId());
        // The path is the folder and the name joined: /notes plus notes.bin.
        assertEquals("/notes/notes.bin", found.getPath());

        File dir = new File(app.getFilesDir(), "saved");
        Done downloaded = new Done();
        // The download goes into the saved folder under the files directory, and the file written
        // there takes the entry's name, notes.bin.
        Dentry.download(dir.getAbsolutePath(), found, 0, true, session, downloaded);
        downloaded.await();
        // Byte-for-byte equality shows that the chunks were joined in order and nothing was lost.
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "notes.bin").toPath()));
    }
}
