/*
 * Covers downloading every chapter of course 105, from its catalogue button through the download
 * service to the offline centre. The download store and queue singletons are cleared by reflection
 * first, so records from earlier tests are not carried over. Robolectric only records started
 * services and activities. The test therefore builds DownloadService itself and delivers each
 * start command by hand, and builds each recorded activity from its intent. Finished downloads are
 * checked against the bytes the server serves and the files written to disk. A second test checks
 * that a chapter already in the download store is not added by select-all.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.every_download;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.download_service.DownloadService;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.TableContentFragment;
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.DownloadedFragment;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity;
import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.DownloadManager;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.server.StandInServer;

/**
 * "Download all" of a free course lists its chapters; taking them all downloads each chapter once, one after
 * another, and the offline centre lists the course as downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class EveryDownloadActivityTest {

    @Test
    public void allChaptersAreDownloadedOneAfterAnother() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // One download store and one download queue per run of the program.
            for (Class<?> single : new Class<?>[] {DownloadDbUtil.class, DownloadManager.class}) {
                Field instance = single.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 105);
            CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
            // The course screen starts the download service, as Android would on its start command.
            Intent started;
            // Other services may be started first. They are skipped until the intent for
            // DownloadService comes up.
            do {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (!started.getComponent().getClassName().equals(DownloadService.class.getName()));
            // The service is created from its own start intent. Start id 1 stands for the screen's
            // first start command.
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
            service.startCommand(0, 1);
            // The download-all image is given its click listener only after the catalogue has
            // loaded, so having a listener means it is ready.
            waitUntil(() -> tableOf(details) != null && tableOf(details).titleAllDownImg.hasOnClickListeners());
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            waitUntil(() -> tableOf(details).titleAllDownImg.getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.tap(tableOf(details).titleAllDownImg);
            // The intent the catalogue button recorded is turned into a running
            // EveryDownloadActivity.
            EveryDownloadActivity download = Robolectric.buildActivity(EveryDownloadActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup().get();
            // The free course has two chapters, and both must be listed before they are selected.
            waitUntil(() -> download.getDetailsData().getList().size() == 2);
            // The title bar's back arrow and the bottom bar's select-all mark show; its word and the button's are taken.
            Screens.assertShown(download.findViewById(R.id.activity_base_back));
            Screens.assertShown(download.findViewById(R.id.everyDownloadImg));
            Screens.tapText(download.getWindow().getDecorView(), "全选本页");
            Screens.tapText(download.getWindow().getDecorView(), "确认下载");

            // The chapters handed over are taken up first; then the offline centre opens on its
            // downloading page and starts the running service again.
            shadowOf(Looper.getMainLooper()).idle();
            Intent offline = shadowOf(download).getNextStartedActivity();
            assertEquals(PersonOfflineActivity.class.getName(), offline.getComponent().getClassName());
            PersonOfflineActivity centre = Robolectric.buildActivity(PersonOfflineActivity.class, offline).setup().get();
            // Opening the offline centre starts DownloadService again. That start is delivered to
            // the same service as start id 2.
            assertEquals(DownloadService.class.getName(), shadowOf(centre).getNextStartedService().getComponent().getClassName());
            service.startCommand(0, 2);

            DownloadDbUtil db = DownloadDbUtil.getInstance();
            // The chapter ids double as keys in the download store.
            long first = download.getDetailsData().getList().get(0).getId();
            long second = download.getDetailsData().getList().get(1).getId();
            // Both chapters must reach DownState.FINISH. finished returns false while a record is
            // still missing.
            waitUntil(() -> finished(db.queryDownInfo(first)) && finished(db.queryDownInfo(second)));
            for (long id : new long[] {first, second}) {
                DownInfo chapter = db.queryDownInfo(id);
                // The chapter's URL is fetched again here so the stored length and file size can
                // be compared with what the server serves.
                byte[] served = new URL(chapter.getUrl()).openStream().readAllBytes();
                assertTrue(chapter.getUrl(), chapter.getUrl().endsWith("/files/chapters/" + id + ".mp3"));
                // The recorded length and the saved file must both equal the served byte count, so
                // a partial file fails.
                assertEquals(served.length, chapter.getCountLength());
                assertEquals(served.length, Files.readAllBytes(new File(chapter.getSavePath()).toPath()).length);
            }

            // Its downloaded page lists the course; the course shows both chapters.
            Screens.tapTab(centre.ui.rechargeTv, centre.ui.rechargeTv.getText().toString(), centre.ui.viewpage);
            RecyclerView courses = downloadedOf(centre).requireView().findViewById(R.id.baseRecyclerView);
            // One row means both chapters are grouped under a single course.
            waitUntil(() -> courses.getChildCount() == 1);
            Screens.tap(courses.getChildAt(0));
            DownloadedChapterActivity chapters = Robolectric.buildActivity(DownloadedChapterActivity.class,
                    shadowOf(centre).getNextStartedActivity()).setup().get();
            waitUntil(() -> chapters.getUi().getRecyclerView().getChildCount() == 2);
            // Destroying the service ends the work it started before the server stops.
            service.destroy();
        } finally {
            server.stop();
        }
    }

    /** After "select all", ticking off another chapter leaves a chapter already cached out of the download list. */
    @Test
    public void cachedChapterStaysOutOfTheSelection() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            // Only the store singleton is cleared here, so the record saved next lands in a new
            // store.
            Field instance = DownloadDbUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // A DownInfo saved beforehand under id 1051 makes that chapter count as already
            // cached.
            DownInfo cached = new DownInfo("cached");
            cached.setId(1051);
            DownloadDbUtil.getInstance().saveDownInfo(cached);
            // The download list is opened directly, with 1 under getKey1 and course 105 under
            // getKey2.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EveryDownloadActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 1).putExtra(ZDActivity.Companion.getKey2(), 105);
            EveryDownloadActivity download = Robolectric.buildActivity(EveryDownloadActivity.class, intent).setup().get();
            RecyclerView rows = download.findViewById(R.id.baseRecyclerView);
            waitUntil(() -> rows.getChildCount() == 2);
            Screens.tapText(download.getWindow().getDecorView(), "全选本页");
            // A frame passes between two taps, as on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // After select-all, tapping the second row takes it out of the selection.
            Screens.tap(rows.getChildAt(1));
            // That leaves nothing to download, because the cached chapter was never added by
            // select-all.
            assertEquals(0, download.getDownList().size());
        } finally {
            server.stop();
        }
    }

    /**
     * Skips a DownloadedFragment whose view is null, so the caller can search that view without a
     * null check.
     */
    private static DownloadedFragment downloadedOf(PersonOfflineActivity centre) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadedFragment && f.getView() != null) return (DownloadedFragment) f;
        }
        return null;
    }

    /**
     * A missing record counts as not finished, so polling can start before the store holds the
     * chapter.
     */
    private static boolean finished(DownInfo chapter) {
        return chapter != null && chapter.getState() == DownState.FINISH;
    }

    /**
     * Returns only a catalogue fragment with a view, so the caller can read titleAllDownImg. It
     * returns null while there is none.
     */
    private static TableContentFragment tableOf(CourseDetailsActivity details) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof TableContentFragment && f.getView() != null) return (TableContentFragment) f;
        }
        return null;
    }
}
