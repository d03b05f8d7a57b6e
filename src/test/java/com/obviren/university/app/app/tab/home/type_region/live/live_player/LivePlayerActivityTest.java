/*
 * Opens LivePlayerActivity against StandInServer for three seeded lives, chosen by the id and the
 * second value passed under key1 and key2, and picks the tab fragments out of the fragment manager
 * once the live's detail has arrived. The first test follows the details tab to the host's page
 * and back, then the share sheet and the back button. The second checks the interactive tab's
 * course list, and the third signs an account in and reserves an upcoming live from its status
 * row. Each waits on the room's title before touching the tabs and stops the server in finally.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.Manifest;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.zd.university.library.LibraryCallsKt;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.home.type_region.live.live_host_detail.LiveHostDetailActivity;
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.DetailLiveFragment;
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.InteractiveFragment;
import com.obviren.university.app.util.share.post.PostersShareDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * A live room shows the server's live and its host in the details tab; the host opens their page
 * with their replays; the room's share opens the poster sheet and its back leaves it. The IM SDK's native calls (the interactive tab) are instrumented away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.tencent.imsdk")
public class LivePlayerActivityTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theRoomShowsTheLiveItsHostsReplaysAndSharesAndLeaves() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            Intent start = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 301).putExtra(ZDActivity.Companion.getKey2(), 1);
            LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, start).setup().get();
            // The title is set from the server's detail, so matching it shows the data has been
            // bound.
            waitUntil(() -> "宝宝夜醒怎么办".contentEquals(room.titleTv.getText()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            DetailLiveFragment detail = null;
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof DetailLiveFragment) detail = (DetailLiveFragment) f;
            }
            assertEquals(301, detail.getPlayerData().getLiveId());
            // The host's position is found by looking up the data's first master in the items
            // list; if it is absent, indexOf gives -1 and the row after it becomes position 0.
            int host = detail.getItems().indexOf(detail.getPlayerData().getLiveMaster().get(0));
            RecyclerView list = detail.requireView().findViewById(R.id.baseRecyclerView);
            // the introduction row below the host is sized from the picture and measures
            RecyclerView.ViewHolder intro = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(host + 1));
            list.getAdapter().bindViewHolder(intro, host + 1);
            // Exactly 750 px wide with an unspecified height, as a full-width list row is
            // measured; the call must complete without throwing.
            intro.itemView.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            list.scrollToPosition(host); // below the status row, as a person scrolls to it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // findViewByPosition returns null when the host row is not laid out, which is why the
            // scroll and the idle come first.
            Screens.tap(list.getLayoutManager().findViewByPosition(host));
            Intent opened = shadowOf(room).getNextStartedActivity();
            assertEquals(LiveHostDetailActivity.class.getName(), opened.getComponent().getClassName());

            // The page is built from the room's captured intent, so it loads the host the room
            // chose.
            LiveHostDetailActivity page = Robolectric.buildActivity(LiveHostDetailActivity.class, opened).setup().get();
            // A master id of 1 shows the host's detail has loaded; the name, the live flag and the
            // first replay's id 304 come from the same response.
            waitUntil(() -> page.getLiveResult().getMasterId() == 1);
            assertEquals("李文静", page.getLiveResult().getName());
            assertEquals(1, page.getLiveResult().isLive());
            assertEquals(304, page.getLiveResult().getReplayLive().getList().get(0).getLiveId());
            // the host's photo, name, title and intro show, and their replays one row each
            for (int id : new int[]{R.id.liveHostDetailPhoto, R.id.liveHostDetailName, R.id.liveHostDetailTitle, R.id.liveHostDetailIntroducation}) {
                Screens.assertShown(page.findViewById(id));
            }
            RecyclerView replays = page.findViewById(R.id.baseRecyclerView);
            waitUntil(() -> replays.getChildCount() > 0);
            // A row shorter than the list shows each replay takes one row rather than filling the
            // screen.
            assertTrue(replays.getChildAt(0).getHeight() < replays.getHeight());
            Screens.tap(replays.getChildAt(0));
            // The replay row opens its room with live id 304 under key1.
            assertEquals(304, shadowOf(page).getNextStartedActivity().getIntExtra(ZDActivity.Companion.getKey1(), 0));
            Screens.tap(page.findViewById(R.id.liveHostDetailBack));
            assertTrue(page.isFinishing());

            // back in the room, share opens the poster sheet with its choices, and back leaves the room
            Screens.tap(room.findViewById(R.id.livePlayerShare));
            // The sheet opens asynchronously, so the wait checks both that the latest dialog is
            // the poster sheet and that it is showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PostersShareDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The sheet's title repeats the live title the room showed at the start.
            assertEquals("宝宝夜醒怎么办", ((TextView) sheet.findViewById(R.id.dialogPostersShareTitle)).getText().toString());
            Screens.assertShown(sheet.findViewById(R.id.activityDialogSharePosterBitmapBg));
            // Tapping the cancel text must dismiss the sheet before the room's back button is
            // tried.
            Screens.tapText(sheet.getWindow().getDecorView(), "取消");
            assertFalse(sheet.isShowing());
            Screens.tap(room.findViewById(R.id.livePlayerBack));
            assertTrue(room.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplayRoomsInteractiveTabListsTheHostsCourses() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            Intent start = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 304).putExtra(ZDActivity.Companion.getKey2(), 2);
            LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, start).setup().get();
            waitUntil(() -> room.titleTv.getText().length() > 0); // the live's detail has come
            // Page 1 of the view pager is the interactive tab; the idle lets its fragment attach
            // and fill its items.
            room.viewPager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            InteractiveFragment interactive = null;
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof InteractiveFragment) interactive = (InteractiveFragment) f;
            }
            // The first item is a header string carrying the course count, followed by the two
            // courses, so there are three items in all.
            assertEquals("精品课程（2）", interactive.getItems().get(0));
            assertEquals(3, interactive.getItems().size());
            RecyclerView sheet = interactive.requireView().findViewById(R.id.interactiveRecyclerView);
            RecyclerView.ViewHolder course = sheet.getAdapter().createViewHolder(sheet, sheet.getAdapter().getItemViewType(1));
            // Binding the first course row must complete without throwing; no assertion follows
            // it.
            sheet.getAdapter().bindViewHolder(course, 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUpcomingRoomsRemindReservesTheLive() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // Calendar permissions are granted before the room opens, so any calendar permission
            // check made during the remind finds them already granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            Intent start = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 302).putExtra(ZDActivity.Companion.getKey2(), 0);
            LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, start).setup().get();
            waitUntil(() -> room.titleTv.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            DetailLiveFragment detail = null;
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof DetailLiveFragment) detail = (DetailLiveFragment) f;
            }
            RecyclerView list = detail.requireView().findViewById(R.id.baseRecyclerView);
            // Position 0 of the details list is the status row, which holds the start time, the
            // countdown and the remind.
            View status = list.getLayoutManager().findViewByPosition(0);
            // the countdown stands below the start time, not over it
            assertTrue(status.findViewById(R.id.detailStatusVhTimeDay).getTop() >= status.findViewById(R.id.detailStatusVhTitle).getBottom());
            // The remind is found by its label text within the status row.
            Screens.tapText(status, "提醒");
            // detail was reassigned in the loop, so the lambda captures this effectively final
            // copy.
            DetailLiveFragment shown = detail;
            waitUntil(() -> shown.getPlayerData().isReservation() == 1);
            // After the remind, the shown reservation count must read 313 and the server must hold
            // exactly one reservation for live 302.
            assertEquals(313, shown.getPlayerData().getReservationNum());
            assertEquals(1, server.store().where("live_reservations", "live_id", 302).size());
        } finally {
            server.stop();
        }
    }
}
