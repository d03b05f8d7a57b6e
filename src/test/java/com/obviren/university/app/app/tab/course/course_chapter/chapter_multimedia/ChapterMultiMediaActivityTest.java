package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia;

import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaAudioBean;
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.bean.ChapterMultiMediaVideoBean;
import com.zd.university.library.LibraryCallsKt;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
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
 * A multimedia chapter lists the server's content rows (its text, audio, video and picture) under its
 * title, and collecting it is kept; its picture is shown; its video row plays, seeks and goes full
 * screen; a locked chapter of a course not bought is refused by the server (48001) and the screen leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChapterMultiMediaActivityTest {
    private final StandInServer server = new StandInServer();
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        // a new process: no audio of an earlier test counts as playing
        com.obviren.university.app.util.PlayNotification.INSTANCE.setPlayParams(new com.obviren.university.app.app.play.bean.PlayParams());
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
        return screen(chapter).get();
    }

    private static ActivityController<ChapterMultiMediaActivity> screen(String chapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterMultiMediaActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), chapter)
                .putExtra(ZDActivity.Companion.getKey3(), "102");
        return Robolectric.buildActivity(ChapterMultiMediaActivity.class, intent).setup();
    }

    /** A finger put down and lifted on the view, at the fraction of its width, through the screen's window. */
    private static void touch(Activity activity, View view, float fractionOfWidth) {
        finger(activity, view, fractionOfWidth, MotionEvent.ACTION_DOWN);
        finger(activity, view, fractionOfWidth, MotionEvent.ACTION_UP);
    }

    /** A finger put down or lifted on the view, at the fraction of its width; the screen then draws. */
    private static void finger(Activity activity, View view, float fractionOfWidth, int action) {
        Screens.assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() * fractionOfWidth, at[1] + view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
    public void thePictureIsShown() throws Exception {
        ChapterMultiMediaActivity chapter = open("1021");
        waitUntil(() -> chapter.getItems().size() == 4);
        chapter.ui.recyclerView.scrollToPosition(3); // the picture, below the video
        waitUntil(() -> chapter.findViewById(R.id.itemChapterMultiPicImg) != null);
        SubsamplingScaleImageView picture = chapter.findViewById(R.id.itemChapterMultiPicImg);
        // the view reads the downloaded file's orientation (ExifInterface) before it takes its size: the
        // cover's 300 px, where the placeholder it shows until then is 16 px wide
        waitUntil(() -> picture.getSWidth() == 300);
        Screens.assertShown(picture);
        // the spinner goes once the picture is there
        assertEquals(View.GONE, ((View) picture.getParent()).findViewById(R.id.loading_play_progressbar).getVisibility());
    }

    @Test
    public void theVideoRowPlaysSeeksAndGoesFullScreen() throws Exception {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(300_000, 0);
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // the first frame is drawn
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/chapters/1021.mp4"), video);
        ActivityController<ChapterMultiMediaActivity> screen = screen("1021");
        ChapterMultiMediaActivity chapter = screen.get();
        waitUntil(() -> chapter.findViewById(R.id.cover_stop_play) != null && chapter.findViewById(R.id.cover_stop_play).isShown());
        PLVideoTextureView player = chapter.findViewById(R.id.video_texture_view);

        Screens.tap(chapter.findViewById(R.id.cover_stop_play));
        waitUntil(() -> player.isPlaying() && !chapter.findViewById(R.id.cover_image).isShown());

        // a touch on the video shows its controller; the seek bar put down at its middle shows that time and the
        // video's length over the video till the finger lifts, and seeks to half the video
        touch(chapter, chapter.findViewById(R.id.video_textrure_view_fragmlayout), 0.2f);
        TextView dragged = chapter.findViewById(R.id.activity_chapter_video_controller_time_center);
        assertFalse(dragged.isShown());
        finger(chapter, chapter.findViewById(R.id.controller_progress_bar), 0.5f, MotionEvent.ACTION_DOWN);
        Screens.assertShown(dragged);
        assertEquals("02:30/05:00", dragged.getText().toString());
        finger(chapter, chapter.findViewById(R.id.controller_progress_bar), 0.5f, MotionEvent.ACTION_UP);
        assertFalse(dragged.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(player.getCurrentPosition() > 140_000 && player.getCurrentPosition() < 160_000);

        Screens.tap(chapter.findViewById(R.id.full_screen_image));
        waitUntil(() -> chapter.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        waitUntil(() -> player.getParent() == chapter.ui.mFullScreenGroup && player.getGlobalVisibleRect(new Rect()));
        Screens.assertShown(player);
        assertTrue(player.isPlaying());

        // in full screen the first back hides the controller, the next turns the screen to portrait: the chapter stays
        for (int press = 0; press < 2; press++) {
            chapter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            chapter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, chapter.getRequestedOrientation());
        assertFalse(chapter.isFinishing());
    }

    @Test
    public void aLockedChapterIsRefusedAndLeft() throws Exception {
        ChapterMultiMediaActivity locked = open("1022"); // no trial, and course 102 is not bought
        waitUntil(locked::isFinishing); // the server answers 48001, "未购买该课程"
    }
}
