/*
 * Checks the offline download screens against the download database. Before each test, the
 * download store and download manager singletons are cleared by reflection. Each test then saves
 * course and chapter rows through DownloadDbUtil, builds PersonOfflineActivity and reaches the
 * downloaded or downloading fragment's RecyclerView through the helpers at the end. Temporary
 * files serve as chapter paths, so each delete is checked both in the database and on disk. The
 * last test checks that a row rebound to another chapter no longer follows the running download's
 * progress.
 */
package com.obviren.university.app.app.tab.my.person_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.download_service.DownloadConfig;
import com.obviren.university.app.app.download_service.DownloadHelper;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.DownloadedFragment;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloading.DownloadingFragment;
import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.DownloadManager;
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;
import com.zd.university.library.rx.RxUtil;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A finished download in the database shows on the offline page and a tap opens its chapters, whose list deletes it with its file; the downloading page deletes just the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonOfflineActivityTest {
    @Before
    public void newDownloadStore() throws Exception {
        // One download store and one download queue per run of the program.
        for (Class<?> single : new Class<?>[] {DownloadDbUtil.class, DownloadManager.class}) {
            // Setting the static instance field to null drops the instance, and what it held, left
            // by the previous test.
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            // setAccessible lets reflection write the field even if it is not public; the null
            // target in set works because the field is static.
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void listsTheDownloadAndDeletesIt() throws Exception {
        // A real temporary file serves as the chapter's path, so deletion shows as the file no
        // longer existing.
        File file = File.createTempFile("chapter42", ".mp3");
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        // Course 7 with chapter 42 in FINISH state and 2048 of 2048 bytes stored makes one
        // finished download for that course.
        store.saveDownInfoResult(new DownInfoResult(7L, "cover.png", "Course", "Sub", false, "Teacher", "Lecturer"));
        store.saveDownInfo(new DownInfo(42L, 7L, file.getPath(), 2048L, 2048L, 6, DownState.FINISH.getState(),
                "http://localhost/a.mp3", false, "http://localhost/a.mp3", 2048, 60, 42, 0, 0, 1, 0, "Chapter 1", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        // downloaded gives -1 until the fragment's list and adapter exist, and the adapter count
        // after that.
        MySession.waitUntil(() -> downloaded(offline) == 1);
        RecyclerView rows = downloadedList(offline);
        MySession.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown());
        Screens.tap(rows.getChildAt(0)); // the downloaded course opens its chapters
        Intent intent = shadowOf(offline).getNextStartedActivity();
        assertEquals(DownloadedChapterActivity.class.getName(), intent.getComponent().getClassName());
        // Key2 carries course id 7, and the chapters screen built from this intent then lists that
        // course's single chapter.
        assertEquals(7, intent.getIntExtra(ZDActivity.Companion.getKey2(), 0));

        DownloadedChapterActivity chapters = Robolectric.buildActivity(DownloadedChapterActivity.class, intent).setup().visible().get();
        assertEquals(1, chapters.getListDataInfo().size());
        Screens.tap(chapters.ui.editTextView); // edit, select all, delete
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the edit bar is laid out
        Screens.tap(chapters.ui.selectAllLayout);
        Screens.tap(chapters.ui.deleteAllLauout);
        // The screen's list, the file and the database row are all checked, because each one is a
        // separate place the chapter lives.
        assertEquals(0, chapters.getListDataInfo().size());
        assertFalse(file.exists());
        assertNull(store.queryDownInfo(42L));
    }

    @Test
    public void deletesTheFilesOfTheSelectedDownloadedCourseOnly() throws Exception {
        File first = File.createTempFile("chapter61", ".mp3");
        File second = File.createTempFile("chapter71", ".mp3");
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        store.saveDownInfoResult(new DownInfoResult(6L, "cover.png", "Course 6", "Sub", false, "Teacher", "Lecturer"));
        store.saveDownInfoResult(new DownInfoResult(7L, "cover.png", "Course 7", "Sub", false, "Teacher", "Lecturer"));
        // Two courses with one finished chapter each, stored in the files first and second, so
        // that deleting course 6 can be told apart from course 7.
        store.saveDownInfo(new DownInfo(61L, 6L, first.getPath(), 2048L, 2048L, 6, DownState.FINISH.getState(),
                "http://localhost/d.mp3", false, "http://localhost/d.mp3", 2048, 60, 61, 0, 0, 1, 0, "Chapter 1", true, 1));
        store.saveDownInfo(new DownInfo(71L, 7L, second.getPath(), 2048L, 2048L, 6, DownState.FINISH.getState(),
                "http://localhost/e.mp3", false, "http://localhost/e.mp3", 2048, 60, 71, 0, 0, 1, 0, "Chapter 1", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        MySession.waitUntil(() -> downloaded(offline) == 2);
        Screens.tap(offline.ui.rightTv); // edit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the select boxes and edit bar are laid out
        RecyclerView rows = downloadedList(offline);
        // The row for Course 6 is found by its title text, so the check does not depend on the
        // position it is bound at.
        for (int i = 0; i < rows.getChildCount(); i++) { // select course 6 only
            if ("Course 6".equals(((TextView) rows.getChildAt(i).findViewById(R.id.itemDownloadedTitle)).getText().toString())) {
                Screens.tap(rows.getChildAt(i).findViewById(R.id.itemDownloadedSelect));
            }
        }
        // Only course 6's box is selected, so chapter 61 and its file must go while 71 and its
        // file stay.
        Screens.tap(offline.ui.deleteAllLauout);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertNull(store.queryDownInfo(61L));
        assertTrue(second.exists());
        assertNotNull(store.queryDownInfo(71L));
    }

    @Test
    public void deletesOnlyTheSelectedDownloadInProgress() throws Exception {
        File first = File.createTempFile("chapter51", ".mp3");
        File second = File.createTempFile("chapter52", ".mp3");
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        // Two paused chapters of course 8, each with 100 of 2048 bytes, which list on the
        // downloading page rather than the downloaded one.
        store.saveDownInfo(new DownInfo(51L, 8L, first.getPath(), 2048L, 100L, 6, DownState.PAUSE.getState(),
                "http://localhost/b.mp3", false, "http://localhost/b.mp3", 2048, 60, 51, 0, 0, 1, 0, "Chapter 1", true, 1));
        store.saveDownInfo(new DownInfo(52L, 8L, second.getPath(), 2048L, 100L, 6, DownState.PAUSE.getState(),
                "http://localhost/c.mp3", false, "http://localhost/c.mp3", 2048, 60, 52, 0, 0, 1, 0, "Chapter 2", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        Screens.tap(offline.ui.exchangeTv); // the downloading page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        offline.ui.viewpage.computeScroll(); // as drawing does: the pager's scroll reaches the page
        Screens.tap(offline.ui.rightTv); // edit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the select boxes and edit bar are laid out
        RecyclerView list = downloading(offline);
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the first row's box is selected; the assertions expect that row to be chapter 51,
        // the first one saved.
        Screens.tap(list.getChildAt(0).findViewById(R.id.itemDownloadingSelect));
        Screens.tap(offline.ui.deleteAllLauout);
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter drops to one item, and only the first file and its record are gone.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(first.exists());
        assertNull(store.queryDownInfo(51L));
        assertTrue(second.exists());
        assertNotNull(store.queryDownInfo(52L));
    }

    @Test
    public void aPausedDownloadShowsItsPartOnTheBar() throws Exception {
        // A paused chapter with 512 of its 2048 bytes stored.
        DownloadDbUtil.getInstance().saveDownInfo(new DownInfo(53L, 8L, File.createTempFile("chapter53", ".mp3").getPath(), 2048L, 512L, 6,
                DownState.PAUSE.getState(), "http://localhost/f.mp3", false, "http://localhost/f.mp3", 2048, 60, 53, 0, 0, 1, 0, "Chapter 3", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        Screens.tap(offline.ui.exchangeTv); // the downloading page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        offline.ui.viewpage.computeScroll();
        ProgressBar bar = downloading(offline).getChildAt(0).findViewById(R.id.itemDownloadProgressBar);
        Screens.assertShown(bar);
        // 100 * progress / max gives a percentage whatever max the bar uses: 512 of 2048 bytes is
        // a quarter, so 25.
        assertEquals(25, 100 * bar.getProgress() / bar.getMax()); // 512 of 2048 bytes
    }

    @Test
    public void aRowRecycledFromTheRunningDownloadTakesNoMoreOfItsProgress() throws Exception {
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        // Chapter 54 in DOWN state and chapter 55 in WAIT, both at 0 of 2048 bytes, give one
        // running row and one waiting row.
        store.saveDownInfo(new DownInfo(54L, 8L, File.createTempFile("chapter54", ".mp3").getPath(), 2048L, 0L, 6, DownState.DOWN.getState(),
                "http://localhost/g.mp3", false, "http://localhost/g.mp3", 2048, 60, 54, 0, 0, 1, 0, "Chapter 4", true, 1));
        store.saveDownInfo(new DownInfo(55L, 8L, File.createTempFile("chapter55", ".mp3").getPath(), 2048L, 0L, 6, DownState.WAIT.getState(),
                "http://localhost/h.mp3", false, "http://localhost/h.mp3", 2048, 60, 55, 0, 0, 1, 0, "Chapter 5", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        Screens.tap(offline.ui.exchangeTv); // the downloading page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        offline.ui.viewpage.computeScroll();
        RecyclerView list = downloading(offline);
        RxUtil.INSTANCE.post(new DownloadConfig.DownloadResume("54")); // the service reports chapter 54 downloading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows are bound again
        // The holder at position 0 is kept so that the same view can be rebound below.
        RecyclerView.ViewHolder running = list.findViewHolderForAdapterPosition(0);
        assertNotNull(DownloadHelper.Companion.getInstance().getDownloadInterface()); // chapter 54's row takes its progress
        list.getAdapter().bindViewHolder(running, 1); // as scrolling does: its row is reused for chapter 55
        ProgressBar bar = running.itemView.findViewById(R.id.itemDownloadProgressBar);
        // The bar's value right after rebinding to chapter 55 is the baseline that the callback
        // for chapter 54 must not move.
        int shown = bar.getProgress();
        // The callback is whatever listener the helper holds at this point; 1024 of 2048 bytes
        // would be half.
        DownloadHelper.Companion.getInstance().getCallback().updateProgress(1024L, 2048L, 0.0, 0.0); // chapter 54 goes on
        // Unchanged progress together with chapter 55's title shows that the reused row stopped
        // following chapter 54.
        assertEquals(shown, bar.getProgress());
        assertEquals("Chapter 5", ((TextView) running.itemView.findViewById(R.id.itemDownloadingTitle)).getText().toString());
    }

    /**
     * Unlike downloaded, this passes the fragment's view on without checking it, and it is used
     * only after the downloading page has been shown.
     */
    private static RecyclerView downloading(PersonOfflineActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadingFragment) return MySession.find(f.getView(), RecyclerView.class);
        }
        return null;
    }

    /**
     * Like downloading, this passes the view on unchecked; it is used only after downloaded has
     * reported rows.
     */
    private static RecyclerView downloadedList(PersonOfflineActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadedFragment) return MySession.find(f.getView(), RecyclerView.class);
        }
        return null;
    }

    /**
     * -1 means no fragment with a view yet, or no list or adapter yet; otherwise it is the
     * adapter's count, one per downloaded course in these tests.
     */
    private static int downloaded(PersonOfflineActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadedFragment && f.getView() != null) {
                RecyclerView list = MySession.find(f.getView(), RecyclerView.class);
                return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }
}
