/*
 * Runs the account-closing flow of PhoneNumberVefActivity against a local StandInServer, with a
 * seeded user already signed in. The test sends a code, types the one the server stored and
 * confirms through the ExitDialog callback. It then checks that the user record is gone, the
 * stored token is empty and MainActivity is started next.
 */
package com.obviren.university.app.app.login.verification;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.util.im.ImWithoutNative;
import com.obviren.university.app.view.dialog.exit.ExitDialog;
import com.zd.university.library.LibraryCallsKt;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * Closing the account (type 7, opened from LogoutActivity): the code sent again to the number,
 * typed in and confirmed in the dialog, closes the account on the server and drops the stored
 * token before going back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ImWithoutNative.class)
public class PhoneNumberVefActivityTest {

    @Test
    public void theCodeForTheNumberClosesTheAccountAndDropsTheToken() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // The server is seeded with this user. Storing a token issued for it makes the app act
            // as signed in before the screen opens.
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The intent carries the number under key1 and key4, an empty key2 and type 7 under
            // key3, the closing flow named in the class comment.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), PhoneNumberVefActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "13800000001")
                    .putExtra(ZDActivity.Companion.getKey2(), "")
                    .putExtra(ZDActivity.Companion.getKey3(), 7)
                    .putExtra(ZDActivity.Companion.getKey4(), "13800000001");
            PhoneNumberVefActivity verify = Robolectric.buildActivity(PhoneNumberVefActivity.class, open).setup().get();

            // Tapping the send label asks the server for a code, which the server records in
            // sms_codes.
            Screens.tap(verify.ui.smsVerificationTv);
            // the code is typed once the screen has its answer (the loading dialog closes)
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            String code = server.store().where("sms_codes", "mobile", "13800000001").get(0).getString("code");
            // The hidden field takes the code as typed input. The dialog that follows is then
            // confirmed through its callback's onCancel.
            verify.ui.hideEditText.setText(code);
            ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel();
            waitUntil(verify::isFinishing);

            // first returns null once no user with this number is left.
            assertNull(server.store().first("users", "mobile", "13800000001"));
            // The token key must read back as an empty string rather than the old token.
            assertEquals("", LibraryCallsKt.createDialogBuilder(verify).getString(StorageKeys.token));
            Intent main = shadowOf(verify).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * Same polling helper as the login test: idle the main looper, sleep 20 ms, then assert the
     * condition one last time.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
