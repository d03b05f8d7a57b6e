/*
 * Tests official-account subscriptions against a StandInServer. setUp signs a fresh account in,
 * and tearDown signs it out. One test subscribes to account 501, finds it by its conversation id,
 * catches the list published by the initial load and then unsubscribes. The other test checks that
 * the server's 404 for an unknown account reaches the caller as a ResourceException and leaves
 * nothing cached. signIn is public and static so that other test classes can reuse the same
 * set-up.
 */
package nd.sdp.android.im.contact.psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.coresdk.common.AppContext;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.accountclient.UCOManagerTest;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.SynState;
import rx.Subscription;
import rx.functions.Action1;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyOfficialAccountsTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        signIn(server, "13800000101");
    }

    /**
     * Starts the server for the IM SDK (current user 1001) and signs an account in: the IM server
     * knows the user by the account server's session.
     */
    public static void signIn(StandInServer server, String mobile) throws Exception {
        // The server is started before baseUrl() is read and bound as IMBaseUrl, so the IM
        // requests below are sent to its address.
        server.start();
        server.pointAppAt();
        GlobalHttpConfig.bindArgument("IMBaseUrl", server.baseUrl());
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.setCurrentUserId(1001L);
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        // The password, display name and null argument are the same for every caller. Only the
        // mobile number varies: this class passes 13800000101 and PspMessageReceiverTest passes
        // 13800000102.
        UCOManagerTest.register(server, mobile, "secret", null, "Reader");
    }

    @After
    public void stopServer() {
        // UCManager is a singleton. Clearing its login keeps this session from carrying over into
        // the next test.
        UCManager.getInstance().getConfiguration().getUcManagerInterface().clearLogin();
        server.stop();
    }

    @Test
    public void subscribedAccountsAreLoadedWithTheirMenus() throws Exception {
        OfficialAccountDetail news = MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(501);
        assertEquals("Campus News", news.getPsp_name());
        assertEquals("Latest", news.getMenu().get(0).getName());
        assertEquals("psp_conv_501", MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID("psp_conv_501").getConv_id());

        final List<OfficialAccountDetail> loaded = new ArrayList<>();
        // The subscription is made before initMyOfficialAccounts runs, so the published list is
        // captured whatever kind of subject the publisher uses.
        Subscription subscription = PspInitPublisher.INTSANCE.getInitPublisher().subscribe(new Action1<List<OfficialAccountDetail>>() {
            @Override
            public void call(List<OfficialAccountDetail> list) {
                loaded.addAll(list);
            }
        });
        MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(1001L);
        // Polls up to 100 times at 50 ms each, about 5 s in all, while the state is still syning.
        // The main looper is idled on each pass so that work posted to it can run.
        for (int i = 0; i < 100 && MyOfficialAccounts.INSTANCE.getPspInitState() == SynState.syning; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        subscription.unsubscribe();
        assertEquals(SynState.success, MyOfficialAccounts.INSTANCE.getPspInitState());
        // Exactly one loaded account shows that the list holds only the account subscribed above.
        assertEquals(1, loaded.size());
        assertEquals(501, loaded.get(0).getPsp_id());

        MyOfficialAccounts.INSTANCE.unsubscribeOfficialAccount(501);
        assertNull(MyOfficialAccounts.INSTANCE.getOfficialAccount(501L));
        // The server's psp_subscriptions table is empty afterwards, so unsubscribing removed the
        // row on the server as well as the local copy.
        assertEquals(0, server.store().list("psp_subscriptions").size());
    }

    @Test
    public void subscribingToAnUnknownAccountFails() {
        try {
            MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(999);
            fail("an unknown account was subscribed to");
        } catch (ResourceException e) {
            // The server's 404 reaches the caller as the exception's response code, not as a null
            // result.
            assertEquals(404, e.getResponseCode());
        }
        assertNull(MyOfficialAccounts.INSTANCE.getOfficialAccount(999L));
    }
}
