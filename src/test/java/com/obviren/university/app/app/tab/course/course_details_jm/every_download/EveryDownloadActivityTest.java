package com.obviren.university.app.app.tab.course.course_details_jm.every_download;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.TableContentFragment;
import com.obviren.university.app.app.tab.my.person_offline.PersonOfflineActivity;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** "Download all" of a free course lists its chapters; taking them all hands them to the downloader and opens the offline centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class EveryDownloadActivityTest {

    @Test
    public void allChaptersAreHandedToTheDownloader() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 105);
            CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
            waitUntil(() -> tableOf(details) != null && tableOf(details).titleAllDownImg.hasOnClickListeners());
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            waitUntil(() -> tableOf(details).titleAllDownImg.getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.tap(tableOf(details).titleAllDownImg);
            EveryDownloadActivity download = Robolectric.buildActivity(EveryDownloadActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup().get();
            waitUntil(() -> download.getDetailsData().getList().size() == 2);
            Screens.tap(download.findViewById(R.id.everyDwonloadSelectLayout));
            Screens.tap(download.findViewById(R.id.everyDownloadTv));
            assertEquals(PersonOfflineActivity.class.getName(),
                    shadowOf(download).getNextStartedActivity().getComponent().getClassName());
            assertNotNull(DownloadDbUtil.getInstance().queryDownInfoResult(105));
            assertEquals(2, download.getDetailsData().getList().stream().filter(c -> c.getNotSelect()).count());
        } finally {
            server.stop();
        }
    }

    private static TableContentFragment tableOf(CourseDetailsActivity details) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof TableContentFragment && f.getView() != null) return (TableContentFragment) f;
        }
        return null;
    }
}
