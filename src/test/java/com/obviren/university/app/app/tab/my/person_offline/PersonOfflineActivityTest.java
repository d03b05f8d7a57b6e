package com.obviren.university.app.app.tab.my.person_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.DownloadedFragment;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloading.DownloadingFragment;
import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A finished download in the database shows on the offline page; its chapter list deletes it with its file; the downloading page deletes just the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonOfflineActivityTest {
    @Test
    public void listsTheDownloadAndDeletesIt() throws Exception {
        File file = File.createTempFile("chapter42", ".mp3");
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        store.saveDownInfoResult(new DownInfoResult(7L, "cover.png", "Course", "Sub", false, "Teacher", "Lecturer"));
        store.saveDownInfo(new DownInfo(42L, 7L, file.getPath(), 2048L, 2048L, 6, DownState.FINISH.getState(),
                "http://localhost/a.mp3", false, "http://localhost/a.mp3", 2048, 60, 42, 0, 0, 1, 0, "Chapter 1", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        MySession.waitUntil(() -> downloaded(offline) == 1);
        assertEquals(1, downloaded(offline));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedChapterActivity.class)
                .putExtra(ZDActivity.Companion.getKey2(), 7).putExtra(ZDActivity.Companion.getKey3(), "Course").putExtra(ZDActivity.Companion.getKey5(), "cover.png");
        DownloadedChapterActivity chapters = Robolectric.buildActivity(DownloadedChapterActivity.class, intent).setup().get();
        assertEquals(1, chapters.getListDataInfo().size());
        chapters.onChapterSelectAll();
        chapters.ui.deleteAllLauout.performClick();
        assertEquals(0, chapters.getListDataInfo().size());
        assertFalse(file.exists());
        assertNull(store.queryDownInfo(42L));
    }

    @Test
    public void deletesOnlyTheSelectedDownloadInProgress() throws Exception {
        File first = File.createTempFile("chapter51", ".mp3");
        File second = File.createTempFile("chapter52", ".mp3");
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        store.saveDownInfo(new DownInfo(51L, 8L, first.getPath(), 2048L, 100L, 6, DownState.PAUSE.getState(),
                "http://localhost/b.mp3", false, "http://localhost/b.mp3", 2048, 60, 51, 0, 0, 1, 0, "Chapter 1", true, 1));
        store.saveDownInfo(new DownInfo(52L, 8L, second.getPath(), 2048L, 100L, 6, DownState.PAUSE.getState(),
                "http://localhost/c.mp3", false, "http://localhost/c.mp3", 2048, 60, 52, 0, 0, 1, 0, "Chapter 2", true, 1));

        PersonOfflineActivity offline = Robolectric.buildActivity(PersonOfflineActivity.class).setup().visible().get();
        offline.ui.exchangeTv.performClick(); // the downloading page
        offline.ui.rightTv.performClick(); // edit
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = downloading(offline);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.itemDownloadingSelect).performClick();
        offline.ui.deleteAllLauout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(first.exists());
        assertNull(store.queryDownInfo(51L));
        assertTrue(second.exists());
        assertNotNull(store.queryDownInfo(52L));
    }

    private static RecyclerView downloading(PersonOfflineActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadingFragment) return MySession.find(f.getView(), RecyclerView.class);
        }
        return null;
    }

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
