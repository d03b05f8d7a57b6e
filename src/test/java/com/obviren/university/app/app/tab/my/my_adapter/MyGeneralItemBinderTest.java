/*
 * Signs in account 10001 through MySession, opens the main screen, switches to the My tab and taps
 * each entry in turn. After every tap it checks which activity was started and, for the collection
 * and history entries, the int extra under ZDActivity's key1. Each check reads
 * getNextStartedActivity, which takes the intent off the queue, so every tap is followed by
 * exactly one read and the taps' order matters. The session is stopped in finally, so a failed
 * assertion still stops the server.
 */
package com.obviren.university.app.app.tab.my.my_adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_account.PersonAccountActivity;
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity;
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectActivity;
import com.obviren.university.app.app.tab.my.person_general.PersonGeneralActivity;
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamActivity;
import com.obviren.university.app.app.tab.my.setting.SettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The My tab's entries of a signed-in account (a partner) show with their words and open their screens with the keys the screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class MyGeneralItemBinderTest {
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // The session is made before MainActivity is built. The token, uid and mobile are then
        // already in preferences, and the app is pointed at the server, when the tab first loads.
        MySession session = new MySession(10001);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            Screens.tap(main.findViewById(R.id.mainMyLayout));
            // The My tab's rows come after a server answer, so the test waits until the history
            // row exists and is shown. findViewById returns null until then, hence the null check
            // before isShown.
            MySession.waitUntil(() -> main.findViewById(R.id.item_my_adapter_general_history) != null
                    && main.findViewById(R.id.item_my_adapter_general_history).isShown());

            Screens.tap(main.findViewById(R.id.item_my_adapter_general_my_baby_layout));
            assertEquals(PersonBabyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            Screens.tap(main.findViewById(R.id.item_my_adapter_general_colltion));
            Intent collect = shadowOf(main).getNextStartedActivity();
            assertEquals(PersonCollectActivity.class.getName(), collect.getComponent().getClassName());
            // Collection opens with key1 = 1 and history with key1 = 2. The default 0 given to
            // getIntExtra makes a missing extra fail instead of matching by chance.
            assertEquals(1, collect.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            Screens.tap(main.findViewById(R.id.item_my_adapter_general_history));
            Intent history = shadowOf(main).getNextStartedActivity();
            assertEquals(PersonGeneralActivity.class.getName(), history.getComponent().getClassName());
            assertEquals(2, history.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            Screens.tap(main.findViewById(R.id.item_my_adapter_general_accout_layout));
            assertEquals(PersonAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The settings icon is on the same screen but outside the list rows; its tap is
            // checked the same way.
            Screens.tap(main.findViewById(R.id.my_setting_img));
            assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // a partner (合伙人) has the team row in place of the scholarship one
            assertEquals(View.GONE, main.findViewById(R.id.item_my_adapter_general_scholarship_layout).getVisibility());
            // The team row is tapped only after the scholarship row is found GONE, so the partner
            // layout is the one in effect for this account.
            Screens.tap(main.findViewById(R.id.item_my_adapter_general_team_layout));
            assertEquals(PartnerTeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            session.stop();
        }
    }
}
