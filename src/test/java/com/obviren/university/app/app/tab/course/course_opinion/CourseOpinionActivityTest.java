/*
 * Drives the course opinion screens under Robolectric against a StandInServer. A token issued by
 * the server's store is saved in preferences, then the writing sheet posts an opinion and the test
 * polls the store until a comment for chapter 1011 holds that text. The opinion screen is then
 * opened and polled until its OpinionFragment lists the text and its newest page shows it first.
 * Tapping the like on another opinion's row must add the user's uid to that comment's likes. The
 * server is stopped in the finally block, so a timed-out wait still shuts it down.
 */
package com.obviren.university.app.app.tab.course.course_opinion;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.OpinionFragment;
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.OpinionNewFragment;
import com.obviren.university.app.app.tab.course.course_opinion.read_opinion.ReadOpinionDialogActivity;
import com.zd.university.library.LibraryCallsKt;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** An opinion posted from the writing sheet is kept by the server and listed on the opinion screen, first among the newest, where liking another is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class CourseOpinionActivityTest {

    @Test
    public void aPostedOpinionIsListed() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            // The token goes into the preferences object that createDialogBuilder returns, and
            // this happens before any activity is built, so the sheet's request is made as this
            // user.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The sheet gets "101" under key1 and "1011" under key2, an empty list under key3 and
            // 1 under key4. The store query below matches chapter_id 1011, which is the value
            // passed under key2 here.
            Intent write = new Intent(RuntimeEnvironment.getApplication(), ReadOpinionDialogActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "101")
                    .putExtra(ZDActivity.Companion.getKey2(), "1011")
                    .putParcelableArrayListExtra(ZDActivity.Companion.getKey3(), new ArrayList<>())
                    .putExtra(ZDActivity.Companion.getKey4(), 1);
            ReadOpinionDialogActivity sheet = Robolectric.buildActivity(ReadOpinionDialogActivity.class, write).setup().get();
            sheet.<EditText>findViewById(R.id.read_opinion_et).setText("先接住情绪很有用");
            Screens.tapText(sheet.getWindow().getDecorView(), "发送");
            // Polls the store rather than the screen, so the post has to have reached the server
            // before the list is opened.
            waitUntil(() -> server.store().where("comments", "chapter_id", 1011).stream()
                    .anyMatch(c -> "先接住情绪很有用".equals(c.getString("content"))));

            // The opinion screen takes the same two ids in swapped slots: "1011" under key1 and
            // "101" under key2.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseOpinionActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "1011")
                    .putExtra(ZDActivity.Companion.getKey2(), "101");
            CourseOpinionActivity opinions = Robolectric.buildActivity(CourseOpinionActivity.class, open).setup().get();
            waitUntil(() -> opinions.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof OpinionFragment)
                    .anyMatch(f -> ((OpinionFragment) f).getOpinionList().getCommentList().stream()
                            .anyMatch(c -> "先接住情绪很有用".equals(c.getContent()))));
            // By this point the sheet must have finished itself; the post alone is not enough to
            // pass.
            assertTrue(sheet.isFinishing());

            // newest is searched anew on each call and is null until its fragment has a view,
            // which is why the null check comes first.
            waitUntil(() -> newest(opinions) != null && !newest(opinions).getOpinionData().getCommentList().isEmpty());
            // Index 0 of the newest list must be the opinion just posted.
            assertEquals("先接住情绪很有用", newest(opinions).getOpinionData().getCommentList().get(0).getContent());
            RecyclerView list = newest(opinions).getView().findViewById(R.id.baseRecyclerView);
            // the tab's word fits its height (its sizes are dp, converted once)
            TextView newestTab = (TextView) Screens.withText(opinions.findViewById(R.id.opinionVPIndeicator), "最新");
            // getTextSize is in pixels, like getHeight, so a label at least as tall as its view
            // counts as clipped.
            assertTrue("最新 is cut", newestTab.getTextSize() < newestTab.getHeight());
            Screens.tapTab(opinions.findViewById(R.id.opinionVPIndeicator), "最新", opinions.findViewById(R.id.opinionViewPager));
            // Waits until the first row actually lies on screen, so that the taps below land on
            // rows that have been laid out.
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
            // Only rows the RecyclerView has laid out are children here, so the opinion to like
            // must be among the rows on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if ("原来吼叫只会让孩子更不听。".equals(row.<TextView>findViewById(R.id.opinionListVhContent).getText().toString())) {
                    Screens.tap(row.findViewById(R.id.opinionListGreat));
                }
            }
            // The same JSONObject is read again on each poll, so the wait only sees the like if
            // the store changes this object in place.
            JSONObject liked = server.store().first("comments", "comment_id", 2);
            waitUntil(() -> liked.getJSONArray("likes").contains(user.get("uid")));
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first OpinionNewFragment that has a view, or null while the pager has not
     * created it yet.
     */
    private static OpinionNewFragment newest(CourseOpinionActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpinionNewFragment && f.getView() != null) return (OpinionNewFragment) f;
        }
        return null;
    }
}
