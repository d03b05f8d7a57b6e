/*
 * Walks through an opinion's detail screen under Robolectric against a StandInServer. Robolectric
 * does not launch started activities, so each screen (list, detail, bottom sheet, reply sheet) is
 * built by hand from the intent the previous one started. The bottom sheet's result is also handed
 * back by hand. The test deletes the user's reply to comment 1, writes a new reply, then takes the
 * like back, and checks the store after each step. The helpers row and fragment find a visible
 * fragment and a row on screen, returning null so that waitUntil keeps polling.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion;

import com.obviren.university.app.Screens;
import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.obviren.university.app.app.tab.course.course_opinion.CourseOpinionActivity;
import com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog.BottomDialogActivity;
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment.CommentFragment;
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment.LikeFragment;
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.OpinionFragment;
import com.obviren.university.app.app.tab.course.course_opinion.read_opinion.ReadOpinionDialogActivity;
import com.zd.university.library.LibraryCallsKt;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * An opinion opened from the opinion list shows its replies and likers; the user's own reply is
 * deleted through the bottom sheet, a new reply is written, and the like is taken back, all kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class OpinionDetailActivityTest {

    @Test
    public void repliesAndLikesAreShownAndChanged() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The uid is saved as well as the token, written as the string form of the user row's
            // uid.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.uid, user.getString("uid"));
            Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseOpinionActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), "1011")
                    .putExtra(ZDActivity.Companion.getKey2(), "101");
            CourseOpinionActivity opinions = Robolectric.buildActivity(CourseOpinionActivity.class, open).setup().get();
            // Waits for a row of the OpinionFragment list that is on screen, then taps its content
            // to open the detail screen.
            waitUntil(() -> row(opinions, f -> f instanceof OpinionFragment, R.id.opinionListVhContent) != null);
            Screens.tap(row(opinions, f -> f instanceof OpinionFragment, R.id.opinionListVhContent));
            // getNextStartedActivity takes the intent out of the queue, so each started intent can
            // be read only once.
            Intent detailIntent = shadowOf(opinions).getNextStartedActivity();
            OpinionDetailActivity detail = Robolectric.buildActivity(OpinionDetailActivity.class, detailIntent).setup().get();
            waitUntil(() -> row(detail, f -> f instanceof CommentFragment, R.id.opinionReadDeleteImg) != null);
            Screens.tap(row(detail, f -> f instanceof CommentFragment, R.id.opinionReadDeleteImg));
            // peekNextStartedActivity waits for the delete tap's intent without taking it, and the
            // next line then takes it.
            waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Intent sheetIntent = shadowOf(detail).getNextStartedActivity();
            assertEquals(BottomDialogActivity.class.getName(), sheetIntent.getComponent().getClassName());
            BottomDialogActivity sheet = Robolectric.buildActivity(BottomDialogActivity.class, sheetIntent).setup().get();
            Screens.tapText(sheet.getWindow().getDecorView(), "删除");
            // Robolectric does not send a result from one hand-built activity to another, so the
            // sheet's result code and intent are handed to the detail screen here. Without this
            // step the deletion would never reach the server.
            shadowOf(detail).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
            JSONObject comment = server.store().first("comments", "comment_id", 1);
            // An empty replies array for comment_id 1 shows the server removed the reply.
            waitUntil(() -> comment.getJSONArray("replies").isEmpty());
            // With no replies left, the counter label reads just "评论", without a number.
            waitUntil(() -> "评论".equals(detail.<TextView>findViewById(R.id.opinionListRead).getText().toString()));

            Screens.tap(detail.findViewById(R.id.opinionDetailSend));
            // The send button starts the reply sheet, which is built here from that started
            // intent.
            Intent replyIntent = shadowOf(detail).getNextStartedActivity();
            ReadOpinionDialogActivity reply = Robolectric.buildActivity(ReadOpinionDialogActivity.class, replyIntent).setup().get();
            reply.<EditText>findViewById(R.id.read_opinion_et).setText("谢谢分享");
            Screens.tapText(reply.getWindow().getDecorView(), "发送");
            // The new reply must be the only one, and its content is checked at index 0.
            waitUntil(() -> comment.getJSONArray("replies").size() == 1);
            assertEquals("谢谢分享", comment.getJSONArray("replies").getJSONObject(0).getString("content"));

            // The likes tab label "赞1" shows one like before it is taken back.
            TextView likesTab = (TextView) Screens.withText(detail.findViewById(R.id.opinionDetailIndicator), "赞1");
            // Both values are in pixels; a text size at least the view height means the label is
            // cut.
            assertTrue("赞1 is cut", likesTab.getTextSize() < likesTab.getHeight());
            Screens.tapTab(detail.findViewById(R.id.opinionDetailIndicator), "赞1", detail.findViewById(R.id.opinionDetailVP));
            // fragment is called twice because each call searches anew. The LikeFragment must list
            // exactly the one liker.
            waitUntil(() -> fragment(detail, f -> f instanceof LikeFragment) != null
                    && ((LikeFragment) fragment(detail, f -> f instanceof LikeFragment)).getLikeData().getLikeList().size() == 1);
            // Tapping the like on the detail header must empty the comment's likes array in the
            // store.
            Screens.tap(detail.findViewById(R.id.opinionListGreat));
            waitUntil(() -> comment.getJSONArray("likes").isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first fragment that passes the predicate and already has a view, or null.
     */
    private static Fragment fragment(androidx.fragment.app.FragmentActivity activity, Predicate<Fragment> which) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (which.test(f) && f.getView() != null) return f;
        }
        return null;
    }

    /** The first row view with the given id in the fragment's list, laid out so it can be clicked. */
    private static View row(androidx.fragment.app.FragmentActivity activity, Predicate<Fragment> which, int id) {
        // Returns null while the fragment does not yet exist, so callers can poll.
        Fragment f = fragment(activity, which);
        if (f == null) return null;
        RecyclerView list = f.getView().findViewById(R.id.baseRecyclerView);
        // Advances the main looper by 100 ms on each call, so pending layout runs before the rows
        // are read; polling through row moves time forward too.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // getGlobalVisibleRect is true only when part of the view is on screen, so rows that
            // are not laid out or are off screen are skipped.
            if (v != null && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        }
        return null;
    }
}
