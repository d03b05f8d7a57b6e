package com.obviren.university.app.app.tab.my.person_thehost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_thehost.host_data.TheHostDataActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host page lists the host's coming and past lives; a past live's data button opens its figures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonTheHostActivityTest {
    @Test
    public void showsThePastLiveFigures() throws Exception {
        MySession session = new MySession(10002);
        try {
            session.user.put("master_id", 1); // the lecturer of lives 301 and 304
            PersonTheHostActivity host = Robolectric.buildActivity(PersonTheHostActivity.class).setup().visible().get();
            MySession.waitUntil(() -> host.findViewById(R.id.hostHistoryData) != null);
            assertEquals("宝宝夜醒怎么办", ((TextView) host.findViewById(R.id.hostLiveTitle)).getText().toString());
            host.findViewById(R.id.hostHistoryData).performClick();
            Intent data = shadowOf(host).getNextStartedActivity();
            TheHostDataActivity figures = Robolectric.buildActivity(TheHostDataActivity.class, data).setup().get();
            assertEquals("9870", ((TextView) figures.findViewById(R.id.personLiveDataNum)).getText().toString());
        } finally {
            session.stop();
        }
    }
}
