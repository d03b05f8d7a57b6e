/*
 * Checks that the account client's manager, set up with a UCAManager as its interface, mirrors the
 * account SDK. A ticket login, an org join and a user switch make the SDK's user the manager's
 * current user, with the same uid and access token, and logout clears it. Further tests sign in
 * through a LiveSession, change the password, email, nickname and mobile through either side, and
 * read the result back through the other. Each test logs out; the field's server is stopped after
 * every test, and a session's server at the end of the test that made it.
 */
package com.nd.sdp.uc.nduc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.internal.CurrentUserImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import com.nd.smartcan.live.ui.LiveSession;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UCAManagerTest {

    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        server.stop();
        // Resets the SDK's server address so the next test starts without this test's address.
        UcAccountSdk.setServerUrl(null);
    }

    @Test
    public void theAccountSdkLoginIsUcManagersCurrentUserUntilLogout() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        server.start();
        server.pointAppAt();
        // as SmartLiveClient sets the account client up
        UCManager.getInstance().init(new UCManagerConfiguration.Builder().ucManagerInterface(new UCAManager()).build());
        // Before any SDK login the manager has no current user.
        assertNull(UCManager.getInstance().getCurrentUser());

        UcAccountSdk sdk = UcAccountSdk.getInstance();
        // Signs in with a ticket the session helper gets from this server and asks for automatic
        // registration. The org join and the switch to the first of up to 50 listed users follow,
        // and only then is the manager read.
        sdk.loginByTicket("10003", LiveSession.ticket(server), "ryb", Collections.<String, Object>singletonMap("auto_register", true));
        sdk.joinOrg(481036823511L, 0L);
        User user = sdk.currentUser().listUsers(0, 50, null).get(0);
        sdk.switchUser(1, 0L, "", user.getUid(), "");

        CurrentUser current = UCManager.getInstance().getCurrentUser();
        assertEquals(user.getUid(), UCManager.getInstance().getCurrentUserId());
        assertEquals(((CurrentUserImpl) sdk.getCurrentUser()).getToken(), current.getMacToken().getAccessToken());
        com.nd.smartcan.accountclient.core.User info = current.getUserInfo(true);
        assertEquals(user.getUid(), info.getUid());
        // The org id joined above comes back in the user's org extra info as a Number, so it is
        // compared as a long.
        assertEquals(481036823511L, ((Number) info.getOrgExInfo().get("org_id")).longValue());

        sdk.logout();
        assertNull(UCManager.getInstance().getCurrentUser());
        // After logout the manager reports 0 as its user id.
        assertEquals(0L, UCManager.getInstance().getCurrentUserId());
    }

    @Test
    public void theCurrentUserChangesItsPasswordAndUnbindsItsEmailStillSignedIn() throws Exception {
        LiveSession session = new LiveSession(); // signed in as SmartLiveClient signs in
        UcAccountSdk sdk = UcAccountSdk.getInstance();
        sdk.getCurrentUser().updateEmail("me@example.com", "");
        CurrentUser current = UCManager.getInstance().getCurrentUser();

        current.updatePassword("", "secret1");
        // The password change through the manager must leave the email set through the SDK in
        // place.
        assertEquals("me@example.com", sdk.getCurrentUser().loadUserInfo(null).getEmail());
        try {
            current.updatePassword("wrong", "secret2"); // the old password is now secret1
            fail();
        } catch (AccountException expected) {
        }

        current.unbindEmail();
        // Unbinding the email does not sign the user out.
        assertNotNull(UCManager.getInstance().getCurrentUser());
        sdk.logout();
        session.server.stop();
    }

    @Test
    public void theCurrentUserChangesItsNicknameAndKeepsItsLoginName() throws Exception {
        LiveSession session = new LiveSession();
        UcAccountSdk sdk = UcAccountSdk.getInstance();
        String loginName = sdk.getCurrentUser().loadUserInfo(null).getLoginName();

        UCManager.getInstance().getCurrentUser().updateUserNickName("Faye");
        CurrentUserInfo info = sdk.getCurrentUser().loadUserInfo(null);
        assertEquals("Faye", info.getNickname());
        assertEquals(loginName, info.getLoginName());
        sdk.logout();
        session.server.stop();
    }

    @Test
    public void theCurrentUserChangesItsMobileAndKeepsItsNickname() throws Exception {
        LiveSession session = new LiveSession();
        UcAccountSdk sdk = UcAccountSdk.getInstance();
        String nickname = sdk.getCurrentUser().loadUserInfo(null).getNickname();

        UCManager.getInstance().getCurrentUser().updateMobile("86", "13800000000", "");
        CurrentUserInfo info = sdk.getCurrentUser().loadUserInfo(null);
        assertEquals("13800000000", info.getMobile());
        assertEquals(nickname, info.getNickname());
        sdk.logout();
        session.server.stop();
    }
}
