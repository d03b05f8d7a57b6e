package com.obviren.university.app.app.tab.course.course_chapter.chapter_video;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The video chapter shows the server's chapter with its course's play list, and collecting it is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoChapterActivityTest {

    @Test
    public void theChapterIsShownAndCollectingItIsKept() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChapterActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 1012)
                    .putExtra(ZDActivity.Companion.getKey3(), 101);
            VideoChapterActivity chapter = Robolectric.buildActivity(VideoChapterActivity.class, intent).setup().get();
            waitUntil(() -> chapter.getChapterData() != null);
            assertEquals("把“不许”换成“可以”", chapter.ui.titleTv.getText().toString());
            assertEquals(3, chapter.getChapterData().getVideo().getPlayList().size());

            chapter.onCollectionAC();
            waitUntil(() -> !server.store().where("chapter_collections", "uid", user.get("uid")).isEmpty());
            waitUntil(chapter::isCollection);
        } finally {
            server.stop();
        }
    }
}
