/*
 * Drives the phone-number login end to end against a local StandInServer. A search screen's login
 * request opens LoginAutoActivity. A ten-digit number sends no code, while an eleven-digit one
 * opens PhoneVerificationActivity, and the code read back from the server's store signs in. The
 * test then checks that the stored token maps to the number on the server, that AppApi sends it as
 * a Bearer header, and that MainActivity's My tab shows the account.
 */
package com.obviren.university.app.app.login.autologin;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import app.api.AppApi;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.login.verification.phone_number.PhoneVerificationActivity;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.app.search.jm_search.JMSearchActivity;
import com.obviren.university.app.util.im.ImWithoutNative;
import com.zd.university.library.LibraryCallsKt;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * The number login, where a screen's login request falls back to when the one-tap sign-in does
 * not answer: a malformed number sends no code; a good one gets a code, the code signs in (a new
 * number as a new account, whose name the My tab then shows), and the token stored is what the next
 * requests of any screen carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ImWithoutNative.class)
public class LoginAutoActivityTest {

    @Test
    public void aCodeSentToTheNumberSignsInAndTheTokenGoesWithLaterRequestsAndTheMyTabShowsTheNewAccount() throws Exception {
        // Each test starts its own server and stops it in the finally block, so a failed assertion
        // still stops it.
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // A screen asks for a login: the one-tap stand-in never signs in, so the number login opens.
            Robolectric.buildActivity(JMSearchActivity.class).setup().get().onGetAutoLoginConfigActivity();
            // Peeking leaves the started intent queued, so the next line can still take it.
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginAutoActivity.class.getName(), open.getComponent().getClassName());
            // A missing extra would read as the default 0, so this tells an absent value from the
            // expected 2.
            assertEquals(2, open.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            LoginAutoActivity login = Robolectric.buildActivity(LoginAutoActivity.class, open).setup().get();
            EditText number = login.findViewById(R.id.LoginAutoPhoneEd);
            ((CheckBox) login.findViewById(R.id.LoginAutoCheckBox)).setChecked(true);

            // Ten digits, one short of the eleven in 13900001111, so no code may appear in the
            // server's sms_codes table.
            number.setText("1390000111");
            Screens.tap(login.findViewById(R.id.LoginAutoSMS));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(server.store().list("sms_codes").isEmpty());

            number.setText("13900001111");
            Screens.tap(login.findViewById(R.id.LoginAutoSMS));
            // The valid send goes over the network, so the test polls until the verification
            // screen is started.
            waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("13900001111", next.getStringExtra(ZDActivity.Companion.getKey1()));

            PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, next).setup().get();
            // The code is taken from what the server stored for the number, so no real SMS is
            // involved.
            String code = server.store().where("sms_codes", "mobile", "13900001111").get(0).getString("code");
            ((EditText) verify.findViewById(R.id.hideEditText)).setText(code);
            // Setting the text is what submits the code; the screen finishing marks that the
            // sign-in answer was handled.
            waitUntil(verify::isFinishing);

            String token = LibraryCallsKt.createDialogBuilder(verify).getString(StorageKeys.token);
            assertFalse(token.isEmpty());
            // The server resolves the stored token back to a user who owns the typed number,
            // showing the new number got an account.
            assertEquals("13900001111", server.store().userForToken(token).getString("mobile"));
            // A fresh AppApi puts "Bearer " plus the token in its Authorization header, so later
            // requests carry it.
            assertEquals("Bearer " + token, new AppApi().getWallet().getHeadParams().get("Authorization"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.tap(main.findViewById(R.id.mainMyLayout));
            // The My tab fills asynchronously, so the name row must both exist and read 用户
            // followed by the number's last four digits.
            waitUntil(() -> main.findViewById(R.id.my_adapter_title_nameTv) != null
                    && "用户1111".contentEquals(((TextView) main.findViewById(R.id.my_adapter_title_nameTv)).getText()));
            Screens.assertShown(main.findViewById(R.id.my_adapter_title_nameTv));
            assertEquals("139****1111", ((TextView) main.findViewById(R.id.my_adapter_title_phoneTv)).getText().toString()); // the number the sign-in stored
        } finally {
            server.stop();
        }
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper between tries so posted callbacks
     * run. The final assertTrue turns a timeout into a failure.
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
