/*
 * Robolectric tests of the my-fans list against LiveSession's fake store. follow seeds follow
 * records, and fan reads the entity behind the adapter's first row. One test checks each fan's
 * name and follow state. The other reloads the list through the presenter, waits until the
 * activity holds a new ModifyBroadCastReceiver, and sends a follow change to check that only the
 * new list's entity takes it.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.ConcernDetailedAnchorListEntity;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.adapter.MyFansListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My fans, opened from the user centre, lists the users who follow the user, those followed back marked mutual. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterMyFansActivityTest {

    /**
     * Fake server and signed-in user, created before each test and stopped after it.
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
    public void listsTheFans() throws Exception {
        // 300001 and 300002 follow the session user, and only 300002 is followed back, so only
        // that row is mutual.
        follow("300001", String.valueOf(session.uid));
        follow("300002", String.valueOf(session.uid));
        follow(String.valueOf(session.uid), "300002");
        LiveUserCenterMyFansActivity activity = Robolectric.buildActivity(LiveUserCenterMyFansActivity.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterMyFansActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvBroadcast);
        LiveSession.waitUntil(() -> list.getChildCount() >= 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            TextView state = list.getChildAt(i).findViewById(R.id.bt_concern_status);
            // Rows without a tvName view are skipped; each kept row is the name, a space and the
            // follow-state label.
            if (name != null) rows.add(name.getText() + " " + state.getText());
        }
        String visitor = SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix();
        assertEquals(Arrays.asList(visitor + "(300001) " + activity.getString(R.string.live_list_attention),
                visitor + "(300002) " + activity.getString(R.string.live_two_way_concern)), rows);
    }

    @Test
    public void aRefreshLeavesOnlyTheNewListListeningForFollows() throws Exception {
        follow("300001", String.valueOf(session.uid));
        LiveUserCenterMyFansActivity activity = Robolectric.buildActivity(LiveUserCenterMyFansActivity.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterMyFansActivity.class)).setup().get();
        // The receiver is set once the list has loaded, so poll the private field through
        // reflection until it is non-null.
        LiveSession.waitUntil(() -> ReflectionHelpers.getField(activity, "mModifyBroadCastReceiver") != null);
        Object firstReceiver = ReflectionHelpers.getField(activity, "mModifyBroadCastReceiver");
        RecyclerView list = activity.findViewById(R.id.rcvBroadcast);
        // Keeps the first list's entity to check later that the old receiver no longer changes it.
        ConcernDetailedAnchorListEntity first = fan(list);

        activity.iMyFansListPresenter.getFollowAnchorList(); // what a pull to refresh calls
        // A different receiver object shows that the reload has replaced the first one.
        LiveSession.waitUntil(() -> ReflectionHelpers.getField(activity, "mModifyBroadCastReceiver") != firstReceiver);
        // the user follows the fan back on the fan's home page
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver")
                .putExtra("user_id", 300001L).putExtra("follow_status", 3));

        // The reloaded list's entity takes the follow_status 3 from the broadcast.
        assertEquals(3, fan(list).getFollow_status());
        // The first list's entity keeps its status of 2, so the replaced receiver did not act on
        // the broadcast.
        assertEquals(2, first.getFollow_status());
    }

    private static ConcernDetailedAnchorListEntity fan(RecyclerView list) {
        // Entity behind adapter position 0, read from the adapter's data rather than from a view.
        return ((MyFansListAdapter) list.getAdapter()).getConcernAnchorListEntities().get(0).getConcernDetailedAnchorListEntity();
    }

    /**
     * Adds a record in which uid follows anchor.
     */
    private void follow(String uid, String anchor) {
        JSONObject follow = new JSONObject();
        follow.put("uid", uid);
        follow.put("anchor_id", anchor);
        session.server.store().add("live_follows", follow);
    }
}
