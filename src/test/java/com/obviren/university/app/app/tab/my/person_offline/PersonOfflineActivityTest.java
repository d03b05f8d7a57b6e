package com.obviren.university.app.app.tab.my.person_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.obviren.university.app.App;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.my.MySession;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.DownloadedFragment;
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity;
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

/** A finished download in the database shows on the offline page; its chapter list deletes it with its file. */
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
