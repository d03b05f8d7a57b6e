/*
 * Checks the Family tab of MainActivity against a StandInServer. The tab is chosen by tapping its
 * layout. The pager's recommend and category pages are then polled through page until the visible
 * page has loaded enough items. The "更多" button of the most popular title row starts
 * WelcomeListActivity, which is built from that intent and polled until it loads. waitFor drives
 * the main looper and sleeps between polls, so the app's requests can complete.
 */
package com.obviren.university.app.app.tab.family;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.obviren.university.app.R;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.app.tab.family.category.CategoryBean;
import com.obviren.university.app.app.tab.family.category.CategoryFragment;
import com.obviren.university.app.app.tab.family.recommend.RecommendFragment;
import com.obviren.university.app.app.tab.family.recommend.welcome_list.WelcomeListActivity;
import com.obviren.university.app.app.tab.family.recommend.welcome_list.WelcomeListTopBean;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandInServer;

/** The Family tab against the stand-in server: its recommend feed, a category page and the most popular list. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTabTest {

    @Test
    public void familyTabShowsTheFeedACategoryAndTheMostPopularList() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // Built with no intent; the tab switch happens by tap, not by any start argument.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.tap(main.findViewById(R.id.mainFamilyLayout));
            FamilyFragment family = main.getFramilyFragment();

            // headline, most popular and newest courses: the six family courses of the server, newest first
            RecommendFragment recommend = waitFor(() -> page(family, RecommendFragment.class, f -> f.getItems().size() > 4));
            // Item 0 is the headline title and item 2 the most popular title. The feed holds 11
            // items, and item 5 is the course with id 106.
            assertEquals("小艾头条", ((FamilyTitle) recommend.getItems().get(0)).getTitle());
            assertEquals("最受欢迎榜", ((FamilyTitle) recommend.getItems().get(2)).getTitle());
            assertEquals(11, recommend.getItems().size());
            assertEquals(106, ((FamilyCourseBean) recommend.getItems().get(5)).getCourseId());

            // 亲子关系 (group 9): its title row and its two courses
            ((ViewPager) family.getView().findViewById(R.id.framily_viewpage)).setCurrentItem(1);
            // Switching to page 1 is waited on until the category page is the visible one and
            // holds three items, with a CategoryBean at index 1.
            CategoryFragment category = waitFor(() -> page(family, CategoryFragment.class, f -> f.getItems().size() == 3));
            assertTrue(category.getItems().get(1) instanceof CategoryBean);

            // "更多" beside 最受欢迎榜 opens the whole list, ranked by popularity
            ((ViewPager) family.getView().findViewById(R.id.framily_viewpage)).setCurrentItem(0);
            // Runs the queued page switch back to 0 before the recommend rows are read.
            idle();
            RecyclerView rows = recommend.getView().findViewById(R.id.baseRecyclerView);
            // Adapter position 2 is the most popular title row asserted above.
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
            // the tap would then fail.
            Screens.tap(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_framily_title_adapter_more));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WelcomeListActivity.class.getName(), next.getComponent().getClassName());
            WelcomeListActivity list = Robolectric.buildActivity(WelcomeListActivity.class, next).setup().get();
            // The ternary maps "not loaded yet" to null, which is the value waitFor keeps polling
            // on.
            waitFor(() -> list.getItems().size() > 1 ? list : null);
            // Seven items, with the first ranked course, id 105, at index 1.
            assertEquals(7, list.getItems().size());
            assertEquals(105, ((WelcomeListTopBean) list.getItems().get(1)).getCourseId());
        } finally {
            server.stop();
        }
    }

    /**
     * Only pages whose user-visible hint is true are accepted, so a page the pager has loaded but
     * not shown is skipped even when its items are ready.
     */
    private static <T extends Fragment> T page(FamilyFragment family, Class<T> type, java.util.function.Predicate<T> ready) {
        for (Fragment f : family.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && ready.test(type.cast(f))) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 20 seconds of wall time. Each round runs the main looper first, then returns
     * the first non-null value, or sleeps 50 ms so that background work can move on.
     */
    private static <T> T waitFor(Supplier<T> found) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when found never gave a value before the deadline.
        throw new AssertionError("timed out");
    }
}
