/*
 * Robolectric test of the user centre screen against LiveSession's fake server. It seeds one fan
 * of the session user, checks the shown nickname and fan count, then taps each of three entries
 * and checks which activity each tap starts.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** The user centre, opened from the live list's user button, shows the signed-in user and opens its sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterActivityTest {

    /**
     * Fake server and signed-in user; made new before each test and stopped after it.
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
        // Stops the session made in signIn so it does not carry into the next test.
        session.stop();
    }

    @Test
    public void showsTheUserAndOpensItsSubScreens() throws Exception {
        JSONObject fan = new JSONObject();
        fan.put("uid", "300001");
        fan.put("anchor_id", session.uid); // the screen counts the fans of the UC user
        session.server.store().add("live_follows", fan);
        LiveUserCenterActivity activity = Robolectric.buildActivity(LiveUserCenterActivity.class,
                new Intent(AppContextUtils.getContext(), LiveUserCenterActivity.class)).setup().get();
        TextView name = activity.findViewById(R.id.tvUserNameLiveUC);
        TextView fans = activity.findViewById(R.id.tvMyFansSumLiveUC);
        LiveSession.waitUntil(() -> name.getText().length() > 0);
        // The expected nickname is read from the store's uc_users record for the session uid, not
        // hard-coded.
        assertEquals(session.server.store().first("uc_users", "uid", session.uid).getString("nickname"), name.getText().toString());
        // The fan count is shown in brackets, so one seeded follow gives "(1)".
        assertEquals("(1)", fans.getText().toString());

        Screens.tap(activity.findViewById(R.id.rlPlyhisLiveUC));
        // getNextStartedActivity consumes the recorded intent, so each check sees only the
        // activity started by the tap just before it.
        assertEquals(LiveUserCenterPlayhistoryActiivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(activity.findViewById(R.id.rlMyConcernLiveUC));
        assertEquals(LiveUserCenterMyConcernActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(activity.findViewById(R.id.rlMyFansLiveUC));
        assertEquals(LiveUserCenterMyFansActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
