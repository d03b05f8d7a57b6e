/*
 * Robolectric tests of the play history screen, whose ViewPager holds a broadcast page at child 0
 * and a replay page at child 1. watched seeds live_watches records of type 0 (broadcast id) or
 * type 1 (replay id), and firstName waits for a page's first row and returns its name. The tests
 * check both lists, deleting all of the broadcast history from the menu, and deleting one
 * broadcast with a long press.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Play history, opened from the user centre, lists the broadcasts and the replays the user watched; its delete clears a tab's history. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterPlayhistoryActiivtyTest {

    /**
     * Fake server and signed-in user, made before each test and stopped after it.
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
        // Stops the session built in signIn.
        session.stop();
    }

    @Test
    public void listsTheWatchedBroadcastsAndReplays() throws Exception {
        // One watched broadcast (type 0, key bid) and one watched replay (type 1, key replay_id).
        watched(0, "bid", "9002");
        watched(1, "replay_id", "7001");
        LiveUserCenterPlayhistoryActiivty activity = Robolectric.buildActivity(LiveUserCenterPlayhistoryActiivty.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterPlayhistoryActiivty.class)).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_container);
        assertEquals("家长课堂：幼小衔接", firstName(pages.getChildAt(0)));
        assertEquals("亲子手工：纸艺（回放）", firstName(pages.getChildAt(1)));
    }

    @Test
    public void deletingAllClearsTheLiveHistory() throws Exception {
        watched(0, "bid", "9002");
        watched(1, "replay_id", "7001");
        LiveUserCenterPlayhistoryActiivty activity = Robolectric.buildActivity(LiveUserCenterPlayhistoryActiivty.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterPlayhistoryActiivty.class)).setup().get();
        View live = ((ViewPager) activity.findViewById(R.id.vp_container)).getChildAt(0);
        // Waits for the broadcast page to load before deleting, so the delete acts on a loaded
        // list.
        firstName(live);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LiveSession.waitUntil(() -> session.server.store().where("live_watches", "type", 0).isEmpty());
        // Only the broadcast history is cleared, so the single replay record is what remains.
        assertEquals(1, session.server.store().list("live_watches").size());
        // With no rows left, the page shows its empty layout.
        assertEquals(View.VISIBLE, live.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void aLongPressDeletesThatBroadcastFromTheHistory() throws Exception {
        watched(0, "bid", "9002");
        LiveUserCenterPlayhistoryActiivty activity = Robolectric.buildActivity(LiveUserCenterPlayhistoryActiivty.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterPlayhistoryActiivty.class)).setup().get();
        RecyclerView list = ((ViewPager) activity.findViewById(R.id.vp_container)).getChildAt(0).findViewById(R.id.rcvBroadcast);
        // firstName looks up rcvBroadcast inside the view it is given, so passing the list's
        // parent finds this list and waits for its first row.
        firstName((View) list.getParent());
        // A long press on the row opens the delete confirmation.
        list.getChildAt(0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LiveSession.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The only seeded watch was that broadcast, so the store ends empty.
        assertEquals(0, session.server.store().list("live_watches").size());
    }

    /**
     * Adds a watch by the session user; type decides the tab and key names the id field.
     */
    private void watched(int type, String key, String id) {
        JSONObject watch = new JSONObject();
        watch.put("uid", String.valueOf(session.uid));
        watch.put("type", type);
        watch.put(key, id);
        watch.put("time", "2026-12-01T10:00:00.000+0800");
        session.server.store().add("live_watches", watch);
    }

    /**
     * Waits until the first row has a tvLiveName view, then returns its text.
     */
    private static String firstName(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rcvBroadcast);
        LiveSession.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvLiveName) != null);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvLiveName)).getText().toString();
    }
}
