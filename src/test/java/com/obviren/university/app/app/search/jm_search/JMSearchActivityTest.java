/*
 * Drives the search screens against a StandInServer that each test starts and stops in finally, so
 * a failed assertion still frees it. The first test types a word, fires the search action, and
 * checks the sectioned result list and the history entry. It then follows a header's more link to
 * JMSecondaryActivity, building that screen from the captured intent. The second test opens the
 * secondary screen directly, stops the server and fires load-more by reflection, so that page
 * fails. Both wait on asynchronous answers through the shared waitUntil.
 */
package com.obviren.university.app.app.search.jm_search;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.search.jm_search.bean.JMSearchChapterBean;
import com.obviren.university.app.app.search.jm_search.bean.JMSearchCourseBean;
import com.obviren.university.app.app.search.jm_search.bean.JMSearchTitleBean;
import com.obviren.university.app.app.search.jm_search.secondary.JMSecondaryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * A search lists the matching courses, articles and chapters under their headers and goes into the
 * history; a header's "more" opens the secondary search of that section for the same word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JMSearchActivityTest {

    @Test
    public void aWordListsItsSectionsKeepsItInHistoryAndMoreOpensTheSection() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            // Must come before the activity is built, so its requests go to this server.
            server.pointAppAt();
            JMSearchActivity search = Robolectric.buildActivity(JMSearchActivity.class).setup().get();
            search.ui.getSearchEdittext().setText("亲子");
            // Sends the action the keyboard's search key would send, which starts the search
            // request.
            search.ui.getSearchEdittext().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The answer arrives asynchronously, so the list is polled instead of read at once.
            waitUntil(() -> !search.getItems().isEmpty());

            assertEquals(View.VISIBLE, search.ui.rcLayout.getVisibility());
            assertEquals("亲子", search.getHistroyBean().getSearchList().get(0));
            JMSearchTitleBean header = (JMSearchTitleBean) search.getItems().get(0);
            // Type 1 is the header the secondary screen also starts with, as checked below.
            assertEquals(1, header.getType());
            JMSearchCourseBean course = (JMSearchCourseBean) search.getItems().get(1);
            assertTrue(course.getTitle().contains("亲子") || course.getTagName().contains("亲子"));
            assertTrue(search.getItems().stream().anyMatch(item -> item instanceof JMSearchChapterBean));

            RecyclerView list = search.ui.dataRecyclerView;
            // The header row must be laid out and its more view showing before it can be tapped.
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_search_title_adapter_more).isShown());
            Screens.tap(list.getChildAt(0).findViewById(R.id.item_search_title_adapter_more));
            // Robolectric only records the started intent, so the secondary screen is built from
            // it by hand.
            Intent more = shadowOf(search).getNextStartedActivity();
            assertEquals(JMSecondaryActivity.class.getName(), more.getComponent().getClassName());

            JMSecondaryActivity section = Robolectric.buildActivity(JMSecondaryActivity.class, more).setup().get();
            waitUntil(() -> !section.getItems().isEmpty());
            assertEquals(1, ((JMSearchTitleBean) section.getItems().get(0)).getType());
            // The secondary list holds one header plus every matching row, so size minus one
            // equals the header's total text: a total of "5" means 6 items.
            assertEquals(header.getTotal(), String.valueOf(section.getItems().size() - 1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsAndLoadsThatPageAgain() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), JMSecondaryActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 3).putExtra(ZDActivity.Companion.getKey2(), "");
            JMSecondaryActivity section = Robolectric.buildActivity(JMSecondaryActivity.class, intent).setup().get();
            waitUntil(() -> !section.getItems().isEmpty());
            int rows = section.getItems().size();
            // More than one page must exist, or load-more would have no next page to ask for.
            assertTrue(section.getMaxPage() > 1);

            // The list has no load-more footer here, so the pull's listener is called as a fling
            // to the bottom would call it; the server is down, so that page fails.
            server.stop();
            // SmartRefreshLayout keeps its listener in a private field, so this depends on the
            // library's field name mLoadMoreListener.
            Field pull = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            pull.setAccessible(true);
            ((OnLoadMoreListener) pull.get(section.ui.secondarySmart)).onLoadMore(section.ui.secondarySmart);
            // After the failure the page counter is back at 1, the last page loaded, so the next
            // pull asks for page 2 again.
            waitUntil(() -> section.getPage() == 1);

            assertEquals(rows, section.getItems().size());
            assertTrue(section.ui.secondaryRecy.isShown());
        } finally {
            // Stopping again in finally covers a failure before the server was stopped above.
            server.stop();
        }
    }

    /**
     * Polls for up to 20 s of wall time. Each round idles the main looper so posted callbacks run,
     * then sleeps 20 ms so network threads progress. On timeout the final assertTrue fails with no
     * message.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
