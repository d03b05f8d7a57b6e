package com.nd.smartcan.content.obj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CSClientTest {
    private final StandInServer server = new StandInServer();
    private AppDelegate delegate;

    /** The business side's token for each content-service call (here made on the spot). */
    private final IGetToken tokens = (type, path, dentryId, params) -> {
        TokenInfo info = new TokenInfo();
        info.token = "t-" + type;
        info.policy = "p";
        info.dateTime = "2026-12-15T00:00:00";
        info.expireAt = "2026-12-16T00:00:00";
        return info;
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        server.pointAppAt();
        delegate = new AppDelegate(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        delegate.release();
        server.stop();
    }

    @Test
    public void fileUploadedInChunksDownloadsBackByItsDentryId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] content = new byte[250 * 1024]; // three chunks of at most 100 KB
        new Random(7).nextBytes(content);
        File file = new File(app.getCacheDir(), "report.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        Dentry dentry = CSClient.uploadSync("docs", file.getAbsolutePath(), "/reports", "report.bin", 0, tokens, null);
        assertEquals("/reports/report.bin", dentry.getPath());

        File target = new File(app.getFilesDir(), "copy/report.bin");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> got = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        String taskId = CSClient.downloadById("docs", dentry.getDentryId(), target.getAbsolutePath(), "report.bin", 0,
                new IDownLoadProcessListener() {
                    @Override
                    public void onNotifyProgress(String taskId, long current, long total, float speed) {
                    }

                    @Override
                    public void onNotifyPostExecute(String taskId, File file) {
                        got.set(file);
                        done.countDown();
                    }

                    @Override
                    public void onNotifyFail(String taskId, Exception e) {
                        failure.set(e);
                        done.countDown();
                    }
                }, tokens, null);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(failure.get());
        assertNotNull(got.get());
        assertArrayEquals(content, Files.readAllBytes(got.get().toPath()));
        assertEquals(2, CSClient.getTaskInfo(taskId, 2).getStatus());
    }
}
