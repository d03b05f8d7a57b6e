package com.obviren.university.app.app.tab.my.my_adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MyFragment;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity;
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectActivity;
import com.obviren.university.app.app.tab.my.person_general.PersonGeneralActivity;
import com.obviren.university.app.app.tab.my.person_partner.SelsaRixActivity;
import com.obviren.university.app.app.tab.my.setting.SettingActivity;
import com.zd.university.library.LoadActivityUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The My tab's entries of a signed-in account (a partner) open their screens with the keys the screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyGeneralItemBinderTest {
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MySession session = new MySession(10001);
        try {
            LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().visible().get();
            MyFragment my = new MyFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
            RecyclerView list = MySession.find(my.getView(), RecyclerView.class);
            MySession.waitUntil(() -> list.getAdapter().getItemCount() == 2);
            list.scrollToPosition(1); // the entries, below the header
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            host.findViewById(R.id.item_my_adapter_general_my_baby_layout).performClick();
            assertEquals(PersonBabyListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            host.findViewById(R.id.item_my_adapter_general_colltion).performClick();
            Intent collect = shadowOf(host).getNextStartedActivity();
            assertEquals(PersonCollectActivity.class.getName(), collect.getComponent().getClassName());
            assertEquals(1, collect.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            host.findViewById(R.id.item_my_adapter_general_history).performClick();
            Intent history = shadowOf(host).getNextStartedActivity();
            assertEquals(PersonGeneralActivity.class.getName(), history.getComponent().getClassName());
            assertEquals(2, history.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            host.findViewById(R.id.my_setting_img).performClick();
            assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

            // a partner (合伙人) has the team row in place of the scholarship one
            assertEquals(View.GONE, host.findViewById(R.id.item_my_adapter_general_scholarship_layout).getVisibility());
            host.findViewById(R.id.item_my_adapter_general_team_layout).performClick();
            assertEquals(SelsaRixActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        } finally {
            session.stop();
        }
    }
}
