package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.R;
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

/** A multimedia chapter lists the server's content rows under its title, and collecting it is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChapterMultiMediaActivityTest {

    @Test
    public void theContentIsListedAndCollectingIsKept() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterMultiMediaActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "1021")
                    .putExtra(ZDActivity.Companion.getKey3(), "102");
            ChapterMultiMediaActivity chapter = Robolectric.buildActivity(ChapterMultiMediaActivity.class, intent).setup().get();
            waitUntil(() -> !chapter.getItems().isEmpty());
            assertEquals("给老大的心理准备", chapter.ui.titleText.getText().toString());
            assertEquals("老大老二都被好好爱着", chapter.getItems().get(0));

            Screens.tap(chapter.findViewById(R.id.play_audio_collection_layout));
            waitUntil(chapter::isCollection);
            assertEquals(1, server.store().where("chapter_collections", "uid", user.get("uid")).size());
        } finally {
            server.stop();
        }
    }
}
