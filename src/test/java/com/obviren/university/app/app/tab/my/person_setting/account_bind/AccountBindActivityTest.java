/*
 * Walks from the personal settings to the account binding screen for uid 10001 and checks two
 * actions in turn. Tapping the WeChat row must change the label from 已绑定 to 未绑定 and clear the
 * wechat flag under the user's bind_status. Tapping the close-account row opens the logout screen.
 * Its button must request an SMS code whose use is "10", and must start the phone check screen
 * with 7 under key3.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.login.verification.PhoneNumberVefActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_setting.PersonSettingActivity;
import com.obviren.university.app.app.tab.my.person_setting.account_bind.logout.LogoutActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account binding from the personal settings: WeChat is unbound on the server; closing the account sends a code first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountBindActivityTest {
    @Test
    public void unbindsWeChatAndStartsClosingTheAccount() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonSettingActivity setting = Robolectric.buildActivity(PersonSettingActivity.class).setup().visible().get();
            // The test waits until the settings screen has its result intent before tapping the
            // account row.
            MySession.waitUntil(() -> setting.getResultIntent() != null);
            Screens.tap(setting.ui.accountNumberLayout);
            // Built from the intent the settings screen started, so it receives the extras set
            // there. The initial label is checked before any tap.
            AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, shadowOf(setting).getNextStartedActivity()).setup().visible().get();
            assertEquals("已绑定", bind.ui.wxTv.getText().toString());

            Screens.tap(bind.ui.wxLayout);
            // The unbind goes through the server, so the label changes only after the reply; the
            // test waits on the label before reading it.
            MySession.waitUntil(() -> "未绑定".equals(bind.ui.wxTv.getText().toString()));
            assertEquals("未绑定", bind.ui.wxTv.getText().toString());
            // fastjson's getBooleanValue also yields false for a missing key, so this passes
            // whether the flag is false or absent.
            assertFalse(session.user.getJSONObject("bind_status").getBooleanValue("wechat"));

            Screens.tap(bind.ui.logoutLayout);
            LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, shadowOf(bind).getNextStartedActivity()).setup().visible().get();
            Screens.tap(logout.ui.logoutTv);
            // peekNextStartedActivity leaves the intent queued, so the next line can still take it
            // with getNextStartedActivity.
            MySession.waitUntil(() -> shadowOf(logout).peekNextStartedActivity() != null);
            Intent check = shadowOf(logout).getNextStartedActivity();
            assertEquals(PhoneNumberVefActivity.class.getName(), check.getComponent().getClassName());
            assertEquals(7, check.getIntExtra(ZDActivity.Companion.getKey3(), 0));
            // The code row is found by the account's mobile number; its use field is stored as the
            // string "10".
            assertEquals("10", session.server.store().where("sms_codes", "mobile", "13800000001").get(0).getString("use"));
        } finally {
            session.stop();
        }
    }
}
