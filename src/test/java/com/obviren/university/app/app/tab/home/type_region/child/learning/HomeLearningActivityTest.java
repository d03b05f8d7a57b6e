/*
 * Checks the learning-now screen against a StandInServer, signed in with a token issued by the
 * store. The first test compares the listed items with the user's learning rows in the store,
 * checks the grid cell's title width and checks that a tap starts CourseDetailsActivity. The
 * second test adds rows to the store, waits for a first page of 10, then calls the refresh
 * layout's load-more listener through reflection and expects 12 items in all.
 */
package com.obviren.university.app.app.tab.home.type_region.child.learning;

import static com.obviren.university.app.app.tab.home.home_fragment.HomeFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** "Learning now" lists the courses the signed-in account is studying. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeLearningActivityTest {

    @Test
    public void theAccountsCoursesInStudyAreListed() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            HomeLearningActivity learning = Robolectric.buildActivity(HomeLearningActivity.class).setup().get();
            waitUntil(() -> !learning.getItems().isEmpty());
            // The count must match the store's learning rows for this uid, so with few rows the
            // first page holds all of them.
            assertEquals(server.store().where("learning", "uid", user.get("uid")).size(), learning.getItems().size());
            assertEquals("经典儿歌50首", ((HomeV2ZzxBean) learning.getItems().get(0)).getCourseTitle());
            // a cell of the two-column grid gives its title the cell's width, and a tap opens the course
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Child 0 is the first grid cell, read after the 100 ms of looper time above has let
            // the grid lay out.
            android.view.View cell = learning.ui.recyclerView.getChildAt(0);
            android.view.View title = Screens.withText(cell, "经典儿歌50首");
            // In a two-column grid, a title container wider than half the cell shows it spans the
            // cell rather than a half of it.
            assertTrue(((android.view.View) title.getParent()).getWidth() > cell.getWidth() / 2);
            Screens.tapText(learning.getWindow().getDecorView(), "经典儿歌50首");
            assertEquals(CourseDetailsActivity.class.getName(), shadowOf(learning).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loadingMoreBringsTheSecondPage() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // Adds ten learning rows built from the user's first one, so the list spills past one
            // page.
            for (int i = 0; i < 10; i++) server.store().add("learning", new JSONObject(server.store().first("learning", "uid", user.get("uid"))));
            HomeLearningActivity learning = Robolectric.buildActivity(HomeLearningActivity.class).setup().get();
            waitUntil(() -> learning.getItems().size() == 10);
            // The private listener field is read by reflection, which calls load-more directly
            // without a pull gesture. getDeclaredField throws if the library has no field by this
            // name.
            java.lang.reflect.Field pull = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            pull.setAccessible(true);
            ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) pull.get(learning.ui.smartRefreshLayout)).onLoadMore(learning.ui.smartRefreshLayout);
            // Starting from the 10 items of the first page, load-more must append two more for a
            // total of 12.
            waitUntil(() -> learning.getItems().size() == 12);
        } finally {
            server.stop();
        }
    }
}
