/*
 * Robolectric tests of the my-concerns list against LiveSession's fake store. open seeds one
 * follow record per anchor, builds the activity and waits until the list has that many rows; it
 * fills the activity and list fields the tests read. One test checks names and broadcasting marks,
 * the other picks a row in edit mode, unfollows it and checks the store and the edit bar.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;
import com.obviren.university.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My concerns, opened from the user centre, lists the anchors the user follows on the server; its edit mode unfollows the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterMyConcernActivityTest {

    private LiveSession session;
    /**
     * Set by open; null until a test calls it.
     */
    private LiveUserCenterMyConcernActivity activity;
    /**
     * Set inside open's wait, once the list view can be found.
     */
    private RecyclerView list;

    @Before
    public void signIn() throws Exception {
        session = new LiveSession();
        // as SmartLiveClient.initSdk readies the chat room engine
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
    }

    /**
     * Stops the session so the next test's signIn starts a new one.
     */
    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listsTheFollowedAnchors() throws Exception {
        // 200001 has a broadcast in the store and 200003 has none, so the two rows get different
        // marks.
        open("200001", "200003");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) names.add(name.getText().toString());
        }
        // Expected names are the visitor prefix plus the uid in brackets, then the status label
        // after one space.
        String visitor = SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix();
        // an anchor with a broadcast is marked broadcasting
        assertEquals(Arrays.asList(visitor + "(200001) " + activity.getString(R.string.live_status_broadcasting),
                visitor + "(200003) " + activity.getString(R.string.live_status_unbroadcast)), names);
    }

    @Test
    public void unfollowsTheAnchorsPickedInEditMode() throws Exception {
        open("200001", "200003");
        // Enters edit mode, in which tapping a row picks it instead of opening it.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // Row 1 is the second anchor seeded, 200003.
        Screens.tap(list.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle(); // the frame that lays out the edit bar
        Screens.tap(activity.findViewById(R.id.tvCancelConcern));
        // All three must hold together: the 200003 follow gone from the store, one row left, and
        // the static edit flag cleared.
        LiveSession.waitUntil(() -> session.server.store().where("live_follows", "anchor_id", "200003").isEmpty()
                && list.getChildCount() == 1 && !LiveUserCenterMyConcernActivity.isEdited);
        // The anchor that was not picked keeps exactly one follow record.
        assertEquals(1, session.server.store().where("live_follows", "anchor_id", "200001").size());
        // Leaving edit mode hides the select-all bar.
        assertEquals(View.GONE, activity.findViewById(R.id.llAllSelect).getVisibility());
    }

    /**
     * Seeds a follow from the session user to each given anchor, then opens the screen and waits
     * until every anchor has a row.
     */
    private void open(String... anchors) throws InterruptedException {
        for (String anchor : anchors) {
            JSONObject follow = new JSONObject();
            follow.put("uid", String.valueOf(session.uid));
            follow.put("anchor_id", anchor);
            session.server.store().add("live_follows", follow);
        }
        activity = Robolectric.buildActivity(LiveUserCenterMyConcernActivity.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterMyConcernActivity.class)).setup().get();
        LiveSession.waitUntil(() -> {
            // Looked up again on each poll because the list may not exist yet; the null check
            // covers that.
            list = activity.findViewById(R.id.rcvBroadcast);
            return list != null && list.getChildCount() >= anchors.length;
        });
    }
}
