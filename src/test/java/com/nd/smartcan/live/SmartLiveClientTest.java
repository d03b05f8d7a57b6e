package com.nd.smartcan.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.android.coresdk.common.AppContext;
import com.nd.sdp.im.imcore.ImCoreOnce;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.activity.SmartLiveListActivity;
import com.nd.uc.account.UcAccountSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** The live module's gateway: initSdk, then gotoLiveList signs in by the ticket and opens the live list; logout ends the session, and the next user's ticket opens the list as that user. */
@RunWith(RobolectricTestRunner.class)
public class SmartLiveClientTest {

    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        SmartLiveClient.logout();
        server.stop();
        UcAccountSdk.setServerUrl(null);
        SmartLiveEnvironment.setServerUrl(null);
    }

    @Test
    public void aTicketSignsInAndOpensTheLiveListAndAfterLogoutAnotherUsersTicketOpensItAsThatUser() throws Exception {
        server.start();
        server.pointAppAt();
        Application application = RuntimeEnvironment.getApplication();
        Field isInit = SmartLiveClient.class.getDeclaredField("isInit"); // a new process: the SDK is set up anew
        isInit.setAccessible(true);
        isInit.set(null, false);
        SmartLiveClient.initSdk(application, "10003");
        ImCoreOnce.start(); // the IM core that the login logs in (one per test JVM)

        SmartLiveClient.gotoLiveList(LiveSession.ticket(server));
        assertEquals(SmartLiveListActivity.class.getName(), nextStarted(application));
        long a = UCManager.getInstance().getCurrentUserId();
        new GetServerTimeDao().get(); // a live request: the live server knows it as A's
        assertTrue(server.store().object("live_tokens").containsValue(a));

        assertTrue(SmartLiveClient.canAutoLogin());
        SmartLiveClient.logout();
        assertFalse(SmartLiveClient.canAutoLogin());
        new GetServerTimeDao().get(); // no one signed in: the live server gives no token
        assertEquals(1, server.store().object("live_tokens").size());

        SmartLiveClient.gotoLiveList(LiveSession.ticket(server, 10002));
        assertEquals(SmartLiveListActivity.class.getName(), nextStarted(application));
        long b = UCManager.getInstance().getCurrentUserId();
        assertNotEquals(a, b);
        assertEquals(String.valueOf(b), AppContext.getCurrentUserId());
        new GetServerTimeDao().get();
        assertTrue(server.store().object("live_tokens").containsValue(b));
    }

    private static String nextStarted(Application application) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(application).getNextStartedActivity();
        }
        return started.getComponent().getClassName();
    }
}
