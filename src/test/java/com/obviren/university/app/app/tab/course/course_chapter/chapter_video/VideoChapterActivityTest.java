package com.obviren.university.app.app.tab.course.course_chapter.chapter_video;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.ChapterTabFragment;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.ManuFragment;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The video chapter shows the server's chapter with its course's play list and manuscript; collecting it is kept, picking a chapter in the chapter tab loads it, and leaving reports the watch record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoChapterActivityTest {

    @Test
    public void theChapterIsShownAndCollectingItIsKept() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000002"); // a member: chapter 1012 of the VIP course 101 plays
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

            waitUntil(() -> fragment(chapter, ManuFragment.class) != null && fragment(chapter, ChapterTabFragment.class) != null);
            assertEquals(2, fragment(chapter, ManuFragment.class).getContents().size());
            RecyclerView rows = laidOut(fragment(chapter, ChapterTabFragment.class).ui.ChapterRecyclerview);
            laidOut(rows.getChildAt(0).findViewById(R.id.item_video_chapter_recomd_rc_adapter_recyclerview)).getChildAt(0).performClick();
            waitUntil(() -> "孩子不听话，先听听他想说什么".equals(chapter.ui.titleTv.getText().toString()));

            chapter.onBackPressed();
            waitUntil(() -> !server.store().where("behaviors", "item_id", 1011).isEmpty());
        } finally {
            server.stop();
        }
    }

    private static <T extends Fragment> T fragment(VideoChapterActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
