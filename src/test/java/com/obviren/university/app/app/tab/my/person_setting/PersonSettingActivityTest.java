package com.obviren.university.app.app.tab.my.person_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.PersonalInfoActivity;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name.ModifyNameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Personal settings load the profile; its info page renames the account through the name screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonSettingActivityTest {
    @Test
    public void renamesTheAccount() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonSettingActivity setting = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
            MySession.waitUntil(() -> setting.getResultIntent() != null);
            setting.onPersonalInfoBT();
            Intent info = shadowOf(setting).getNextStartedActivity();
            assertEquals(PersonalInfoActivity.class.getName(), info.getComponent().getClassName());

            PersonalInfoActivity infoPage = Robolectric.buildActivity(PersonalInfoActivity.class, info).setup().get();
            infoPage.onModifyName();
            ShadowActivity.IntentForResult forName = shadowOf(infoPage).getNextStartedActivityForResult();
            ActivityController<ModifyNameActivity> nameController = Robolectric.buildActivity(ModifyNameActivity.class, forName.intent).setup();
            ModifyNameActivity name = nameController.get();
            name.ui.nameEt.setText("豆豆爸爸");
            name.onCarryOut();
            shadowOf(infoPage).receiveResult(forName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
            MySession.waitUntil(() -> "豆豆爸爸".equals(session.user.getString("name")));
            assertEquals("豆豆爸爸", session.user.getString("name"));
        } finally {
            session.stop();
        }
    }
}
