/*
 * Exercises the play page against a LiveSession's server. Each test calls a static start method on
 * SmartLivePlayActivity and takes the intent it fired from the application's shadow. It builds
 * EnterpriseLivePlayActivity from that intent, then polls until the player, the views or the
 * server store reach the expected state. Setup reports a connected Wi-Fi network. Some tests swap
 * RxJava's computation scheduler for a TestScheduler so that timed work runs only when advanced by
 * hand. tearDown undoes that, resets the replay-history flag, destroys any page and stops the
 * session.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.nd.android.coresdk.common.AppContext;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.android.proxylayer.ucProxy.UserContextProvider;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.ImCoreOnce;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveClient;
import com.nd.smartcan.live.SmartLiveComponent;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.LiveSession;
import com.nd.smartcan.live.ui.fragment.EnterpriseLiveChatFragmentTest.Member;
import com.nd.smartcan.live.ui.widget.remindview.EnterpriseLivePreView;
import com.nd.smartcan.live.ui.widget.speed.LiveReplaySpeedSheetDialogFragment;
import com.obviren.university.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sdk.core.base.session.LoginSessionManager;

/** Watching: the list's start methods take a seat (live) and open the play page, whose player plays the server's stream. */
@RunWith(RobolectricTestRunner.class)
public class SmartLivePlayActivityTest {

    private LiveSession session;
    private Application app;
    /**
     * Set by openStartedPage. It stays null in a test that opens no page, which is why tearDown
     * checks it before destroying.
     */
    private ActivityController<EnterpriseLivePlayActivity> page;

    @Before
    public void signIn() throws Exception {
        session = new LiveSession();
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one, so any code that checks connectivity
        // before playing finds a network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Null restores the default computation scheduler, so a TestScheduler installed by one
        // test cannot freeze timers in the next.
        RxJavaHooks.setOnComputationScheduler(null);
        // This static is set to 1 by the replay-danmaku test and is put back to 0 so later tests
        // start without it.
        GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE = 0;
        if (page != null) {
            page.pause().stop().destroy();
            Thread.sleep(600); // the play page refuses to start again within 600 ms of one leaving
        }
        session.stop();
    }

    /** Collects the text of the danmaku the page's danmaku view shows. */
    private List<String> watchDanmaku() {
        List<String> shown = new ArrayList<>();
        // Danmaku are added to the list as they are shown, which happens after this method
        // returns, so callers poll the list rather than read it once.
        DanmakuView danmaku = page.get().findViewById(R.id.view_danmaku);
        danmaku.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku item) {
                shown.add(item.text.toString());
            }

            @Override
            public void drawingFinished() {
            }
        });
        return shown;
    }

    /** A finger's touch on a shown view: down and up at x, halfway down it. */
    private static void touch(View view, float x) {
        Screens.assertShown(view);
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time. The up event is stamped 100 ms later, well under
        // the platform's long-press timeout, and y stays at half the view's height.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        // Idling the main looper runs whatever the touch posted, so the caller sees its effect
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the play page the start method launched. */
    private void openStartedPage() throws InterruptedException {
        // The intent may be queued after the start method returns. peek leaves it in place, and
        // getNextStartedActivity then removes it.
        LiveSession.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterpriseLivePlayActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume. The controller is kept so that tearDown and
        // configurationChange can drive the same page later.
        page = Robolectric.buildActivity(EnterpriseLivePlayActivity.class, started).setup();
    }

    @Test
    public void aLiveBroadcastTakesASeatAndPlaysItsStream() throws Exception {
        SmartLivePlayActivity.startLivePlay(app, "9003");
        openStartedPage();

        LiveSession.waitUntil(() -> page.get().findViewById(R.id.iv_live_banner).getVisibility() == View.INVISIBLE); // the stream plays
        // Exactly one seat row may exist for bid 9003, it must belong to the signed-in uid, and
        // the watch record must name the same user.
        List<JSONObject> seats = session.server.store().where("live_seats", "bid", "9003");
        assertEquals(1, seats.size());
        assertEquals(String.valueOf(session.uid), seats.get(0).getString("uid"));
        assertEquals(String.valueOf(session.uid), session.server.store().first("live_watches", "bid", "9003").getString("uid"));
        assertEquals(session.server.baseUrl() + "im-broadcasts/files/live-9003.m3u8", SmartLiveComponent.getVideoLivePlayKit(app).getPlayUrl("Live_9003"));
    }

    @Test
    public void theStatusMonitorPlaysABroadcastThatBeginsWhileTheViewerWaits() throws Exception {
        TestScheduler clock = new TestScheduler();
        // From here on, every timer the code schedules on the computation scheduler, including the
        // status monitor, fires only when clock is advanced.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        SmartLivePlayActivity.startLivePlay(app, "9001");
        openStartedPage();
        // The wait is for the not-yet-begun state: a single EnterpriseLivePreView as the only
        // child of the remind container.
        LiveSession.waitUntil(() -> {
            ViewGroup remind = page.get().findViewById(R.id.url_remind);
            return remind.getChildCount() == 1 && remind.getChildAt(0) instanceof EnterpriseLivePreView;
        });

        // The stored broadcast is changed in place, to status 1 with a stream URL, so the
        // monitor's next request to the server sees it as begun.
        JSONObject broadcast = session.server.store().first("live_broadcasts", "bid", "9001");
        broadcast.put("broadcast_status", 1);
        String stream = session.server.baseUrl() + "im-broadcasts/files/live-9001.m3u8";
        broadcast.put("stream_url", stream);
        // Each poll moves the fake clock on one minute and then checks both the player's URL and
        // the banner. The loop ends once a monitor tick has fetched the new status and playback
        // has started.
        LiveSession.waitUntil(() -> {
            clock.advanceTimeBy(60, TimeUnit.SECONDS); // the monitor asks the server every minute
            return stream.equals(SmartLiveComponent.getVideoLivePlayKit(app).getPlayUrl("Live_9001"))
                    && page.get().findViewById(R.id.iv_live_banner).getVisibility() == View.INVISIBLE;
        });
    }

    @Test
    public void aBroadcastNotYetBegunIsSubscribedFromItsNotice() throws Exception {
        SmartLivePlayActivity.startLivePlay(app, "9001");
        openStartedPage();
        // The subscribe button may not exist until the notice view is inflated, hence the null
        // check before its text is compared.
        LiveSession.waitUntil(() -> page.get().findViewById(R.id.btn_subscribe) != null
                && "预约".contentEquals(((Button) page.get().findViewById(R.id.btn_subscribe)).getText()));
        Screens.tap(page.get().findViewById(R.id.btn_subscribe));
        LiveSession.waitUntil(() -> "已预约".contentEquals(((Button) page.get().findViewById(R.id.btn_subscribe)).getText()));
        assertEquals(1, session.server.store().where("live_appoints", "bid", "9001").size());
    }

    @Test
    public void aReplayPlaysAndListsItsSegments() throws Exception {
        SmartLivePlayActivity.startLiveReplay(app, "7001");
        openStartedPage();

        LiveSession.waitUntil(() -> SmartLiveComponent.getVideoLivePlayKit(app).getPlayUrl("LiveReplay_7001") != null);
        assertEquals(session.server.baseUrl() + "im-broadcasts/files/replay-7001.m3u8", SmartLiveComponent.getVideoLivePlayKit(app).getPlayUrl("LiveReplay_7001"));
        List<String> segments = new ArrayList<>();
        // segments is cleared on every poll, so titles from a partly laid-out list never linger.
        // The wait ends at exactly two titled rows.
        LiveSession.waitUntil(() -> {
            RecyclerView list = page.get().findViewById(R.id.rcList);
            segments.clear();
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
                if (title != null) {
                    segments.add(title.getText().toString());
                }
            }
            return segments.size() == 2;
        });
        assertEquals(Arrays.asList("整场", "折小狗"), segments);
    }

    @Test
    public void aReplaysControlBarPausesPlaysSeeksChangesSpeedAndGoesFullScreen() throws Exception {
        SmartLivePlayActivity.startLiveReplay(app, "7001");
        openStartedPage();
        EnterpriseLivePlayActivity activity = page.get();
        VideoLivePlayKit player = SmartLiveComponent.getVideoLivePlayKit(app);
        TextView position = activity.findViewById(R.id.vpc_position);
        TextView length = activity.findViewById(R.id.vpc_duration);
        LiveSession.waitUntil(() -> "45:00".equals(length.getText().toString())); // the stream's 2700 s
        Screens.assertShown(length);
        Screens.assertShown(position);

        Screens.tap(activity.findViewById(R.id.vpc_state)); // pause
        // The position is sampled right after the pause tap. Two seconds of main-looper time must
        // then leave it unchanged. After play resumes, the same two seconds must advance it by at
        // least 2000 ms.
        int pausedAt = player.getCurrentPosition("LiveReplay_7001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(pausedAt, player.getCurrentPosition("LiveReplay_7001"));
        Screens.tap(activity.findViewById(R.id.vpc_state)); // play on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.getCurrentPosition("LiveReplay_7001") >= pausedAt + 2000);

        SeekBar seeker = activity.findViewById(R.id.vpc_seeker);
        // A touch at half the seeker's width lands near the middle of its range. With a 2700 s
        // replay in milliseconds, the midpoint is 1,350,000, which lies inside the asserted window
        // of 1,200,000 to 1,500,000.
        touch(seeker, seeker.getWidth() / 2f); // about halfway through the 45 minutes
        int seekedTo = seeker.getProgress();
        assertTrue(seekedTo > 1200000 && seekedTo < 1500000);
        // The player must have jumped to the seek point, with less than one second of drift past
        // it.
        int playedTo = player.getCurrentPosition("LiveReplay_7001");
        assertTrue(playedTo >= seekedTo && playedTo < seekedTo + 1000);
        // For a seek to 1,350,000 ms, 1,350,000 / 60000 = 22, so the label must begin with 00:22:.
        String minute = String.format(Locale.ROOT, "00:%02d:", seekedTo / 60000); // the time played reads the minute seeked to
        // The wait also requires the server's replay record under uid/7001 to equal the seek point
        // exactly, which proves the new position was reported.
        LiveSession.waitUntil(() -> position.getText().toString().startsWith(minute)
                && session.server.store().object("live_replay_records").getIntValue(session.uid + "/7001") == seekedTo);

        TextView speed = activity.findViewById(R.id.vpc_speed);
        assertEquals("1X", speed.getText().toString());
        Screens.tap(speed);
        shadowOf(Looper.getMainLooper()).idle(); // the speed sheet opens
        LiveReplaySpeedSheetDialogFragment sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveReplaySpeedSheetDialogFragment) sheet = (LiveReplaySpeedSheetDialogFragment) fragment;
        }
        View option = Screens.withText(sheet.getDialog().getWindow().getDecorView(), "1.5X");
        // Tapping 1.5X must update the speed label and close the sheet. The sheet may already have
        // released its dialog, hence the null-or-hidden check.
        touch(option, option.getWidth() / 2f);
        assertEquals("1.5X", speed.getText().toString());
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());

        Screens.tap(activity.findViewById(R.id.vpc_expands));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void aReplaysCommentsComeUpAsDanmakuAtTheirSecond() throws Exception {
        // The org flag is set in the store and then loaded through GetOrgConfigDao into its static
        // copy. The fake clock is installed only after that copy reads 1.
        session.server.store().object("live_org_chatroom").put("sync_replay_history_message", 1);
        new GetOrgConfigDao().getObservable(null).subscribe(); // as the live list loads the org's config
        LiveSession.waitUntil(() -> GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1);
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        SmartLivePlayActivity.startLiveReplay(app, "7001");
        openStartedPage();
        List<String> shown = watchDanmaku();

        LiveSession.waitUntil(() -> { // the replay plays on: both clocks move on together
            clock.advanceTimeBy(333, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            return !shown.isEmpty();
        });
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("小狗折好啦"));
    }

    @Test
    public void inFullScreenTheRoomsMessagesComeUpAsDanmaku() throws Exception {
        // Broadcast 9003 is given the chat group room_9003, the room the page is later expected to
        // join.
        session.server.store().first("live_broadcasts", "bid", "9003").put("gid", "room_9003");
        // The current user is set to the session's uid in both AppContext and UserContextProvider
        // before the login callback fires. The IM connection must then report Connected before the
        // page is opened.
        SmartLiveClient.initSdk(app, "10003");
        ImCoreOnce.start(); // the IM login, as gotoLiveList does
        AppContext.setCurrentUserId(session.uid);
        UserContextProvider.currentUserId = session.uid;
        LoginSessionManager.getInstance().onLogin();
        LiveSession.waitUntil(() -> IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected);
        SmartLivePlayActivity.startLivePlay(app, "9003");
        openStartedPage();
        // The page has joined once the server lists exactly one member in room_9003.
        LiveSession.waitUntil(() -> session.server.store().where("chatroom_members", "room", "room_9003").size() == 1);
        page.get().findViewById(R.id.iv_expands).performClick(); // full screen: the page turns to landscape
        // The click only requests landscape; the controller does not rotate by itself, so a
        // landscape configuration is delivered to the page by hand.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.configurationChange(landscape);
        // The danmaku view is looked up again after the change, since the page may rebuild its
        // views for the new configuration.
        LiveSession.waitUntil(() -> page.get().findViewById(R.id.view_danmaku) != null);
        List<String> shown = watchDanmaku();

        // A second member, uid 2002, joins room_9003 through the session's server, and its message
        // must reach the page as danmaku.
        Member other = new Member(session.server, 2002, "room_9003");
        other.send("hi from 2002");
        LiveSession.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            return !shown.isEmpty();
        });
        assertTrue(shown.get(0).contains("hi from 2002"));
        // Only this test opens the extra member and the IM login, so it closes them itself instead
        // of leaving them to tearDown.
        other.close();
        SmartLiveClient.logout();
    }
}
