/*
 * Drives the default account client manager against a local server that keeps its records in a
 * queryable store. Accounts are registered by mobile with the SMS code read back from that store.
 * Logins run through the asynchronous callback API, with the main looper drained while waiting.
 * Tests cover password checks, taking a saved login up on a new init, organisation sync into the
 * local DAOs, token refresh and server time through the bound UcService, nickname changes, reading
 * DAO answers back from the cache database, and closing another app's database after a shared
 * token lookup. setUp must run before register, which reads the manager's configured interface.
 */
package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.extend.OrgSyncService;
import com.nd.smartcan.accountclient.service.IUcCallback;
import com.nd.smartcan.accountclient.service.UcService;
import com.nd.smartcan.accountclient.service.UcServiceClient;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.OrgUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UCOManagerTest {

    private StandInServer server;
    private UCManagerBase uc;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        server = new StandInServer();
        server.start();
        server.pointAppAt();
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        // The manager interface that createDefault configured; login, logout and the direct calls
        // in these tests all go through it.
        uc = UCManager.getInstance().getConfiguration().getUcManagerInterface();
    }

    @After
    public void tearDown() {
        // Clears the saved login so the next test's init does not take it up again, as the first
        // test shows a new init does.
        uc.clearLogin();
        UCDaoFactory.getInstance().withLocal(false);
        // a sign-out turns synchronizing off, and users of one id follow each other from test to test
        UCDaoFactory.getInstance().withSynchronized(true);
        // Drops users cached in memory so none carry over to the next test.
        UCUserCacheManager.getInstance().clearMemory();
        server.stop();
    }

    /** Registers an account by mobile as the app does, which signs it in (UCManager initialised). */
    public static void register(StandInServer server, String mobile, String password, String orgName, String nickName)
            throws AccountException {
        UCManagerBase uc = UCManager.getInstance().getConfiguration().getUcManagerInterface();
        uc.sendSMSCodeToUser(mobile, null, SMSOpType.REGISTER, null, null, null, null);
        // The server keeps one record per SMS sent; registration needs the code of the latest one
        // for this mobile.
        List<com.alibaba.fastjson.JSONObject> sent = server.store().where("uco_sms", "mobile", mobile);
        String code = sent.get(sent.size() - 1).getString("code");
        uc.registerUserByMobile(mobile, password, code, orgName, null, null, nickName, 0, null);
    }

    /** Logs in as the app does (asynchronously); @return the failure, null on success */
    private AccountException login(String name, String password) throws InterruptedException {
        // Holds the single answer from whichever callback fires: a CurrentUser or an
        // AccountException.
        final List<Object> result = new ArrayList<>();
        uc.login(name, password, null, null, null, null, null, null, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser user) {
                result.add(user);
            }

            @Override
            public void onFailed(AccountException e) {
                result.add(e);
            }
        });
        // Waits up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
        // round so that callbacks posted to it run. If no answer has come by then, result.get(0)
        // throws and the test fails.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(0) instanceof AccountException ? (AccountException) result.get(0) : null;
    }

    @Test
    public void aRegisteredAccountLogsInWithItsOwnPasswordOnly() throws Exception {
        register(server, "13800000001", "secret", null, "Ann");
        assertEquals("Ann", UCManager.getInstance().getCurrentUser().getUserInfo().getNickName());
        long uid = UCManager.getInstance().getCurrentUserId();

        uc.logoutForce();
        assertNull(UCManager.getInstance().getCurrentUser());
        // A wrong password fails with the server's error code and leaves nobody signed in.
        assertEquals("UC/PASSWORD_NOT_CORRECT", login("13800000001", "wrong").getErrorInfo().getCode());
        assertNull(UCManager.getInstance().getCurrentUser());

        assertNull(login("13800000001", "secret"));
        assertEquals(uid, UCManager.getInstance().getCurrentUser().getUserInfo(true).getUid());
        // a new start takes the saved login up again
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        // The uid read after the second init equals the one from the fresh login, so it was taken
        // from the saved login.
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
    }

    @Test
    public void orgSyncServiceCopiesTheOrganisationToLocalReading() throws Exception {
        register(server, "13800000002", "secret", "Acme", "Bob");
        // Both accounts name the same organisation, and the second registration leaves its user
        // signed in. The org id read next is the one both users belong to, as the member list
        // later shows.
        register(server, "13800000003", "secret", "Acme", "Cy");
        long orgId = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().getOrgId();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active before the sync service runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Runs the intent service's work for one empty intent on the test thread, so its effects
        // can be checked right after.
        Robolectric.buildIntentService(OrgSyncService.class, new Intent()).handleIntent();

        assertTrue(UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().hadSynchronize());
        List<String> members = new ArrayList<>();
        for (User user : UCDaoFactory.getInstance().newUserDao().list(orgId, 0, -1, 0)) {
            members.add(user.getNickName() + "@" + user.getOrganization().getOrgId());
        }
        // Expects exactly the two registered users, in this order, each carrying the org id.
        assertEquals("[Bob@" + orgId + ", Cy@" + orgId + "]", members.toString());
        assertEquals("Acme", OrgUserManager.getInstance().getOrgInfo(orgId).getOrgName());
    }

    @Test
    public void theUcServiceRefreshesTheTokenAndReadsTheServerTime() throws Exception {
        register(server, "13800000004", "secret", null, "Di");
        String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        Application app = RuntimeEnvironment.getApplication();
        // Maps the UcService component to the binder of a created service, so bindToService below
        // connects to it within the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UcService.class),
                Robolectric.setupService(UcService.class).onBind(new Intent()));
        UcServiceClient.ServiceToken bound = UcServiceClient.bindToService(app);
        // Draining the main looper delivers the connection to the client before any request is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, throughService(UcServiceClient::refreshToken));
        // A refresh must give a new access token while the user info stays readable.
        assertNotEquals(before, UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
        assertEquals("Di", UCManager.getInstance().getCurrentUser().getUserInfo(true).getNickName());
        assertEquals(Boolean.TRUE, throughService(UcServiceClient::updateServerTime));
        UcServiceClient.unbindFromService(bound);
    }

    /** What the service answers another process's request with: true on success */
    private static Boolean throughService(Consumer<IUcCallback> request) throws InterruptedException {
        final List<Boolean> result = new ArrayList<>();
        // The stub plays the callback of the requesting process: onSuccess records true and
        // onError records false.
        request.accept(new IUcCallback.Stub() {
            @Override
            public void onSuccess() {
                result.add(true);
            }

            @Override
            public void onError() {
                result.add(false);
            }
        });
        // Polls up to 500 times at 10 ms without idling the looper, so an answer must come during
        // accept or from another thread. If none comes, result.get(0) throws.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
        }
        return result.get(0);
    }

    @Test
    public void aPasswordChangeLetsTheNewPasswordSignInAndNotTheOld() throws Exception {
        register(server, "13800000005", "old", null, "Ed");
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        try {
            // The wrong old password is refused with the server's error code, and the old password
            // stays valid, as the next call uses it.
            user.updatePassword("wrong", "new");
            fail("a wrong old password changed the password");
        } catch (AccountException e) {
            assertEquals("UC/PASSWORD_NOT_CORRECT", e.getErrorInfo().getCode());
        }
        user.updatePassword("old", "new");

        uc.logoutForce();
        // After a forced logout only the new password signs in.
        assertEquals("UC/PASSWORD_NOT_CORRECT", login("13800000005", "old").getErrorInfo().getCode());
        assertNull(login("13800000005", "new"));
    }

    @Test
    public void aNicknameChangeIsKept() throws Exception {
        register(server, "13800000006", "secret", null, "Fay");

        UCManager.getInstance().getCurrentUser().updateUserNickName("Faye");

        assertEquals("Faye", UCManager.getInstance().getCurrentUser().getUserInfo(true).getNickName());
        // The change must reach both the manager's refreshed user info and the server's user
        // record for that login name.
        assertEquals("Faye", server.store().first("uco_users", "login_name", "13800000006").getString("nick_name"));
    }

    @Test
    public void aUcDaosAnswersAreReadBackFromItsCacheDatabase() throws Exception {
        register(server, "13800000007", "secret", "Acme", "Gil");
        register(server, "13800000008", "secret", "Acme", "Hal");
        long orgId = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().getOrgId();
        assertEquals("Acme", UCDaoFactory.getInstance().newOrganizationDao(false).get(orgId).getOrgName());
        assertEquals(2, UCDaoFactory.getInstance().newUserDao(false).listAll(orgId, 20, 0, false).size());

        // With the server stopped, CacheDao's static answer map cleared by reflection and the
        // memory cache emptied, the same calls below can only be answered from the cache database.
        server.stop();
        Field answers = CacheDao.class.getDeclaredField("STORE");
        answers.setAccessible(true);
        ((Map<?, ?>) answers.get(null)).clear();
        UCUserCacheManager.getInstance().clearMemory();

        assertEquals("Acme", UCDaoFactory.getInstance().newOrganizationDao(false).get(orgId).getOrgName());
        List<String> members = new ArrayList<>();
        for (User user : UCDaoFactory.getInstance().newUserDao(false).listAll(orgId, 20, 0, false)) {
            members.add(user.getNickName() + "@" + user.getOrganization().getOrgId());
        }
        // The database gives back both members, each with the org id, as the server did.
        assertEquals("[Gil@" + orgId + ", Hal@" + orgId + "]", members.toString());
    }

    @Test
    public void aSharedTokenLookupClosesTheOtherAppsDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Puts the other package's data directory next to this app's, so its package context
        // resolves a database path.
        other.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), other.packageName).getPath();
        shadowOf(app.getPackageManager()).installPackage(other);
        // Lists both packages under this app's uid.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName(), other.packageName);
        File path = app.createPackageContext(other.packageName, 0).getDatabasePath("UcAccount.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The table exists but holds no row, and the lookup is expected to report no shared token.
        db.execSQL("CREATE TABLE current_user (user_id INTEGER PRIMARY KEY, data BLOB, update_time INTEGER)");
        db.close();

        assertFalse(uc.hadShareToken());
        // getActiveDatabases is hidden, so it is called by reflection; none of the open databases
        // may be the other app's file.
        for (SQLiteDatabase open : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")) {
            assertNotEquals(path.getPath(), open.getPath());
        }
    }
}
