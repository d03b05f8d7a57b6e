package com.obviren.university.app.rxdownload.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbUtilTest {

    @Test
    public void aSavedDownloadIsThereOnTheNextRead() {
        DownloadDbUtil store = DownloadDbUtil.getInstance();
        store.saveDownInfoResult(new DownInfoResult(7L, "cover.png", "Course", "Sub", false, "Teacher", "Lecturer"));
        store.saveDownInfo(new DownInfo(42L, 7L, "/files/zd42.mp3", 2048L, 2048L, 6, DownState.FINISH.getState(),
                "http://localhost/a.mp3", false, "http://localhost/a.mp3", 2048, 60, 42, 0, 0, 1, 0, "Chapter 1", true, 1));
        store.refresh();

        DownInfo chapter = store.queryDownInfo(42L);
        assertEquals(DownState.FINISH, chapter.getState());
        assertEquals("/files/zd42.mp3", chapter.getSavePath());
        assertEquals(Boolean.TRUE, chapter.getCollection());
        assertEquals(42L, store.queryDownInfoResult(7L).getResultInfo().get(0).getId());

        store.deleteAll();
        assertNull(store.queryDownInfo(42L));
    }
}
