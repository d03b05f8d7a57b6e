package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaAudioBean;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaVideoBean;
import com.zd.university.library.LibraryCallsKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * A multimedia chapter lists the server's content rows (its text, audio and video) under its title,
 * and collecting it is kept; a locked chapter of a course not bought is refused by the server (48001)
 * and the screen leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChapterMultiMediaActivityTest {
    private final StandInServer server = new StandInServer();
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server.start();
        server.pointAppAt();
        user = server.store().first("users", "mobile", "13800000001");
        LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                .putString(StorageKeys.token, server.store().issueToken(user));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static ChapterMultiMediaActivity open(String chapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterMultiMediaActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), chapter)
                .putExtra(ZDActivity.Companion.getKey3(), "102");
        return Robolectric.buildActivity(ChapterMultiMediaActivity.class, intent).setup().get();
    }

    @Test
    public void theContentIsListedAndCollectingIsKept() throws Exception {
        ChapterMultiMediaActivity chapter = open("1021"); // the trial chapter
        waitUntil(() -> !chapter.getItems().isEmpty());
        assertEquals("给老大的心理准备", chapter.ui.titleText.getText().toString());
        assertEquals("老大老二都被好好爱着", chapter.getItems().get(0));
        assertTrue(chapter.getItems().get(1) instanceof ChapterMultiMediaAudioBean);
        assertTrue(chapter.getItems().get(2) instanceof ChapterMultiMediaVideoBean);

        Screens.tap(chapter.findViewById(R.id.play_audio_collection_layout));
        waitUntil(chapter::isCollection);
        assertEquals(1, server.store().where("chapter_collections", "uid", user.get("uid")).size());
    }

    @Test
    public void aLockedChapterIsRefusedAndLeft() throws Exception {
        ChapterMultiMediaActivity locked = open("1022"); // no trial, and course 102 is not bought
        waitUntil(locked::isFinishing); // the server answers 48001, "未购买该课程"
    }
}
