/*
 * Builds HomeLiveActivity against StandInServer and checks both the data it loads and the screens
 * its taps open. One test signs an account in and reserves first the top live through onRemind,
 * then a row of the upcoming tab, counting live_reservations on the server after each. The other
 * opens the replay tab with no account and checks the room it launches. firstUpcoming searches the
 * fragment manager afresh on each poll because the tabs are rebuilt after a reservation.
 */
package com.obviren.university.app.app.tab.home.type_region.live;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview.LivePreviewFragment;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback.LivePlaybackFragment;
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity;
import java.time.Duration;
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
@Config(application = App.class, instrumentedPackages = "com.tencent.imsdk", qualifiers = "w360dp-h640dp")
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
            // homeLiveData stays null until the first response arrives, so the null check must
            // come before its top lives are read.
            waitUntil(() -> live.homeLiveData != null && !live.homeLiveData.getTopLive().isEmpty());
            assertEquals(2, live.getHomeLiveData().getNoticeLive().getLists().size());
            TopLive top = live.getHomeLiveData().getTopLive().get(0);
            // 0 means not reserved; after the remind below it must become 1.
            assertEquals(0, top.isReservation());

            // This static flag is set before onRemind and is not reset by this test.
            AppConfig.isCompleted = true;
            live.onRemind(top);
            // Two waits: first the server records the reservation, then the screen reloads its
            // data and shows the top live as reserved.
            waitUntil(() -> !server.store().where("live_reservations", "uid", user.get("uid")).isEmpty());
            waitUntil(() -> live.getHomeLiveData().getTopLive().get(0).isReservation() == 1);

            // the upcoming lives are listed on the first tab (not its empty status); a row's remind reserves it
            waitUntil(() -> firstUpcoming(live) != null);
            Screens.tap(firstUpcoming(live).findViewById(R.id.livePreviewVhRemind));
            // The count reaches 2 only if the row's remind adds a second reservation on top of the
            // one from onRemind.
            waitUntil(() -> server.store().where("live_reservations", "uid", user.get("uid")).size() == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplayOfTheReplayTabOpensItsRoom() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            HomeLiveActivity live = Robolectric.buildActivity(HomeLiveActivity.class).setup().get();
            // Waiting for the adapter means the page's tabs exist before the indicator is tapped.
            waitUntil(() -> live.getAdapter() != null);
            Screens.tapTab(live.findViewById(R.id.homeLiveBannerVPIndicator), "直播回放", live.findViewById(R.id.homeLiveBannerVP));
            LivePlaybackFragment replays = null;
            for (Fragment f : live.getSupportFragmentManager().getFragments()) {
                if (f instanceof LivePlaybackFragment) replays = (LivePlaybackFragment) f;
            }
            // replays is assigned inside a loop and so is not effectively final; this copy is what
            // the lambdas below can capture.
            LivePlaybackFragment tab = replays;
            waitUntil(() -> !tab.getLiveData().getReplayLive().getList().isEmpty());
            // A short idle lets the list lay out its rows after the data arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = tab.requireView().findViewById(R.id.baseRecyclerView);
            // A row must be at least partly on screen for the tap to land, not merely attached.
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.tap(list.getChildAt(0));
            Intent room = shadowOf(live).getNextStartedActivity();
            assertEquals(LivePlayerActivity.class.getName(), room.getComponent().getClassName());
            // The replay row passes its live id, 304 here, under key1.
            assertEquals(304, room.getIntExtra(ZDActivity.Companion.getKey1(), 0));
        } finally {
            server.stop();
        }
    }

    /** The first row of the upcoming lives' tab, once it is on screen (the reservation above rebuilds the tabs). */
    private static View firstUpcoming(HomeLiveActivity live) {
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            // Fragments that are not resumed or have no view are skipped, so among any rebuilt
            // instances only the shown upcoming tab is searched.
            if (!(f instanceof LivePreviewFragment) || !f.isResumed() || f.getView() == null) continue;
            RecyclerView rows = f.getView().findViewById(R.id.baseRecyclerView);
            if (rows.getChildCount() > 0 && rows.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect())) return rows.getChildAt(0);
        }
        // null tells the caller's wait to keep polling.
        return null;
    }
}
