/*
 * Checks that the video chapter screen, opened for one chapter of one course by a signed-in
 * member, fetches the chapter from the test server and hands its video to the on-screen player.
 * The test starts the server and points the app at it, then stores a token for the member before
 * building the activity. It waits on the main looper, first for the chapter data and then for the
 * player's data source, because both arrive asynchronously. The server is stopped in the finally
 * block whatever the assertions do.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.view.play_video.JZVideoView;
import com.zd.university.library.LibraryCallsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The video chapter player loads its chapter from the server and sets the chapter's video up in its player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PlayVideoChapterActivityTest {

    @Test
    public void theChapterIsLoadedIntoThePlayer() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000002"); // a member: chapter 1012 of the VIP course 101 plays
            // The token must be stored before the activity is built, because the screen reads its
            // state during setup.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            // The chapter id goes under getKey1 and the course id under getKey3; swapping them
            // would ask the server for the wrong records.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoChapterActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 1012)
                    .putExtra(ZDActivity.Companion.getKey3(), 101);
            PlayVideoChapterActivity play = Robolectric.buildActivity(PlayVideoChapterActivity.class, intent).setup().get();
            // waitUntil from CourseWait idles the main looper every 20 ms and fails after 20
            // seconds.
            waitUntil(() -> play.getChapterData() != null);
            // The chapter's video carries a play list of three entries on the server.
            assertEquals(3, play.getChapterData().getVideo().getPlayList().size());
            JZVideoView player = play.findViewById(R.id.playVideoTextureView);
            waitUntil(() -> player.getJzDataSource() != null);
            assertEquals("把“不许”换成“可以”", player.getJzDataSource().title);
            // The player's current source must be exactly the URL the screen picked from its video
            // result.
            assertEquals(play.getVideoResult().getVideoUrl(), player.getJzDataSource().getCurrentValue());
        } finally {
            server.stop();
        }
    }
}
