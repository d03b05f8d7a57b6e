package com.nd.smartcan.live.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ContentRequest;
import app.prefs.PreferenceStore;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.home.home_fragment.HomeTicketResult;
import com.zd.university.library.LoadActivityUtil;
import com.zd.university.library.http.HttpType;

import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.uc.nduc.auth.UCAManager;
import com.nd.sdp.uc.nduc.auth.UCAvatarImpl;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.uc.account.UcAccountSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Test setup of the live screens: the stand-in server, a UC user signed in as SmartLiveClient signs in. */
public final class LiveSession {
    public final StandInServer server = new StandInServer();
    public final long uid;

    public LiveSession() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        // the skins as a new process has them, then readied as initSdk does
        CommonSkinUtils.setSkinManager(new CommonSkinUtils.EmptyResource());
        SkinManager.getInstance().init(AppContextUtils.getContext(), null);
        server.start();
        server.pointAppAt();
        UCManager.getInstance().init(new UCManagerConfiguration.Builder().ucManagerInterface(new UCAManager()).ucAvatar(new UCAvatarImpl()).build());
        UcAccountSdk sdk = UcAccountSdk.getInstance();
        sdk.loginByTicket("10003", ticket(server), "ryb", Collections.<String, Object>singletonMap("auto_register", true));
        sdk.joinOrg(481036823511L, 0L);
        uid = sdk.currentUser().listUsers(0, 50, null).get(0).getUid();
        sdk.switchUser(1, 0L, "", uid, "");
    }

    /**
     * A ticket as the app gets one for the live SDK's sign-in: account 10001 signed in to the app,
     * then the app's ticket route (ContentRequest.getClientConfig). The server accepts only those.
     */
    public static String ticket(StandInServer server) throws InterruptedException {
        return ticket(server, 10001);
    }

    /** The ticket for the app account of that uid. */
    public static String ticket(StandInServer server, long appUid) throws InterruptedException {
        JSONObject user = server.store().first("users", "uid", appUid);
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString(StorageKeys.token, server.store().issueToken(user));
        LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
        AtomicReference<HomeTicketResult> answer = new AtomicReference<>();
        host.getRequest().send(HttpType.GET, new ContentRequest().getClientConfig(), HomeTicketResult.class,
                result -> answer.set(result.getData()), HttpType.GET);
        waitUntil(() -> answer.get() != null);
        return answer.get().getData().getTicket();
    }

    public void stop() {
        server.stop();
        UcAccountSdk.setServerUrl(null);
        SmartLiveEnvironment.setServerUrl(null);
    }

    /** Runs the main looper until the condition holds (the live requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
