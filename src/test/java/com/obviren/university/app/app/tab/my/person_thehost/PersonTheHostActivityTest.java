/*
 * Five tests cover the host screens at a fixed screen size, with ImWithoutNative as a shadow. Four
 * of them open a MySession for uid 10002, set its master_id to 1 and stop the session in finally.
 * They wait for views that exist only once the lives have loaded. From there they tap through to
 * the figures screen, reserve a coming live, or try to start the push player with both or only one
 * of the camera and microphone permissions granted. The fifth builds the end screen from extras
 * alone and checks how it formats them.
 */
package com.obviren.university.app.app.tab.my.person_thehost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.util.im.ImWithoutNative;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_thehost.host_complete.TheHostPlayerCompleteActivity;
import com.obviren.university.app.app.tab.my.person_thehost.host_player.TheHostPlayerActivity;
import com.obviren.university.app.app.tab.my.person_thehost.host_player.TheHostPlayerPresenter;
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog;
import com.obviren.university.app.app.tab.my.person_thehost.host_data.TheHostDataActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host page lists the host's coming and past lives; a past live's data button opens its figures; a coming live is reserved (without calendar access); the start button opens the push player only with the camera and the microphone allowed (the streaming stand-in's licence check refuses the push), and behind that check the player's requests start and end the live; the end screen shows the figures it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ImWithoutNative.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class PersonTheHostActivityTest {
    @Test
    public void showsThePastLiveFigures() throws Exception {
        MySession session = new MySession(10002);
        try {
            // Set on the session's user before the activity is built, so the screen's first load
            // already sees it.
            session.user.put("master_id", 1); // the lecturer of lives 301 and 304
            PersonTheHostActivity host = Robolectric.buildActivity(PersonTheHostActivity.class).setup().visible().get();
            // findViewById returns null until the list row is inflated, so the null check comes
            // before isShown.
            MySession.waitUntil(() -> host.findViewById(R.id.hostHistoryData) != null && host.findViewById(R.id.hostHistoryData).isShown());
            // The title is read only once the history row's data button is shown, which means the
            // lives have loaded.
            assertEquals("宝宝夜醒怎么办", ((TextView) host.findViewById(R.id.hostLiveTitle)).getText().toString());
            // live 304 lasted an hour: the totals and its history row read the hour
            assertEquals("01:00:00", ((TextView) host.findViewById(R.id.personTheHostDataTimeTv)).getText().toString());
            assertEquals("01:00:00", ((TextView) host.findViewById(R.id.hostHistoryTime)).getText().toString());
            Screens.tap(host.findViewById(R.id.hostHistoryData));
            Intent data = shadowOf(host).getNextStartedActivity();
            // Built from the captured intent, so the figures screen reads the live the row put in
            // it.
            TheHostDataActivity figures = Robolectric.buildActivity(TheHostDataActivity.class, data).setup().get();
            // The count is shown as a plain number, with no separators.
            assertEquals("9870", ((TextView) figures.findViewById(R.id.personLiveDataNum)).getText().toString());
            assertEquals("01:00:00", ((TextView) figures.findViewById(R.id.personLiveDataTimeTv)).getText().toString());
        } finally {
            session.stop();
        }
    }

    @Test
    public void remindsOfAComingLiveWithoutTheCalendar() throws Exception {
        MySession session = new MySession(10002);
        try {
            session.user.put("master_id", 1);
            PersonTheHostActivity host = Robolectric.buildActivity(PersonTheHostActivity.class).setup().visible().get();
            MySession.waitUntil(() -> host.findViewById(R.id.hostLiveRemind) != null && host.findViewById(R.id.hostLiveRemind).isShown());
            // Counting before the tap lets the check below look for exactly one new reservation,
            // whatever the store already held.
            int before = session.server.store().where("live_reservations", "uid", 10002).size();
            Screens.tap(host.findViewById(R.id.hostLiveRemind));
            ((RxPermissionDialog) ShadowDialog.getLatestDialog()).getCallback().onClose(); // no calendar access
            // Even after onClose on the permission dialog's callback, one reservation row must be
            // added.
            MySession.waitUntil(() -> session.server.store().where("live_reservations", "uid", 10002).size() == before + 1);
            assertEquals(before + 1, session.server.store().where("live_reservations", "uid", 10002).size());
        } finally {
            session.stop();
        }
    }

    @Test
    public void opensThePlayerWhoseStartTheStreamingLicenceRefuses() throws Exception {
        MySession session = new MySession(10002);
        try {
            session.user.put("master_id", 1);
            // Both permissions are granted before the host screen exists, so the tap below starts
            // the player directly. The last-but-one test shows that a missing microphone brings up
            // a dialog instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            PersonTheHostActivity host = Robolectric.buildActivity(PersonTheHostActivity.class).setup().visible().get();
            MySession.waitUntil(() -> host.findViewById(R.id.personTheHostPlayTv) != null && host.findViewById(R.id.personTheHostPlayTv).isShown());
            Screens.tap(host.findViewById(R.id.personTheHostPlayTv));
            Intent play = shadowOf(host).getNextStartedActivity();
            assertEquals(TheHostPlayerActivity.class.getName(), play.getComponent().getClassName());

            TheHostPlayerActivity player = Robolectric.buildActivity(TheHostPlayerActivity.class, play).setup().visible().get();
            // Idles once so work posted during setup runs before the start button is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            Screens.tap(player.findViewById(R.id.theHostPlayerStartPlayTv));
            // Read right after the tap; the expected text is the failure message of the licence
            // check.
            assertEquals("鉴权失败，请稍后重试", ShadowToast.getTextOfLatestToast());

            // behind the licence check: the player's own requests start the live on the server and end it
            String liveId = String.valueOf(play.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            TheHostPlayerPresenter requests = new TheHostPlayerPresenter(player.getRequest()); // as the player makes its own
            // attachView must come before the requests, so the presenter has the player to deliver
            // its results to.
            requests.attachView(player);
            requests.requestLiveStart(liveId);
            // After the start request, the live's row in the store must reach status 1.
            MySession.waitUntil(() -> session.server.store().first("lives", "live_id", Integer.valueOf(liveId)).getIntValue("live_status") == 1);
            requests.requestLiveStatus(liveId);
            // requestLiveStatus leads to the player starting the completion screen; after that the
            // stored status must read 2.
            MySession.waitUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
            assertEquals(TheHostPlayerCompleteActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
            assertEquals(2, session.server.store().first("lives", "live_id", Integer.valueOf(liveId)).getIntValue("live_status"));
        } finally {
            session.stop();
        }
    }

    @Test
    public void asksForTheMicrophoneWhenOnlyTheCameraIsAllowed() throws Exception {
        MySession session = new MySession(10002);
        try {
            session.user.put("master_id", 1);
            // Only the camera is granted, so the record-audio permission is still missing when the
            // tap below happens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            PersonTheHostActivity host = Robolectric.buildActivity(PersonTheHostActivity.class).setup().visible().get();
            MySession.waitUntil(() -> host.findViewById(R.id.personTheHostPlayTv) != null && host.findViewById(R.id.personTheHostPlayTv).isShown());
            Screens.tap(host.findViewById(R.id.personTheHostPlayTv));
            // The wait ends on either outcome, a permission dialog or a started activity, and the
            // next two assertions tell which one happened.
            MySession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RxPermissionDialog || shadowOf(host).peekNextStartedActivity() != null);
            assertNull(shadowOf(host).peekNextStartedActivity()); // no player without the microphone
            assertTrue(ShadowDialog.getLatestDialog() instanceof RxPermissionDialog);
            // asked for both, the microphone refused: still no player
            ((RxPermissionDialog) ShadowDialog.getLatestDialog()).getCallback().onConfirm();
            // The recorded request supplies the request code and permission names used for the
            // answer below.
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            // Taking it off the queue means the final null check sees only a player start.
            shadowOf(host).getNextStartedActivity(); // the system's request
            // The denial is delivered by calling onRequestPermissionsResult directly, with the
            // recorded code and names.
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            // Idled so any reaction to the result runs before the final check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(host).peekNextStartedActivity());
        } finally {
            session.stop();
        }
    }

    @Test
    public void completeScreenShowsTheLiveFigures() {
        // key3's 345 should end up in the Pop view, key2's 12 in the Intr view, and key4's 125 in
        // the time view; key1 carries a cover name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheHostPlayerCompleteActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), "cover.png").putExtra(ZDActivity.Companion.getKey2(), 12)
                .putExtra(ZDActivity.Companion.getKey3(), 345).putExtra(ZDActivity.Companion.getKey4(), 125);
        // No session is needed; the screen reads everything from the intent.
        TheHostPlayerCompleteActivity complete = Robolectric.buildActivity(TheHostPlayerCompleteActivity.class, intent).setup().get();
        assertEquals("345", ((TextView) complete.findViewById(R.id.theHostPlayerCompletePop)).getText().toString());
        assertEquals("12", ((TextView) complete.findViewById(R.id.theHostPlayerCompleteIntr)).getText().toString());
        // 125 seconds is 2 minutes and 5 seconds, shown as two-digit minutes and seconds: 02:05.
        assertEquals("02:05", ((TextView) complete.findViewById(R.id.theHostPlayerCompleteTimeTv)).getText().toString()); // 125 s
    }
}
