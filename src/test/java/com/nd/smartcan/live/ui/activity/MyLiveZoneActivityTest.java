/*
 * Robolectric test of my live zone screen, whose ViewPager shows the user's active broadcasts at
 * child 0 and archived ones at child 1. mine copies the stored broadcast 9001 under a new id, name
 * and owner with an archived flag, and firstTitle waits for a page's first row and returns its
 * title.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.RuntimeEnvironment;

/** My live zone, opened from the user centre, lists the user's own broadcasts and the archived ones apart. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveZoneActivityTest {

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
    public void listsTheUsersBroadcasts() throws Exception {
        mine("9101", "我的直播：周一早读", false);
        mine("9102", "我的直播：旧课", true);
        // Starting from the application context, the intent is recorded on the application's
        // shadow and then used to build the activity.
        MyLiveZoneActivity.startThisActivity(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyLiveZoneActivity activity = Robolectric.buildActivity(MyLiveZoneActivity.class, started).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_fragment);
        assertEquals("我的直播：周一早读", firstTitle(pages.getChildAt(0)));
        assertEquals("我的直播：旧课", firstTitle(pages.getChildAt(1)));
    }

    private void mine(String bid, String name, boolean archived) {
        // Serialising and parsing makes a new object, so the changes below leave the stored 9001
        // record as it was.
        JSONObject broadcast = JSONObject.parseObject(JSONObject.toJSONString(session.server.store().first("live_broadcasts", "bid", "9001")));
        broadcast.put("bid", bid);
        broadcast.put("name", name);
        // The session user owns the copy, so it counts among the user's own broadcasts.
        broadcast.put("owner_id", String.valueOf(session.uid));
        broadcast.put("archived", archived);
        session.server.store().add("live_broadcasts", broadcast);
    }

    private static String firstTitle(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.list);
        // Waits until the first row has a tv_title view, then reads it.
        LiveSession.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }
}
