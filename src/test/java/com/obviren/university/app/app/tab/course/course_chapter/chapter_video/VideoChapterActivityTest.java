/*
 * Runs two tests of VideoChapterActivity on a 360 by 640 dp screen. Each starts a StandInServer,
 * signs a member in by storing a token, and opens a chapter of course 101 through open(), which
 * waits for the chapter data. The first test checks the title, the play list and collecting, then
 * picks a chapter in the chapter tab and expects a watch record after leaving. The second
 * registers video info for chapter 1011, starts playback and rotates through qualifiers and
 * configurationChange to reach full screen. There next and previous step the title, and rotating
 * back returns the player to its portrait frame.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.Screens;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import standin.server.StandInServer;

/**
 * The video chapter shows the server's chapter with its course's play list and manuscript; collecting it is kept,
 * picking a chapter in the chapter tab loads it, and leaving reports the watch record; turning the phone while the
 * video plays shows it full screen, where next and previous step through the chapters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class VideoChapterActivityTest {

    @Test
    public void theChapterIsShownAndCollectingItIsKept() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            JSONObject user = signIn(server);
            // open() already waited for the chapter data, so the title can be read at once.
            VideoChapterActivity chapter = open(1012).get();
            assertEquals("把“不许”换成“可以”", chapter.ui.titleTv.getText().toString());
            assertEquals(3, chapter.getChapterData().getVideo().getPlayList().size());

            Screens.tap(chapter.findViewById(R.id.play_audio_collection_layout));
            // Waits for both sides: the collection row stored by the server, then the screen's own
            // flag.
            waitUntil(() -> !server.store().where("chapter_collections", "uid", user.get("uid")).isEmpty());
            waitUntil(chapter::isCollection);

            // The pager's fragments are created after the screen, and fragment() returns only
            // those with a view, so both are polled.
            waitUntil(() -> fragment(chapter, ManuFragment.class) != null && fragment(chapter, ChapterTabFragment.class) != null);
            assertEquals(2, fragment(chapter, ManuFragment.class).getContents().size());
            Screens.tapTab(chapter.findViewById(R.id.activity_chapter_video_vp_indicator), "章节", chapter.findViewById(R.id.activity_chapter_video_viewpager));
            RecyclerView rows = fragment(chapter, ChapterTabFragment.class).ui.ChapterRecyclerview;
            // && short-circuits, so cards() runs only once the list has a child 0 to look inside.
            waitUntil(() -> rows.getChildCount() > 0 && cards(rows) != null && cards(rows).getChildCount() > 0);
            // the play list row starts at the chapter playing; the first chapter is before it
            cards(rows).scrollToPosition(0);
            // Cards show sort and title joined by "|", while the screen title shows the title
            // alone.
            waitUntil(() -> Screens.withText(cards(rows), "1|孩子不听话，先听听他想说什么") != null);
            Screens.tapText(cards(rows), "1|孩子不听话，先听听他想说什么");
            waitUntil(() -> "孩子不听话，先听听他想说什么".equals(chapter.ui.titleTv.getText().toString()));

            // Leaving reports the watch record of the chapter now playing, 1011, the one picked
            // above.
            chapter.onBackPressed();
            waitUntil(() -> !server.store().where("behaviors", "item_id", 1011).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void turningThePhoneWhileTheVideoPlaysShowsItFullScreen() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            signIn(server);
            // Gives the shadow player a 300 000 ms length for this URL; without it the player has
            // no info for that source and cannot prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/chapters/1011.mp4"),
                    new ShadowMediaPlayer.MediaInfo(300_000, 0));
            // the course's first chapter, open to try
            ActivityController<VideoChapterActivity> screen = open(1011);
            VideoChapterActivity chapter = screen.get();
            // Tapping the cover starts playback, which the wait then confirms through isPlaying.
            Screens.tap(chapter.ui.coverViewImg);
            waitUntil(() -> chapter.ui.videoTextureView.isPlaying());
            // the bar's previous and next show (upright they only keep the bar shown)
            Screens.tap(chapter.ui.myPlMediaController.findViewById(R.id.controller_up_song));
            Screens.tap(chapter.ui.myPlMediaController.findViewById(R.id.controller_next_song));

            // The same activity instance is used after configurationChange, so this relies on the
            // activity handling the orientation change itself instead of being recreated.
            RuntimeEnvironment.setQualifiers("+land");
            screen.configurationChange();
            // Waits until the player is moved into the full-screen group and has a visible area on
            // screen.
            waitUntil(() -> chapter.ui.videoTextureView.getParent() == chapter.ui.mFullScreenGroup
                    && chapter.ui.videoTextureView.getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.assertShown(chapter.ui.videoTextureView);
            // The full-screen group is as wide as the window's decor view, and the portrait layout
            // is hidden.
            assertEquals(chapter.getWindow().getDecorView().getWidth(), chapter.ui.mFullScreenGroup.getWidth());
            assertFalse(chapter.ui.constraintLayout.isShown());
            // full screen, next and previous step through the course's chapters
            Screens.tap(chapter.ui.mLandscapeMC.findViewById(R.id.controller_next_song));
            // Next from 1011 loads 1012, whose title is checked; previous then returns to 1011.
            waitUntil(() -> "把“不许”换成“可以”".equals(chapter.ui.titleTv.getText().toString()));
            Screens.tap(chapter.ui.mLandscapeMC.findViewById(R.id.controller_up_song));
            waitUntil(() -> "孩子不听话，先听听他想说什么".equals(chapter.ui.titleTv.getText().toString()));

            // Turning back to portrait must move the player into framLayout again.
            RuntimeEnvironment.setQualifiers("+port");
            screen.configurationChange();
            waitUntil(() -> chapter.ui.videoTextureView.getParent() == chapter.ui.framLayout
                    && chapter.ui.videoTextureView.getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.assertShown(chapter.ui.videoTextureView);
        } finally {
            server.stop();
        }
    }

    /**
     * Points the app at the server, issues a token for a member user and writes it under
     * StorageKeys.token. It returns the user so callers can query rows by uid.
     */
    private static JSONObject signIn(StandInServer server) throws Exception {
        server.pointAppAt();
        JSONObject user = server.store().first("users", "mobile", "13800000002"); // a member: the VIP course 101 plays
        LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                .putString(StorageKeys.token, server.store().issueToken(user));
        return user;
    }

    /**
     * Passes the chapter id under key1 and course 101 under key3, both as ints. It returns only
     * after getChapterData is set, so callers can read the chapter directly.
     */
    private static ActivityController<VideoChapterActivity> open(int chapterId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChapterActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), chapterId)
                .putExtra(ZDActivity.Companion.getKey3(), 101);
        ActivityController<VideoChapterActivity> screen = Robolectric.buildActivity(VideoChapterActivity.class, intent).setup();
        waitUntil(() -> screen.get().getChapterData() != null);
        return screen;
    }

    /**
     * Returns the first fragment of the type that already has a view, or null, so it can sit
     * inside a waitUntil condition.
     */
    private static <T extends Fragment> T fragment(VideoChapterActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The chapter cards of the chapter tab's play list row. */
    private static RecyclerView cards(RecyclerView rows) {
        // Reads child 0 of the rows, so it expects the play list row to be laid out first.
        return rows.getChildAt(0).findViewById(R.id.item_video_chapter_recomd_rc_adapter_recyclerview);
    }
}
