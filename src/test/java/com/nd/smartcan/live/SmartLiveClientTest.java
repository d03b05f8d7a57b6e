package com.nd.smartcan.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.sdp.im.imcore.ImCoreOnce;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.activity.SmartLiveListActivity;
import com.nd.uc.account.UcAccountSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The live module's gateway: initSdk, then gotoLiveList signs in by the ticket and opens the live list; logout ends the session. */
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
    public void aTicketSignsInAndOpensTheLiveListAndLogoutEndsTheSession() throws Exception {
        server.start();
        server.pointAppAt();
        Application application = RuntimeEnvironment.getApplication();
        AppContextUtils.init(application); // initSdk sets it on its first call in the JVM only
        SmartLiveClient.initSdk(application, "10003");
        ImCoreOnce.start(); // the IM core that the login logs in (one per test JVM)

        SmartLiveClient.gotoLiveList(LiveSession.ticket(server));

        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(application).getNextStartedActivity();
        }
        assertEquals(SmartLiveListActivity.class.getName(), started.getComponent().getClassName());

        assertTrue(SmartLiveClient.canAutoLogin());
        SmartLiveClient.logout();
        assertFalse(SmartLiveClient.canAutoLogin());
    }
}
