/*
 * Checks the baby list and its flows for account 10001, with a fresh session opened before each
 * test and stopped after it. The first test counts the account's babies in the server store. It
 * then goes from the list's add card to the sex screen and on to the add screen, and checks that a
 * submit without a name changes nothing while a named boy is stored with gender "1". The second
 * test adds a girl as a non-default baby, makes her the default, then deletes baby 1 through the
 * confirm dialog. The third test renames baby 1 through the personal info and name screens.
 */
package com.obviren.university.app.app.tab.my.person_baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_baby.baby_add.BabyAddActivity;
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.PersonalInfoActivity;
import com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name.ModifyNameActivity;
import com.obviren.university.app.view.dialog.exit.ExitDialog;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The babies list from the server, then a boy added through the sex screen: no name is refused; another baby made the default, the first deleted; a baby renamed from its card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonBabyListActivityTest {
    /**
     * The session holds the account's user record and the server whose store each test reads and
     * changes.
     */
    private MySession session;

    @Before
    public void signIn() throws Exception {
        session = new MySession(10001);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listsTheBabiesAndAddsOneOnlyWithAName() throws Exception {
        List<JSONObject> babies = session.server.store().where("babies", "uid", 10001);
        // The count is taken before the list opens, so later checks can tell whether a baby was
        // added.
        int before = babies.size();
        PersonBabyListActivity list = Robolectric.buildActivity(PersonBabyListActivity.class).setup().visible().get();
        // The list is ready once it holds before + 1 children.
        MySession.waitUntil(() -> list.ui.recyclerView.getChildCount() == before + 1); // the babies and the add card
        // The add card sits after the babies at index before, and the tap goes to the ImageView
        // inside it.
        View addCard = MySession.find(list.ui.recyclerView.getChildAt(before), ImageView.class);
        Screens.tap(addCard);
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(BabySexActivity.class.getName(), pick.getComponent().getClassName());

        BabySexActivity sex = Robolectric.buildActivity(BabySexActivity.class, pick).setup().get();
        // Choosing boy is what makes the stored gender "1".
        sex.onBoyBaby();
        Intent next = shadowOf(sex).getNextStartedActivity();
        BabyAddActivity add = Robolectric.buildActivity(BabyAddActivity.class, next).setup().get();
        add.onSubmitBaby();
        assertEquals("小名不可以不填呐", ShadowToast.getTextOfLatestToast());
        // The refused submit must not add a row, so the count stays at before.
        assertEquals(before, session.server.store().where("babies", "uid", 10001).size());

        add.ui.nameEt.setText("小豆");
        // A birth date is set along with the name so the second submit can go through.
        add.setBrity("2020-01-02");
        add.onSubmitBaby();
        MySession.waitUntil(() -> session.server.store().where("babies", "uid", 10001).size() == before + 1);
        List<JSONObject> after = session.server.store().where("babies", "uid", 10001);
        // The new baby is taken to be the last row the store returns for the account.
        JSONObject added = after.get(after.size() - 1);
        assertEquals("小豆", added.getString("name"));
        assertEquals("1", added.getString("gender"));
    }

    @Test
    public void makesAnotherBabyTheDefaultAndDeletesTheFirst() throws Exception {
        JSONObject girl = new JSONObject();
        girl.put("uid", 10001);
        girl.put("name", "小米");
        girl.put("gender", "2");
        girl.put("birth", "2022-02-02");
        // The avatar is copied from baby 1 so the new row has a real avatar value.
        girl.put("avatar", session.server.store().first("babies", "id", 1).getString("avatar"));
        // An is_default of 2 marks a baby that is not the default; after the switch the girl holds
        // 1 and baby 1 holds 2.
        girl.put("is_default", 2);
        // The store's add returns the id of the new row, which is used for the default request and
        // the lookups.
        int girlId = session.server.store().add("babies", girl);
        PersonBabyListActivity list = Robolectric.buildActivity(PersonBabyListActivity.class).setup().get();
        // Two items are expected: baby 1 and the girl just added.
        MySession.waitUntil(() -> list.adapter.getItems2().size() == 2);

        list.onRequestBabyDefault(String.valueOf(girlId), 2);
        MySession.waitUntil(() -> session.server.store().first("babies", "id", girlId).getIntValue("is_default") == 1);
        assertEquals(1, session.server.store().first("babies", "id", girlId).getIntValue("is_default"));
        assertEquals(2, session.server.store().first("babies", "id", 1).getIntValue("is_default"));

        // This only opens the confirm dialog, and nothing is deleted until its callback runs.
        list.onRequestBabyDelete("1");
        ((ExitDialog) ShadowDialog.getLatestDialog()).getCallback().onCancel(); // the dialog's delete button
        MySession.waitUntil(() -> list.adapter.getItems2().size() == 1);
        assertEquals(1, list.adapter.getItems2().size());
        // The store's first returns null once the row is gone.
        assertNull(session.server.store().first("babies", "id", 1));
    }

    @Test
    public void renamesABabyFromItsCard() throws Exception {
        PersonBabyListActivity list = Robolectric.buildActivity(PersonBabyListActivity.class).setup().get();
        MySession.waitUntil(() -> list.adapter.getItems2().size() == 1);
        list.onRequestBabyEdit(list.adapter.getItems2().get(0));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        info.onModifyName();
        // The name screen is opened for a result, so its result has to be handed back to the info
        // screen.
        ShadowActivity.IntentForResult forName = shadowOf(info).getNextStartedActivityForResult();
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, forName.intent).setup().get();
        name.ui.nameEt.setText("豆豆宝");
        name.onCarryOut();
        // Delivering the name screen's result code and intent to the info screen is what makes it
        // send the rename.
        shadowOf(info).receiveResult(forName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        MySession.waitUntil(() -> "豆豆宝".equals(session.server.store().first("babies", "id", 1).getString("name")));
        assertEquals("豆豆宝", session.server.store().first("babies", "id", 1).getString("name"));
        assertEquals("豆豆妈妈", session.user.getString("name")); // the baby's, not the account's
    }
}
