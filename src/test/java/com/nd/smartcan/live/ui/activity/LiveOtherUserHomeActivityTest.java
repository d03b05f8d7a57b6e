/*
 * Robolectric tests for another user's home screen, run against the fake server and store that
 * LiveSession holds. Each test gets a new LiveSession and an initialised chat room engine in
 * signIn, and stops the session in tearDown. The follow test seeds a fan record, opens the fans
 * list, taps its first row and builds the home screen from the intent that tap produced. It then
 * follows and unfollows, checking the store, the button, the fans count and the fans list row,
 * which it reads through fanState. The other tests check the offline pull-to-refresh spinner and
 * paging through 23 works.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.adapter.LiveWorksAdapter;
import com.obviren.university.app.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fan's home, opened from my fans list, shows the fan and his works; following and unfollowing him there
 * changes the follow on the server, and the fans list (through ModifyBroadCastReceiver) shows it on return.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOtherUserHomeActivityTest {

    /**
     * Fake server and signed-in user for one test; built again before every test, so seeded
     * records start from the session's own store each time.
     */
    private LiveSession session;

    @Before
    public void signIn() throws Exception {
        session = new LiveSession();
        // as SmartLiveClient.initSdk readies the chat room engine
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
    }

    @After
    public void tearDown() {
        // Stops the session built in signIn so the next test's session starts without it.
        session.stop();
    }

    @Test
    public void followAndUnfollowFromAFansHome() throws Exception {
        // Record in which uid 200001 follows the session user as anchor, which makes 200001 a fan
        // shown in my fans list.
        JSONObject fan = new JSONObject();
        fan.put("uid", "200001");
        fan.put("anchor_id", String.valueOf(session.uid));
        session.server.store().add("live_follows", fan);
        // setup() runs create, start and resume, so the list starts loading at once.
        ActivityController<LiveUserCenterMyFansActivity> fans = Robolectric.buildActivity(LiveUserCenterMyFansActivity.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterMyFansActivity.class)).setup();
        RecyclerView list = fans.get().findViewById(R.id.rcvBroadcast);
        // Rows arrive asynchronously from the fake server, so poll until one is bound before
        // tapping it.
        LiveSession.waitUntil(() -> list.getChildCount() > 0);
        Screens.tap(list.getChildAt(0));
        // Robolectric only records the tapped row's intent; it is replayed below to build the
        // fan's home with the same extras.
        Intent started = shadowOf(fans.get()).getNextStartedActivity();
        // Pausing now and resuming after each follow change mimics leaving the fans list for the
        // fan's home and coming back.
        fans.pause();

        LiveOtherUserHomeActivity home = Robolectric.buildActivity(LiveOtherUserHomeActivity.class, started).setup().get();
        TextView name = home.findViewById(R.id.tvUserNameLiveUC);
        TextView fansNum = home.findViewById(R.id.tvFansNum);
        Button follow = home.findViewById(R.id.btConcernStatus);
        LiveSession.waitUntil(() -> name.getText().length() > 0);
        // The expected name is the visitor nickname prefix followed by the uid in brackets, e.g.
        // prefix + "(200001)".
        assertEquals(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(200001)", name.getText().toString());
        // The session user does not follow 200001 yet, so the button offers to follow.
        assertEquals(home.getString(R.string.live_list_attention), follow.getText().toString());
        // his works: his broadcasts and their replays
        RecyclerView works = home.findViewById(R.id.rcvWorks);
        // Waits for at least three children; rows without a tvTitle view are skipped below, so
        // only titled rows reach the list.
        LiveSession.waitUntil(() -> works.getChildCount() >= 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < works.getChildCount(); i++) {
            TextView title = works.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        // Order matters: the two broadcasts come first, then the replay.
        assertEquals(Arrays.asList("春季公开课：绘本共读", "亲子手工：纸艺", "亲子手工：纸艺（回放）"), titles);

        // Following must add a record whose uid is the session user and whose anchor_id is 200001.
        Screens.tap(follow);
        LiveSession.waitUntil(() -> home.getString(R.string.live_list_attentioned).contentEquals(follow.getText()));
        assertEquals(String.valueOf(session.uid), session.server.store().first("live_follows", "anchor_id", "200001").getString("uid"));
        // The fan's count goes from 0 to 1 after the session user's own follow.
        assertEquals("1", fansNum.getText().toString());
        fans.resume();
        // Back on the fans list, the row turns mutual because both users now follow each other.
        LiveSession.waitUntil(() -> home.getString(R.string.live_two_way_concern).contentEquals(fanState(list)));

        fans.pause();
        // Unfollow asks for confirmation first; only the positive button sends it.
        Screens.tap(follow);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LiveSession.waitUntil(() -> home.getString(R.string.live_list_attention).contentEquals(follow.getText()));
        // The unfollow removes the record for anchor 200001, leaving none.
        assertEquals(0, session.server.store().where("live_follows", "anchor_id", "200001").size());
        fans.resume();
        // With the follow gone, the fan's row falls back from mutual to the plain follow label.
        LiveSession.waitUntil(() -> home.getString(R.string.live_list_attention).contentEquals(fanState(list)));
    }

    @Test
    public void offlineTheWorksListStopsRefreshing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        LiveOtherUserHomeActivity home = Robolectric.buildActivity(LiveOtherUserHomeActivity.class,
                new Intent(AppContextUtils.getContext(), LiveOtherUserHomeActivity.class).putExtra("user_id", "200001")).setup().get();
        SwipeRefreshLayout refresh = home.findViewById(R.id.srlWorks);
        // no works come offline, so the pull-to-refresh spinner goes away
        LiveSession.waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void scrollingToTheEndShowsTheNextPageOfWorks() throws Exception {
        // twenty more broadcasts of his: 23 works, two full pages of 10 and one of 3
        for (int i = 0; i < 20; i++) {
            // Clones the stored broadcast 9001 so each copy keeps its owner and fields; only bid
            // changes.
            JSONObject broadcast = (JSONObject) session.server.store().first("live_broadcasts", "bid", "9001").clone();
            // Ids run "950" for i = 0 up to "9519" for i = 19, so none clashes with 9001.
            broadcast.put("bid", "95" + i);
            session.server.store().add("live_broadcasts", broadcast);
        }
        LiveOtherUserHomeActivity home = Robolectric.buildActivity(LiveOtherUserHomeActivity.class,
                new Intent(AppContextUtils.getContext(), LiveOtherUserHomeActivity.class).putExtra("user_id", "200001")).setup().get();
        RecyclerView works = home.findViewById(R.id.rcvWorks);
        // The first page is 10 works, so wait for at least 10 adapter items before scrolling.
        LiveSession.waitUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() >= 10);
        // Scrolling to the last item is what asks for the next page.
        works.scrollToPosition(works.getAdapter().getItemCount() - 1);
        // More than 20 items means the second full page of 10 has arrived on top of the first.
        LiveSession.waitUntil(() -> works.getAdapter().getItemCount() > 20);
        // Lets the main looper run the layout queued by the adapter update, so position 10 has a
        // bound view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the row after the first page is his next broadcast, no longer the first page's loading row
        assertEquals(LiveWorksAdapter.TYPE_BROADCAST, works.findViewHolderForAdapterPosition(10).getItemViewType());
    }

    /**
     * Follow-state text of the fans list's first row; the follow test seeds a single fan, so row 0
     * is that fan.
     */
    private static CharSequence fanState(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.bt_concern_status)).getText();
    }
}
