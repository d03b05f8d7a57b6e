/*
 * Registers a new account by SMS through the UCManager interface against the StandInServer, then
 * checks that OrgDagger's IOrgManager returns, for the signed-in user's org id, the organisation
 * name given at registration. setUp sets the app context and calls pointAppAt before UCManager is
 * initialised; tearDown clears the login before stopping the server.
 */
package com.nd.social3.org.internal.di;

import static org.junit.Assert.assertEquals;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerBase;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrgDaggerTest {

    private StandInServer server;
    private UCManagerBase uc;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        server = new StandInServer();
        server.start();
        server.pointAppAt();
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        uc = UCManager.getInstance().getConfiguration().getUcManagerInterface();
    }

    @After
    public void tearDown() {
        uc.clearLogin();
        server.stop();
    }

    @Test
    public void theGraphsOrgManagerReadsTheOrganisationOfTheSignedInAccount() throws Exception {
        uc.sendSMSCodeToUser("13800000011", null, SMSOpType.REGISTER, null, null, null, null);
        // The server's store keeps each SMS it was asked to send, so the code is read back from
        // there.
        List<com.alibaba.fastjson.JSONObject> sent = server.store().where("uco_sms", "mobile", "13800000011");
        uc.registerUserByMobile("13800000011", "secret", sent.get(0).getString("code"), "Umbrella", null, null,
                "Dee", 0, null);
        // Only the org id comes from the user; the name is checked through OrgDagger alone.
        long orgId = UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization().getOrgId();

        assertEquals("Umbrella", OrgDagger.instance.getIOrgManager().getOrgInfo(orgId).getOrgName());
    }
}
