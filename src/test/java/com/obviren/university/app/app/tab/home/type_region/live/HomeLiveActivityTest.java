package com.obviren.university.app.app.tab.home.type_region.live;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.util.AppConfig;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The live home page shows the server's lives; reminding one reserves it for the account. */
// The IM SDK (its chat engine is native code, not loadable on the host JVM) is instrumented so its
// native calls do nothing.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.tencent.imsdk")
public class HomeLiveActivityTest {

    @Test
    public void theLivesAreShownAndARemindReservesOne() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            HomeLiveActivity live = Robolectric.buildActivity(HomeLiveActivity.class).setup().get();
            waitUntil(() -> live.homeLiveData != null && !live.homeLiveData.getTopLive().isEmpty());
            assertEquals(2, live.getHomeLiveData().getNoticeLive().getLists().size());
            TopLive top = live.getHomeLiveData().getTopLive().get(0);
            assertEquals(0, top.isReservation());

            AppConfig.isCompleted = true;
            live.onRemind(top);
            waitUntil(() -> !server.store().where("live_reservations", "uid", user.get("uid")).isEmpty());
            waitUntil(() -> live.getHomeLiveData().getTopLive().get(0).isReservation() == 1);
        } finally {
            server.stop();
        }
    }
}
