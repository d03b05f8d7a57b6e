package com.obviren.university.app.app.tab.home.home_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.home.home_fragment.dialog.HomePopDialog;
import com.obviren.university.app.app.tab.home.home_fragment.dialog.NewHandDialog;
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog;
import com.obviren.university.app.util.rx_download.dialog.UpdateDialog;
import com.obviren.university.app.view.TextSwitchView;
import com.zd.university.library.LibraryCallsKt;
import com.zd.university.library.LoadActivityUtil;
import app.prefs.PreferenceStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * The Home tab builds its list from the server's home page: the banners, the type entries, the
 * lecturers and the course groups, under the search hint; the version check offers a newer version; a pull to refresh loads
 * it again with what changed and the lecturers' row shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeFragmentTest {

    @Test
    public void theHomeListComesFromTheServerAndARefreshReloadsIt() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
            HomeFragment home = new HomeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            waitUntil(() -> teachers(home).size() == server.store().list("teachers").size());
            assertEquals("李文静", teachers(home).get(0));
            assertTrue(home.getItems().contains(new HomeV2TitleBean("名师专栏", 8)));
            // the version check answers while the new user's gift is asked for: the server's newer version is offered
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog && d.isShowing()));

            JSONObject teacher = new JSONObject(true);
            teacher.put("teacher_id", 4);
            teacher.put("name", "赵老师");
            server.store().list("teachers").add(teacher);
            home.getUi().getRefreshLayout().autoRefresh();
            waitUntil(() -> teachers(home).contains("赵老师"));
            // the lecturers' row shows the new lecturer, its last card: a person scrolls to the row and swipes
            // it to that card, and again when a later answer of the refresh rebuilds the list
            RecyclerView list = home.getUi().recyclerview;
            waitUntil(() -> {
                int row = 0;
                while (!(home.getItems().get(row) instanceof HomeV2TeachersBean)) row++;
                list.scrollToPosition(row);
                RecyclerView cards = list.findViewById(com.obviren.university.app.R.id.homeTeacherNewRecyclerView);
                if (cards != null) cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
                return shownText(list, "赵老师·");
            });
        } finally {
            server.stop();
        }
    }

    /**
     * The first load offers the new user's gift, one row per gift, over the pop ad: its close gives
     * the gift up, its go takes it (the VIP days are added); the pop ad closes by its button.
     */
    @Test
    public void theNewUsersGiftIsGivenUpOrTakenAndThePopAdClosesByItsButton() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            PreferenceStore prefs = LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication());
            prefs.putString(StorageKeys.token, server.store().issueToken(user));
            LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
            Dialog gift = shown(NewHandDialog.class, null);
            RecyclerView gifts = gift.findViewById(R.id.dialog_home_new_hand_content_recyclerview);
            assertEquals(server.store().list("gifts").size(), gifts.getChildCount());
            for (Object each : server.store().list("gifts")) {
                Screens.assertShown(Screens.withText(gifts, ((JSONObject) each).getString("title")));
            }
            Screens.tap(gift.findViewById(R.id.dialog_home_new_hand_close));
            assertFalse(gift.isShowing());
            waitUntil(() -> prefs.getInt(StorageKeys.sp_key_home_is_new_hand) == 1);
            assertEquals(1, user.getIntValue("received_gift_status"));
            assertEquals(0, user.getLongValue("vip_expire_time"));

            Dialog pop = shown(HomePopDialog.class, null);
            Screens.assertShown(pop.findViewById(R.id.dialog_pop_img));
            Screens.tap(pop.findViewById(R.id.dialog_pop_close_img));
            assertFalse(pop.isShowing());

            // offered anew, as to another new user: the gift taken
            user.put("received_gift_status", 0);
            prefs.putInt(StorageKeys.sp_key_home_is_new_hand, 0);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
            Dialog next = shown(NewHandDialog.class, gift);
            Screens.tapText(next.getWindow().getDecorView(), "立即领取");
            assertFalse(next.isShowing());
            shown(TopUpSuccessDialog.class, null);
            assertEquals(1, user.getIntValue("received_gift_status"));
            assertTrue(user.getLongValue("vip_expire_time") > System.currentTimeMillis() / 1000);
        } finally {
            server.stop();
        }
    }

    /** The search hint turns through the keywords; a reload with fewer of them goes on from its first. */
    @Test
    public void theSearchHintGoesOnWithAShorterKeywordListOfAReload() throws Exception {
        LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
        TextSwitchView hint = new TextSwitchView(host);
        hint.setResources(new String[]{"绘本", "睡眠", "辅食"});
        hint.setTextStillTime(10);
        try {
            waitUntil(() -> "辅食".equals(((TextView) hint.getCurrentView()).getText().toString()));
            hint.setResources(new String[]{"儿歌"});
            waitUntil(() -> "儿歌".equals(((TextView) hint.getCurrentView()).getText().toString()));
        } finally {
            hint.stopTimer();
        }
    }

    private static Dialog shown(Class<? extends Dialog> type, Dialog not) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d != not && d.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d != not && d.isShowing()).findFirst().get();
    }

    private static List<String> teachers(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (Object item : home.getItems()) {
            if (item instanceof HomeV2TeachersBean) {
                for (TeachersBean teacher : ((HomeV2TeachersBean) item).getTeachers()) names.add(teacher.getName());
            }
        }
        return names;
    }

    private static boolean shownText(View view, String start) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && ((TextView) view).getText().toString().startsWith(start)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), start)) return true;
            }
        }
        return false;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
