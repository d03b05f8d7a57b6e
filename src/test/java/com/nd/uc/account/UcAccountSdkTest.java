/*
 * Runs UcAccountSdk's ticket login against the StandInServer, each test signing in with a ticket
 * from LiveSession.ticket. The first test follows one account through joining an org, switching to
 * the org's user, a second init that takes up the saved session, and logout, after which joining
 * fails with UC/NOT_LOGIN. The second checks that empty, unknown and used tickets all throw and
 * leave no current user. stopServer clears the SDK's server URL so the next test starts without
 * it.
 */
package com.nd.uc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ICurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nd.smartcan.live.ui.LiveSession;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UcAccountSdkTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        server.pointAppAt();
    }

    @After
    public void stopServer() {
        server.stop();
        UcAccountSdk.setServerUrl(null);
    }

    /**
     * Calling this again on the same context acts as a restart: a new SDK is built and initialised
     * over whatever the last one saved.
     */
    private static UcAccountSdk init(Context context) {
        UcAccountSdk sdk = UcAccountSdk.builder().appId("app").accountType("org")
                .baseUrl("https://uc-gateway.platform.example/v1.1/").context(context).build();
        sdk.init();
        return sdk;
    }

    @Test
    public void ticketLoginJoinsTheOrgSwitchesToItsUserAndSurvivesARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UcAccountSdk sdk = init(context);
        assertNull(sdk.getCurrentUser());

        Map<String, Object> properties = new HashMap<>();
        properties.put("auto_register", true);
        sdk.loginByTicket("10003", LiveSession.ticket(server), "ryb", properties);
        ICurrentUser account = sdk.currentUser();
        // A fresh ticket account has no org users yet; joinOrg below is what adds one.
        assertTrue(account.listUsers(0, 50, null).isEmpty());

        sdk.joinOrg(481036823511L, 0L);
        List<User> users = sdk.currentUser().listUsers(0, 50, null);
        assertEquals(1, users.size());
        assertEquals(481036823511L, users.get(0).getOrgId());

        sdk.switchUser(1, 0L, "", users.get(0).getUid(), "");
        assertEquals(users.get(0).getUid(), sdk.getCurrentUser().getCurrentUserId());

        // a new start takes the saved session up again
        UcAccountSdk restarted = init(context);
        // Checked through the static getInstance, so the shared instance, not only the returned
        // object, must have taken up the saved user.
        assertEquals(users.get(0).getUid(), UcAccountSdk.getInstance().getCurrentUser().getCurrentUserId());

        restarted.logout();
        assertNull(restarted.getCurrentUser());
        try {
            restarted.joinOrg(1L, 0L);
            fail("joining needs a login");
        } catch (NdUcSdkException expected) {
            assertEquals("UC/NOT_LOGIN", expected.getErrorCode());
        }
    }

    @Test
    public void loginWithoutAnIssuedTicketIsRefused() throws Exception {
        UcAccountSdk sdk = init(RuntimeEnvironment.getApplication());
        String used = LiveSession.ticket(server);
        // Logging in once with this ticket and then out leaves it used, the third case of the loop
        // below.
        sdk.loginByTicket("10003", used, "ryb", Collections.<String, Object>singletonMap("auto_register", true));
        sdk.logout();
        for (String ticket : new String[]{"", "ticket-1", used}) { // none, one the app never issued, one used up
            try {
                sdk.loginByTicket("10003", ticket, "ryb", Collections.<String, Object>singletonMap("auto_register", true));
                fail("the ticket " + ticket + " logs nobody in");
            } catch (NdUcSdkException expected) {
                // A refused login must also leave no current user, not only throw.
                assertNull(sdk.getCurrentUser());
            }
        }
    }
}
