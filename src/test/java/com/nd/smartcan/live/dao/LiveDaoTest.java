/*
 * Each test signs in through UCManager backed by UCAManager. It logs in to the account SDK with a
 * ticket from LiveSession, joins an organisation and switches to the first listed user, whose uid
 * it keeps. The tests then call the live DAOs, which answer with RxJava observables, and check the
 * values returned or what the server's store holds. await and settle subscribe a TestSubscriber
 * and pump the main looper until a value or an error arrives. tearDown stops the server and clears
 * both server URLs.
 */
package com.nd.smartcan.live.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.nd.sdp.uc.nduc.auth.UCAManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayList;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.bean.ReplaySegmentList;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.bean.request.BatchCancelAppointBroadcastReq;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.request.FollowsBatchQueryReq;
import com.nd.smartcan.live.bean.request.MyAppointBroadcastReq;
import com.nd.uc.account.UcAccountSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import rx.Observable;
import rx.observers.TestSubscriber;
import com.nd.smartcan.live.ui.LiveSession;
import standin.server.StandInServer;

/** The live DAOs against the stand-in live server, signed in as SmartLiveClient signs in (UCAManager on the account SDK). */
@RunWith(RobolectricTestRunner.class)
public class LiveDaoTest {

    private final StandInServer server = new StandInServer();
    /**
     * The uid switched to in signIn; the broadcast-token preferences file checked in the token
     * test is named after it.
     */
    private long uid;

    @Before
    public void signIn() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        server.start();
        server.pointAppAt();
        UCManager.getInstance().init(new UCManagerConfiguration.Builder().ucManagerInterface(new UCAManager()).build());
        UcAccountSdk sdk = UcAccountSdk.getInstance();
        sdk.loginByTicket("10003", LiveSession.ticket(server), "ryb", Collections.<String, Object>singletonMap("auto_register", true));
        sdk.joinOrg(481036823511L, 0L);
        // The first user listed after joining is the one switched to on the next line, so DAO
        // calls in the tests run as that user.
        uid = sdk.currentUser().listUsers(0, 50, null).get(0).getUid();
        sdk.switchUser(1, 0L, "", uid, "");
    }

    @After
    public void tearDown() {
        server.stop();
        UcAccountSdk.setServerUrl(null);
        SmartLiveEnvironment.setServerUrl(null);
    }

    @Test
    public void theLiveListAndTheReplaysComeFromTheServer() {
        assertEquals(3, await(new BroadCastListDao().get(0, 10, 0, false)).count);
        VideoBroadcastList parenting = await(new BroadCastListDao().get(0, 10, 1, false));
        assertEquals(Arrays.asList("9001", "9003"), Arrays.asList(parenting.items.get(0).getBid(), parenting.items.get(1).getBid()));
        ReplayList replays = await(new ReplyListDao().getListData(0, 10, "", 0, false));
        assertEquals("7001", replays.items.get(0).getReplay_id());
        ReplaySegmentList segments = await(new ReplySegmentListDao().getListData("7001", 0));
        // In the segments of replay 7001, the second item (index 1) must be a CLIP segment.
        assertEquals(ReplaySegment.SegmentType.CLIP.getValue(), segments.items.get(1).getType());
    }

    @Test
    public void aSubscriptionIsMineUntilCancelled() {
        // as BroadcastViewHolder subscribes: the state before the switch and the broadcast's start
        AppointBroadcastWithJudgeDao appoint = new AppointBroadcastWithJudgeDao();
        // The start time given is still in the future, so the judge allows the appointment and the
        // status is true.
        assertTrue(await(appoint.getObservable("9001", false, "2030-03-01T19:00:00.000+0800")).getStatus());
        MyAppointBroadcastReq both = new MyAppointBroadcastReq(Arrays.asList("9001", "9002"));
        // Asking about both 9001 and 9002 returns only 9001, the one just appointed.
        assertEquals(Collections.singletonList("9001"), await(new MyAppointBroadcastDao().getObservable(both)).getItems());

        await(new BatchCancelAppointBroadcastDao().getObservable(new BatchCancelAppointBroadcastReq(Collections.singletonList("9001"))));
        // After the batch cancel, the same broadcast no longer shows among my appointments.
        assertTrue(await(new MyAppointBroadcastDao().getObservable1("9001")).getItems().isEmpty());
    }

    @Test
    public void aBroadcastThatHasBegunCannotBeSubscribed() {
        // The start time has already passed; settle is used instead of await because an error is
        // expected, not a value.
        TestSubscriber<?> subscriber = settle(new AppointBroadcastWithJudgeDao().getObservable("9003", false, "2020-05-20T10:00:00.000+0800"));
        // The failure must carry LIVE_ERROR_CODE, and the server must not have stored an
        // appointment.
        assertEquals(AppointBroadcastWithJudgeDao.LIVE_ERROR_CODE, ((DaoException) subscriber.getOnErrorEvents().get(0)).getCode());
        assertTrue(server.store().list("live_appoints").isEmpty());
    }

    @Test
    public void followingAnAnchorUntilUnfollowed() {
        FollowsBatchQueryReq query = new FollowsBatchQueryReq();
        query.setUser_id(Collections.singletonList(200001L));
        assertEquals(0, await(new FollowsBatchQueryDao().getObservable(query)).getItems().get(0).getFollow_status());

        // status 0 (not followed) follows, status 1 (followed) unfollows
        await(new FollowsBatchOperationDao(0).getObservable(new FollowsBatchOperationReq(Collections.singletonList(200001L))));
        // After following, the status reads 1 and the anchor's broadcasts appear in the follows
        // list.
        assertEquals(1, await(new FollowsBatchQueryDao().getObservable(query)).getItems().get(0).getFollow_status());
        VideoBroadcastList followed = await(new GetFollowsListDao().get(0, 10));
        assertEquals(Arrays.asList("9001", "9003"), Arrays.asList(followed.items.get(0).getBid(), followed.items.get(1).getBid()));
        await(new FollowsBatchOperationDao(1).getObservable(new FollowsBatchOperationReq(Collections.singletonList(200001L))));
        // Operation 1 undoes the follow, so the status is back to 0.
        assertEquals(0, await(new FollowsBatchQueryDao().getObservable(query)).getItems().get(0).getFollow_status());
    }

    @Test
    public void theBroadcastTokenIsKeptUntilTenMinutesBeforeItExpires() {
        // The second call reuses the token saved by the first, so the server has issued only one.
        await(new GetServerTimeDao().getObservable(null));
        await(new GetServerTimeDao().getObservable(null));
        assertEquals(1, server.store().object("live_tokens").size());

        SharedPreferences tokens = RuntimeEnvironment.getApplication()
                .getSharedPreferences(uid + "imbroadcaststoken", Context.MODE_PRIVATE);
        long expires = tokens.getLong("expiresTime", 0);
        // A fresh token's stored expiry lies more than ten minutes ahead, outside the refresh
        // window.
        assertTrue(expires > System.currentTimeMillis() + 10 * 60 * 1000);
        // Moving the expiry to nine minutes ahead puts it inside the window. For example, at time
        // T the expiry becomes T+540000, which is below T+600000, so the next call fetches a
        // second token and stores an expiry at least ten minutes ahead again.
        tokens.edit().putLong("expiresTime", System.currentTimeMillis() + 9 * 60 * 1000).commit();
        await(new GetServerTimeDao().getObservable(null));
        assertEquals(2, server.store().object("live_tokens").size());
        assertFalse(tokens.getLong("expiresTime", 0) < System.currentTimeMillis() + 10 * 60 * 1000);
    }

    /** The one value of a DAO observable (delivered on the main thread), or the test fails with its error. */
    static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = settle(observable);
        subscriber.assertNoErrors();
        // If the ten seconds in settle ran out with no value, the list is empty, get(0) throws and
        // the test fails.
        return subscriber.getOnNextEvents().get(0);
    }

    /** Subscribes and runs the main looper until the observable gives a value or an error (10 s at most). */
    static <T> TestSubscriber<T> settle(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // The deadline caps the wait at 10 000 ms, so a DAO that never answers ends the loop and
        // the caller's checks fail.
        long end = System.currentTimeMillis() + 10000;
        while (subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            // Idling runs main-thread work such as the observable's delivery; the short sleep
            // gives requests on other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being dropped.
                throw new AssertionError(e);
            }
        }
        return subscriber;
    }
}
