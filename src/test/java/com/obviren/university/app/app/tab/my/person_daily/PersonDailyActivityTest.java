/*
 * Opens the daily page twice for account 10001 in one session. The first opening signs in, with
 * one sign-in and 5 points added, and shows the reward dialog. The second opening must leave one
 * sign-in row in the store and the points at the same +5. It also must not show another reward
 * dialog among those shown after the first.
 */
package com.obviren.university.app.app.tab.my.person_daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.obviren.university.app.app.tab.my.person_daily.dialog.PersonDailySigninDialog;

/** The daily page signs the account in once a day, shows that day's reward once, and shows the week and the points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonDailyActivityTest {
    @Test
    public void signsInOncePerDay() throws Exception {
        MySession session = new MySession(10001);
        try {
            // The points are read before the page opens, as the baseline for the +5.
            int points = session.user.getIntValue("integral");
            PersonDailyActivity daily = Robolectric.buildActivity(PersonDailyActivity.class).setup().get();
            MySession.waitUntil(() -> !daily.getItems().isEmpty());
            // The first item on the page is the day's DailyData.
            DailyData data = (DailyData) daily.getItems().get(0);
            assertEquals(1, data.getSigninCount());
            assertEquals(points + 5, data.getIntegral());
            assertTrue(ShadowDialog.getLatestDialog() instanceof PersonDailySigninDialog); // the day's reward
            ShadowDialog.getLatestDialog().dismiss();
            // The number of dialogs shown so far is noted so that only dialogs from the second
            // opening are checked later.
            int dialogs = ShadowDialog.getShownDialogs().size();

            PersonDailyActivity again = Robolectric.buildActivity(PersonDailyActivity.class).setup().get();
            MySession.waitUntil(() -> !again.getItems().isEmpty());
            // One row means the second opening added no second sign-in.
            assertEquals(1, session.server.store().where("signins", "uid", 10001).size());
            assertEquals(points + 5, session.user.getIntValue("integral"));
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Only the dialogs shown after the first opening are checked, so the first reward does
            // not count.
            assertTrue(shown.subList(dialogs, shown.size()).stream().noneMatch(d -> d instanceof PersonDailySigninDialog)); // no second reward that day
        } finally {
            session.stop();
        }
    }
}
