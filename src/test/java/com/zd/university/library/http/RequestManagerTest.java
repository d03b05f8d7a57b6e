/*
 * Sends one POST to a freshly started StandInServer and one to port 1 on the loopback address,
 * where no listener is expected, and checks the parsed reply of each. Both calls go through the
 * post helper, which builds a screen, sends the request and then pumps the main looper until the
 * callback has stored a reply or 20 seconds pass. The server is stopped in a finally block, so a
 * failed assertion doesn't leave it running for the tests that follow.
 */
package com.zd.university.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.obviren.university.app.request.VersionResult;
import com.zd.university.library.LoadActivityUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandInServer;

/**
 * A screen's request goes out through its RequestManager and comes back parsed on the main
 * thread; a server that can't be reached gives an Error result with an empty bean.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void postComesBackParsedAndAnUnreachableServerAsAnError() throws Exception {
        StandInServer server = new StandInServer();
        String base = server.start();
        try {
            HttpResult<? extends VersionResult> reply = post(base, "0");
            assertTrue(reply.isSuccess());
            assertEquals(1, reply.getData().getCode());
            assertEquals(1, reply.getData().getData().getUpdate());

            // Port 1 makes the send fail at connect time. The result is still an Error that
            // carries a VersionResult, and that bean's code is left at 0.
            HttpResult<? extends VersionResult> failed = post("http://127.0.0.1:1/", "0");
            assertTrue(failed.isError());
            assertEquals(0, failed.getData().getCode());
        } finally {
            server.stop();
        }
    }

    private static HttpResult<? extends VersionResult> post(String base, String version) throws Exception {
        // A new activity is built for every call, so each request goes through that screen's own
        // getRequest().
        LoadActivityUtil screen = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("app_type", "android");
        // The anonymous callback can't assign to a local variable, so the reply is stored in an
        // AtomicReference. This also makes the reply visible to the thread that is waiting for it.
        AtomicReference<HttpResult<? extends VersionResult>> result = new AtomicReference<>();
        screen.getRequest().send(HttpType.POST,
                new HttpRequest(new HttpRequest.RequestUrl(base, "version/init"), params, new HashMap<>()),
                VersionResult.class, new ResultCallback<VersionResult>() {
                    @Override
                    public void onResult(HttpResult<? extends VersionResult> reply) {
                        result.set(reply);
                    }
                }, HttpType.All);
        // The reply is delivered through the main looper, which Robolectric runs only when it is
        // idled, so the looper is idled on each pass. If nothing arrives within 20 s, null is
        // returned and the caller's first assertion throws.
        long end = System.currentTimeMillis() + 20_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }
}
