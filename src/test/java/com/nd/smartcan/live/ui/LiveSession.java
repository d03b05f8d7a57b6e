package com.nd.smartcan.live.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.uc.nduc.auth.UCAManager;
import com.nd.sdp.uc.nduc.auth.UCAvatarImpl;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.uc.account.UcAccountSdk;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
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
        sdk.loginByTicket("10003", ticket("a"), "ryb", Collections.<String, Object>singletonMap("auto_register", true));
        sdk.joinOrg(481036823511L, 0L);
        uid = sdk.currentUser().listUsers(0, 50, null).get(0).getUid();
        sdk.switchUser(1, 0L, "", uid, "");
    }

    /** The app server's ticket that signs the user of that name in to the account server (the live module's login). */
    public static String ticket(String user) {
        return "live-ticket-" + user;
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
