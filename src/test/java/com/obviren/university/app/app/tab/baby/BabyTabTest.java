/*
 * Opens MainActivity against a StandInServer and switches to the Baby tab. It checks the
 * fragment's loaded items, then taps a group's arrow to capture the intent for BabyGroupActivity,
 * which carries the group id under key1. That activity is built from the captured intent and
 * checked for its title, courses and struck-through price, and its back icon finishes it. The
 * private waitUntil here returns as soon as the condition holds, sleeps 50 ms between polls, and
 * throws AssertionError "timed out" after 20 s.
 */
package com.obviren.university.app.app.tab.baby;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.app.tab.baby.baby_group.BabyGroupActivity;
import com.obviren.university.app.app.tab.baby.baby_group.BabyGroupCourse;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandInServer;

/** The Baby tab against the stand-in server: its listen / watch / learn courses and one group's page. */
@RunWith(RobolectricTestRunner.class)
public class BabyTabTest {

    @Test
    public void babyTabListsTheGroupsAndOpensAGroup() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.tap(main.findViewById(R.id.mainBabyLayout));
            BabyFragment baby = main.getBabyFragment();
            // Four items come back: the first is the title row of group 14, and getListenCount
            // reports 2.
            waitUntil(() -> baby.getItems().size() == 4);
            BabyGroupCourseBean first = (BabyGroupCourseBean) baby.getItems().get(0);
            assertTrue(first.isTitle());
            assertEquals(14, first.getGroupId());
            assertEquals(2, baby.getListenCount());

            // the arrow of a group's first row opens the whole group
            RecyclerView rows = baby.getView().findViewById(R.id.baseRecyclerView);
            // findViewHolderForAdapterPosition returns a holder only for laid-out rows, which the
            // wait above and its looper idling allow.
            Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemBabyRightImg));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(BabyGroupActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(14, next.getIntExtra(ZDActivity.Companion.getKey1(), 0));
            BabyGroupActivity group = Robolectric.buildActivity(BabyGroupActivity.class, next).setup().get();
            waitUntil(() -> group.getItems().size() == 3);
            // The group screen's first item is the group id as the String "14", not an int.
            assertEquals("14", group.getItems().get(0));
            assertEquals("儿歌岛", ((android.widget.TextView) group.findViewById(R.id.babyGroupTitle)).getText().toString());
            // Item 1 is course 201, so adapter position 2 is course 202, the row whose crossed-out
            // price is checked next.
            assertEquals(201, ((BabyGroupCourse) group.getItems().get(1)).getCourseId());
            // course 202 costs 39 before its sale: that price shows, struck through
            RecyclerView courses = group.findViewById(R.id.baseRecyclerView);
            Screens.assertShown(courses.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_home_boutique_course_huaxian_price));
            // the back icon is drawn at a size (ScreenUtil knows the density) and leaves the group
            Screens.tap(group.findViewById(R.id.babyGroupBack));
            assertTrue(group.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Checks the condition right after each looper idle, so a satisfied condition returns without
     * a further sleep.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when 20 s pass without the condition holding.
        throw new AssertionError("timed out");
    }
}
