package com.nd.smartcan.content.obj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.obj.download.DownloadDataProcessor;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // The delegate is created after the server is running and pointed at, and tearDown
        // releases it before the server stops.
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
        // A fixed seed keeps the content the same on every run.
        new Random(7).nextBytes(content);
        File file = new File(app.getCacheDir(), "report.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        // uploadSync blocks until the whole file is stored and returns the created entry, whose
        // path is the folder joined with the name.
        Dentry dentry = CSClient.uploadSync("docs", file.getAbsolutePath(), "/reports", "report.bin", 0, tokens, null);
        assertEquals("/reports/report.bin", dentry.getPath());

        File target = new File(app.getFilesDir(), "copy/report.bin");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> got = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // downloadById returns a task id at once and reports the outcome later. Each of the two
        // end callbacks counts the latch down, so the wait below ends on either one.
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

        // await returns false if no callback arrives within twenty seconds, and the test then
        // fails here instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // A failure reported through the listener must not have happened, and the file the
        // listener received is then compared byte for byte.
        assertNull(failure.get());
        assertNotNull(got.get());
        assertArrayEquals(content, Files.readAllBytes(got.get().toPath()));
        // The finished task must still be found by its id afterward, and its status is compared
        // with 2.
        assertEquals(2, CSClient.getTaskInfo(taskId, 2).getStatus());
    }

    /**
     * Writes the text as UTF-8 into the cache directory under the given name, replacing any file
     * of that name, and returns the file.
     */
    private File localFile(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void fileUploadedByPathDownloadsBackByPathAndAMissingOneIsNoFile() throws Exception {
        File file = localFile("note.txt", "by path");
        CSClient.uploadSync("docs", file.getAbsolutePath(), "/notes", "note.txt", 0, tokens, null);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy/note.txt");

        // The source is named by its full stored path, the folder /notes joined with note.txt.
        File got = CSClient.downloadByPathSync("docs", "/notes/note.txt", target.getAbsolutePath(), "note.txt", 0, tokens, null);

        assertEquals("by path", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy/none.txt");
        // Whether a missing path throws is not checked. The catch swallows any exception, and only
        // the file system is checked afterward.
        try {
            CSClient.downloadByPathSync("docs", "/notes/none.txt", missing.getAbsolutePath(), "none.txt", 0, tokens, null);
        } catch (Exception expected) {
        }
        // No file may be left at the target when the source path does not exist.
        assertFalse(missing.exists());
    }

    @Test
    public void aFolderListsItsFilesAndADeletedFileIsGone() throws Exception {
        // a.txt and b.txt go into /box and c.txt goes into /other, so listing /box must leave
        // c.txt out.
        Dentry a = CSClient.uploadSync("docs", localFile("a.txt", "a").getAbsolutePath(), "/box", "a.txt", 0, tokens, null);
        CSClient.uploadSync("docs", localFile("b.txt", "b").getAbsolutePath(), "/box", "b.txt", 0, tokens, null);
        CSClient.uploadSync("docs", localFile("c.txt", "c").getAbsolutePath(), "/other", "c.txt", 0, tokens, null);

        // the folder's path goes as CSClient.list's second argument (CSObjectManager.list's path)
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(CSClient.list("docs", "/box", null, null, null, tokens, null)));
        // deleteById takes the id as a string, so the UUID is converted with toString.
        CSClient.deleteById("docs", a.getDentryId().toString(), tokens, null);

        // After the delete, only b.txt remains in /box.
        assertEquals(Arrays.asList("b.txt"), names(CSClient.list("docs", "/box", null, null, null, tokens, null)));
        try {
            // Reading the deleted id must throw. If it returns normally, fail ends the test.
            CSClient.getById("docs", a.getDentryId().toString(), tokens, null);
            fail("a deleted dentry is read");
        } catch (Exception expected) {
        }
    }

    @Test
    public void aFolderWithAnAmpersandInItsNameListsItsFiles() throws Exception {
        // The folder name contains an ampersand, a character that separates fields in a URL query.
        // Listing /R&D must still find plan.txt.
        CSClient.uploadSync("docs", localFile("plan.txt", "plan").getAbsolutePath(), "/R&D", "plan.txt", 0, tokens, null);

        assertEquals(Arrays.asList("plan.txt"), names(CSClient.list("docs", "/R&D", null, null, null, tokens, null)));
    }

    @Test
    public void aCopyAnsweredWithAPageFailsWithThatAnswer() throws Exception {
        // The handler registered for the copy path answers with an HTML body with a text/html type
        // instead of a JSON one.
        server.post("v0.1/dentries/actions/copy", call -> new StandInServer.Raw("text/html", "<html>busy</html>".getBytes("UTF-8")));
        try {
            // The copy source /box/a.txt is not uploaded in this test, and the page answer comes
            // back regardless.
            CSClient.copy("docs", "/box/a.txt", 0, tokens, null, "/other");
            fail("a copy answered with a page returns");
        } catch (Exception e) {
            // The exception message is "result=" followed by the raw body, so the page text
            // reaches the caller.
            assertEquals("result=<html>busy</html>", e.getMessage());
        }
    }

    @Test
    public void aDownloadPausedOverAnExistingFileKeepsThatFile() throws Exception {
        // Before the download starts, the target already exists and holds the text "old copy".
        File target = localFile("kept.txt", "old copy");
        // A one-element array lets the anonymous listener change the flag.
        boolean[] paused = {false};
        IDataProcessListenerForAdapter listener = new IDataProcessListenerForAdapter() {
            @Override
            public void onNotifyProgress(long current, long total) {
                // The first progress report sets the flag, so every later isPause check sees a
                // pause.
                paused[0] = true;
            }

            @Override
            public boolean isPause() {
                return paused[0];
            }

            @Override
            public boolean isStop() {
                return false;
            }

            @Override
            public IFileDownloader getDecodeFile() {
                // The downloader hands over an in-memory stream of "new copy", 8 bytes, with that
                // same length declared.
                return (url, extra, headers) -> new ContentLengthInputStream(new ByteArrayInputStream("new copy".getBytes("UTF-8")), 8);
            }
        };
        try {
            new DownloadDataProcessor("docs", "http://files.test/kept.txt", "kept.txt", "", "", null, null)
                    .processData("kept.txt", target.getAbsolutePath(), listener, null, null, null);
            fail("a paused download finishes");
        } catch (TaskPauseException expected) {
        }

        // The existing file still holds its old text, so the data read before the pause did not
        // overwrite it.
        assertEquals("old copy", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    /**
     * The names are gathered in list order, so the equality checks above also check the order in
     * which the entries were returned.
     */
    private static List<String> names(List<Dentry> dentries) {
        List<String> names = new ArrayList<>();
        for (Dentry dentry : dentries) names.add(dentry.getName());
        return names;
    }
}
