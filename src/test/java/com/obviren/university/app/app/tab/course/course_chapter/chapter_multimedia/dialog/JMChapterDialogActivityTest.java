package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.dialog;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.ChapterMultiMediaActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * The chapter list sheet of a bought multimedia course turns its order over by its sort button, switches the
 * screen to the chapter picked and closes by its button; the previous-chapter button goes back once the left
 * chapter's play record is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JMChapterDialogActivityTest {

    @Test
    public void thePickedChapterIsLoaded() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            server.store().add("purchases", new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("course_id", 102));
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterMultiMediaActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "1021")
                    .putExtra(ZDActivity.Companion.getKey3(), "102");
            ChapterMultiMediaActivity chapter = Robolectric.buildActivity(ChapterMultiMediaActivity.class, intent).setup().get();
            waitUntil(() -> !chapter.getItems().isEmpty());
            // a chapter with a play list shows the chapter bar; its list button opens the chapters
            waitUntil(() -> chapter.ui.centerLayout.isShown());
            Screens.tap(chapter.ui.centerLayout);

            Intent open = shadowOf(chapter).getNextStartedActivity();
            JMChapterDialogActivity sheet = Robolectric.buildActivity(JMChapterDialogActivity.class, open).setup().get();
            RecyclerView list = sheet.findViewById(R.id.dialog_recy_recyclerview);
            waitUntil(() -> list.getChildCount() > 1 && list.getChildAt(1).isShown());
            // the rows, 排序 and 关闭 lie on the sheet's own panel
            assertNotNull(((View) list.getParent()).getBackground());
            // the sort button turns the list over: the first chapter now shows below the second
            Screens.tapText(sheet.getWindow().getDecorView(), "排序");
            waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.getTop() > list.findViewHolderForAdapterPosition(1).itemView.getTop());
            Screens.tap(list.findViewHolderForAdapterPosition(1).itemView);
            assertEquals(1, shadowOf(sheet).getResultCode());

            shadowOf(chapter).receiveResult(open, 1, shadowOf(sheet).getResultIntent());
            waitUntil(() -> "争抢玩具时父母怎么做".equals(chapter.ui.titleText.getText().toString()));
            Screens.tap(chapter.ui.leftBackOf);
            waitUntil(() -> "给老大的心理准备".equals(chapter.ui.titleText.getText().toString()));
            assertEquals("7", server.store().first("behaviors", "item_id", "1022").getString("behavior_type"));

            // the list opened again is closed by its button
            JMChapterDialogActivity again = Robolectric.buildActivity(JMChapterDialogActivity.class, open).setup().get();
            Screens.tapText(again.getWindow().getDecorView(), "关闭");
            assertTrue(again.isFinishing());
        } finally {
            server.stop();
        }
    }
}
