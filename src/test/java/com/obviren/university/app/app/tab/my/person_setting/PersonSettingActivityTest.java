/*
 * Three tests each open a MySession for uid 10001 and stop it in finally. The rename test walks
 * from the settings screen to the info page and the name screen. It hands the name screen's result
 * back to the info page by hand and waits for the user's stored name to change. The phone test
 * requests an SMS code and checks that a wrong code is refused with a toast. It then submits the
 * stored code and waits for the token in preferences to be cleared. The sex test picks value 0 in
 * the picker dialog, presses its confirm button, and checks the gender code stored and the label
 * shown.
 */
package com.obviren.university.app.app.tab.my.person_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import app.prefs.PreferenceStore;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.my.person_setting.modify_phone.ModifyPhoneActivity;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.PersonalInfoActivity;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name.ModifyNameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal settings load the profile; its info page renames the account through the name screen; the phone screen needs a sent code; the sex picker sends the code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonSettingActivityTest {
    @Test
    public void renamesTheAccount() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonSettingActivity setting = Robolectric.buildActivity(PersonSettingActivity.class).setup().visible().get();
            // The test waits until the settings screen has a result intent before tapping through
            // to the info page.
            MySession.waitUntil(() -> setting.getResultIntent() != null);
            Screens.tap(setting.ui.personalInfoLayout);
            Intent info = shadowOf(setting).getNextStartedActivity();
            assertEquals(PersonalInfoActivity.class.getName(), info.getComponent().getClassName());

            // Built from the started intent so the info page gets the extras the settings screen
            // put in it. It is not made visible, since only its methods are called.
            PersonalInfoActivity infoPage = Robolectric.buildActivity(PersonalInfoActivity.class, info).setup().get();
            infoPage.onModifyName();
            // The name screen is started for a result, so it is taken with
            // getNextStartedActivityForResult, and the same intent is later used to answer it.
            ShadowActivity.IntentForResult forName = shadowOf(infoPage).getNextStartedActivityForResult();
            ActivityController<ModifyNameActivity> nameController = Robolectric.buildActivity(ModifyNameActivity.class, forName.intent).setup();
            ModifyNameActivity name = nameController.get();
            name.ui.nameEt.setText("豆豆爸爸");
            name.onCarryOut();
            // Activities built separately by Robolectric do not pass results to each other. The
            // name screen's result code and data are therefore delivered to the info page with
            // receiveResult, which is what leads to the rename being sent.
            shadowOf(infoPage).receiveResult(forName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
            // The rename reaches the user asynchronously, so the test waits for the new name
            // before asserting it.
            MySession.waitUntil(() -> "豆豆爸爸".equals(session.user.getString("name")));
            assertEquals("豆豆爸爸", session.user.getString("name"));
        } finally {
            session.stop();
        }
    }

    @Test
    public void changesThePhoneNumberWithItsCode() throws Exception {
        MySession session = new MySession(10001);
        try {
            // Opened on the test application so the value under StorageKeys.token can be read once
            // the change is done.
            PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
            ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
            modify.ui.edittextPhone.setText("13800000009");
            // requestSmsCode is called on the ui object directly. The issued code is not known in
            // advance, so the wait reads the sms_codes table until a row exists for the number.
            modify.ui.requestSmsCode();
            MySession.waitUntil(() -> !session.server.store().where("sms_codes", "mobile", "13800000009").isEmpty());
            // A fixed code, which the check below expects to be refused.
            modify.ui.edittextCode.setText("1234");
            modify.ui.submitModify();
            // Read right after submit, without waiting, so the refusal must happen within the
            // call.
            assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());

            // The correct code is read back from the first stored row for that number.
            modify.ui.edittextCode.setText(session.server.store().where("sms_codes", "mobile", "13800000009").get(0).getString("code"));
            modify.ui.submitModify();
            // The wait ends once the stored token string is empty.
            MySession.waitUntil(() -> prefs.getString(StorageKeys.token).isEmpty());
            assertEquals("", prefs.getString(StorageKeys.token)); // signed out, to sign in with the new number
        } finally {
            session.stop();
        }
    }

    @Test
    public void theSexPickerSendsTheCode() throws Exception {
        MySession session = new MySession(10001);
        try {
            PersonSettingActivity setting = Robolectric.buildActivity(PersonSettingActivity.class).setup().visible().get();
            MySession.waitUntil(() -> setting.getResultIntent() != null);
            Screens.tap(setting.ui.personalInfoLayout);
            // The info page is built from the settings screen's started intent, as in the rename
            // test.
            PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            info.onModifySexBt();
            // The picker lives in a dialog, not an activity, so its views are searched from the
            // latest dialog's decor view.
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            MySession.find(picker, NumberPicker.class).setValue(0); // 男
            // The confirm button is found among the touchable views by its label and clicked, so
            // no view id is needed.
            for (View v : picker.getTouchables()) {
                if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
            }
            // Picker value 0 ends up as gender "1" on the server, while the screen keeps showing
            // the label.
            MySession.waitUntil(() -> "1".equals(session.user.getString("gender")));
            assertEquals("1", session.user.getString("gender")); // the label goes out as its code
            assertEquals("男", info.ui.sexTv.getText().toString());
        } finally {
            session.stop();
        }
    }
}
