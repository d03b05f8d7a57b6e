/*
 * The first three tests each run against a MySession for user 10001 and stop it in a finally
 * block, so the server is shut even when an assertion fails; the cache test uses no session. Each
 * confirmation is answered by taking the latest dialog, casting it to ExitDialog and calling its
 * callback's onCancel. Results are read from the PreferenceStore, from the user record on the
 * server and from the server's token store. MySession.waitUntil bridges the replies that arrive
 * later.
 */
package com.obviren.university.app.app.tab.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zd.university.library.rx.RxUtil;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;
import app.prefs.PreferenceStore;
import java.io.File;
import java.nio.file.Files;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.util.im.ImWithoutNative;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.view.dialog.exit.ExitDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Signing out from the settings: the exit dialog's sign-out clears the stored token and the server forgets it; turning recommendations off asks first, and stays after a sign-in turned them on; the cache is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ImWithoutNative.class)
public class SettingActivityTest {
    @Test
    public void signOutClearsTheToken() throws Exception {
        MySession session = new MySession(10001);
        try {
            PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
            // The token is read before signing out so the server can be asked afterwards whether
            // it still maps to a user.
            String token = prefs.getString(StorageKeys.token);
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.onExitLogin();
            ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel();
            // Sign-out completes asynchronously, so the test waits for the stored token to become
            // empty before asserting.
            MySession.waitUntil(() -> prefs.getString(StorageKeys.token).isEmpty());
            assertEquals("", prefs.getString(StorageKeys.token));
            assertNull(session.server.store().userForToken(token));
        } finally {
            session.stop();
        }
    }

    @Test
    public void turningRecommendationsOffAsksFirst() throws Exception {
        MySession session = new MySession(10001);
        try {
            PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
            // Recommendations start on, so unchecking the switch is a real change, and that change
            // opens the confirmation dialog.
            prefs.putBoolean(StorageKeys.personaliseRecommend, true);
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.ui.personaliseSw.setChecked(false);
            ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel(); // the dialog's close button
            // The server's user record reaching recommend_status 0 shows that the change was sent.
            // The local preference is checked as well.
            MySession.waitUntil(() -> session.user.getIntValue("recommend_status") == 0);
            assertEquals(0, session.user.getIntValue("recommend_status"));
            assertFalse(prefs.getBoolean(StorageKeys.personaliseRecommend));
        } finally {
            session.stop();
        }
    }

    @Test
    public void aSignInTurnsRecommendationsOnOnceAndTheirLaterTurningOffStays() throws Exception {
        MySession session = new MySession(10001);
        try {
            PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
            ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
            SettingActivity setting = controller.get();
            RxUtil.INSTANCE.post("2131363667"); // signed in from the settings
            // Idling the main looper delivers the posted event before the screen is paused and
            // resumed.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().resume();
            setting.ui.personaliseSw.setChecked(false);
            ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel(); // the dialog's close button
            MySession.waitUntil(() -> session.user.getIntValue("recommend_status") == 0);
            // A second pause and resume must not turn the switch back on. The sign-in's effect
            // applies once, and the later turning off holds in both the switch and the preference.
            controller.pause().resume();
            assertFalse(setting.ui.personaliseSw.isChecked());
            assertFalse(prefs.getBoolean(StorageKeys.personaliseRecommend));
        } finally {
            session.stop();
        }
    }

    @Test
    public void clearsTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.bin");
        // 2 × 1,048,576 bytes is exactly 2 MiB, which the screen shows as "2.00M" after setup.
        // After clearing, it shows "0.00M" and the file no longer exists.
        Files.write(cached.toPath(), new byte[2 * 1048576]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        assertEquals("2.00M", setting.ui.cacheTv.getText().toString());
        Screens.tap(setting.ui.cacheLayout);
        ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel(); // the dialog's clear button
        assertEquals("0.00M", setting.ui.cacheTv.getText().toString());
        assertFalse(cached.exists());
    }
}
