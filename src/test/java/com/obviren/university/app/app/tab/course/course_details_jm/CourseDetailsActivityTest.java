/*
 * Drives the course details screen against the test server and checks what the server's data and
 * the user's taps produce. Each test starts the server, points the app at it, and, where a
 * signed-in user matters, stores that user's token before the activity is built. The screen loads
 * asynchronously, so every check on loaded content goes through CourseWait.waitUntil, which idles
 * the main looper. Activities the screen starts are read from Robolectric's shadow as intents
 * rather than run. The fragment helper finds the introduction and catalogue fragments by type.
 */
package com.obviren.university.app.app.tab.course.course_details_jm;

import com.obviren.university.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obviren.university.app.app.tab.course.course_details_jm.CourseWait.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.StorageKeys;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.download_service.DownloadConfig;
import com.obviren.university.app.app.download_service.DownloadHelper;
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity;
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct.IntroductionFragment;
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.TableContentFragment;
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity;
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog;
import com.obviren.university.app.util.share.ShareDialogActivity;
import com.obviren.university.app.view.RoundProgressBar;
import com.zd.university.library.LibraryCallsKt;
import com.zd.university.library.rx.RxUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/** The details screen shows the server's course with its introduction and chapters (a trial chapter plays, another asks to buy the course); buying opens the cashier, sharing the share sheet, and collecting it is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h800dp")
public class CourseDetailsActivityTest {

    /**
     * One walk through the screen for a signed-in user without a purchase. It checks the title,
     * the buy and share buttons, the introduction, a trial chapter, a locked chapter and
     * collecting, in that order.
     */
    @Test
    public void theCourseIsShownAndCollectingItIsKept() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), 101);
            CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
            TextView title = details.findViewById(R.id.details_title);
            // The title stays empty until the course details arrive, so its non-empty text marks
            // the load as finished.
            waitUntil(() -> title.getText().length() > 0);
            assertEquals("好好说话：亲子沟通21讲", title.getText().toString());

            // Tapping the price opens the cashier for this course. The course id goes in as the
            // int 101 and comes back out as the String "101".
            Screens.tap(details.findViewById(R.id.course_details_price));
            Intent buy = shadowOf(details).getNextStartedActivity();
            assertEquals(CashRigisterActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals("101", buy.getStringExtra(ZDActivity.Companion.getKey1()));

            Screens.tap(details.findViewById(R.id.details_share_img));
            // The share screen starts only after asynchronous work, so the test peeks without
            // consuming and then takes the intent on the next line.
            waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
            Intent share = shadowOf(details).getNextStartedActivity();
            assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
            // A delta of 0 demands exactly 69.0 as the shared price.
            assertEquals(69.0, share.getDoubleExtra(ZDActivity.Companion.getKey5(), 0), 0);

            // The introduction fragment must already hold items, which shows that the course data
            // reached it.
            IntroductionFragment intro = fragment(details, IntroductionFragment.class);
            assertFalse(intro.getItems().isEmpty());
            RecyclerView chapters = fragment(details, TableContentFragment.class).tableRecyclerview;
            // Switches the view pager to the tab labelled 目录. The catalogue rows are only laid out
            // once that page is shown.
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            // A row can exist without being on screen. getGlobalVisibleRect is true only once the
            // row is visible, so the tap that follows reaches it.
            waitUntil(() -> chapters.getChildCount() > 0 && chapters.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
            assertEquals(3, chapters.getAdapter().getItemCount());
            // Each row's download ring is hidden while nothing of that chapter is downloading.
            assertFalse(chapters.getChildAt(0).findViewById(R.id.item_audio_down_layout_progress).isShown()); // no download yet
            Screens.tap(chapters.getChildAt(0));
            Intent play = shadowOf(details).getNextStartedActivity();
            assertEquals(JMPlayAudioActivity.class.getName(), play.getComponent().getClassName());
            // The first row is a trial chapter, so it plays even though the user has not bought
            // the course. Its chapter id goes out as the String "1011".
            assertEquals("1011", play.getStringExtra(ZDActivity.Companion.getKey3()));
            // swiped up, the header folds away and the next chapter comes on screen; not a trial, it asks to buy the
            // course on the dialog's own panel, which closes by its close mark
            ((com.google.android.material.appbar.AppBarLayout) details.findViewById(R.id.appbar_test)).setExpanded(false, false);
            // Once the app bar is collapsed without animation, the second row becomes visible and
            // can be tapped.
            waitUntil(() -> chapters.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.tap(chapters.getChildAt(1));
            // Idling lets the dialog post and show before it is read back as the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            TopUpSuccessDialog locked = (TopUpSuccessDialog) ShadowDialog.getLatestDialog();
            assertTrue(locked.isShowing());
            Screens.assertShown(Screens.withText(locked.getWindow().getDecorView(), "未购买该课程"));
            Screens.assertShown(Screens.withText(locked.getWindow().getDecorView(), "立即购买"));
            // btNo is the dialog's close mark. Tapping it must dismiss the dialog without starting
            // anything.
            Screens.tap(locked.getUi().btNo);
            assertFalse(locked.isShowing());

            Screens.tap(details.findViewById(R.id.details_collection_img));
            // is_Collection turns true once the server has answered the collect request.
            waitUntil(details::is_Collection);
            // The collection is checked on the server's side, among the user's collections rows,
            // not only on screen.
            assertTrue(server.store().where("collections", "uid", user.get("uid")).stream()
                    .anyMatch(c -> c.getIntValue("course_id") == 101));
        } finally {
            server.stop();
        }
    }

    /**
     * Recreating the screen, for example on rotation, must still leave the catalogue showing its
     * three chapters. No token is stored in this test.
     */
    @Test
    public void theCatalogShowsAgainWhenTheScreenIsRecreated() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            ActivityController<CourseDetailsActivity> controller = Robolectric.buildActivity(CourseDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra(ZDActivity.Companion.getKey1(), 101)).setup();
            // The recreate must wait until the catalogue fragment exists, so that there are
            // fragments to restore.
            waitUntil(() -> fragment(controller.get(), TableContentFragment.class) != null);
            controller.recreate(); // as turning the phone does
            // After recreate the controller holds a new activity. The old reference would point at
            // destroyed views.
            CourseDetailsActivity details = controller.get();
            TextView title = details.findViewById(R.id.details_title);
            waitUntil(() -> title.getText().length() > 0);
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            // The fragment is looked up again because the recreated activity owns its own restored
            // instance.
            RecyclerView chapters = fragment(details, TableContentFragment.class).tableRecyclerview;
            // The restored catalogue must be given an adapter again, or its list would stay blank.
            assertNotNull(chapters.getAdapter());
            waitUntil(() -> chapters.getChildCount() > 0 && chapters.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
            assertEquals(3, chapters.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /**
     * A row bound to the chapter that is downloading must stop following that download once
     * scrolling rebinds it to another chapter.
     */
    @Test
    public void aChapterRowRecycledFromTheRunningDownloadTakesNoMoreOfItsProgress() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra(ZDActivity.Companion.getKey1(), 101)).setup().get();
            waitUntil(() -> fragment(details, TableContentFragment.class) != null);
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            RecyclerView chapters = fragment(details, TableContentFragment.class).tableRecyclerview;
            waitUntil(() -> chapters.getChildCount() > 1);
            // Posting the resume event on RxUtil marks chapter 1011 as the chapter being
            // downloaded.
            RxUtil.INSTANCE.post(new DownloadConfig.DownloadResume("1011")); // the service reports chapter 1011 downloading
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the rows are bound again
            // Position 0 holds chapter 1011, the chapter being downloaded.
            RecyclerView.ViewHolder running = chapters.findViewHolderForAdapterPosition(0);
            // Binding that row has registered a download interface with DownloadHelper, so
            // progress updates now have a target.
            assertNotNull(DownloadHelper.Companion.getInstance().getDownloadInterface()); // chapter 1011's row takes its progress
            // Rebinding the same holder to position 1 does what a recycled row does while the list
            // scrolls.
            chapters.getAdapter().bindViewHolder(running, 1); // as scrolling does: its row is reused for chapter 1012
            RoundProgressBar ring = running.itemView.findViewById(R.id.item_audio_down_layout_progress);
            // The ring's value right after the rebind is the baseline.
            int shown = ring.getProgress();
            // 1024 of 2048 bytes would be a 50 percent step if the update still reached this ring.
            DownloadHelper.Companion.getInstance().getCallback().updateProgress(1024L, 2048L, 0.0, 0.0); // chapter 1011 goes on
            // The ring must keep its baseline, which shows the update no longer reaches the reused
            // row.
            assertEquals(shown, ring.getProgress());
            // The subtitle confirms the holder now shows the second chapter.
            assertEquals("2 | 把“不许”换成“可以”", ((TextView) running.itemView.findViewById(R.id.item_audio_sub_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * A user who buys the course from a locked chapter's dialog must find that chapter playable on
     * return, without reopening the screen.
     */
    @Test
    public void aCourseBoughtFromALockedChapterOpensItsChaptersOnReturn() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            ActivityController<CourseDetailsActivity> controller = Robolectric.buildActivity(CourseDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra(ZDActivity.Companion.getKey1(), 101)).setup();
            CourseDetailsActivity details = controller.get();
            waitUntil(() -> fragment(details, TableContentFragment.class) != null);
            Screens.tapTab(details.findViewById(R.id.tabLayout_test), "目录", details.findViewById(R.id.viewpager_test));
            RecyclerView chapters = fragment(details, TableContentFragment.class).tableRecyclerview;
            ((com.google.android.material.appbar.AppBarLayout) details.findViewById(R.id.appbar_test)).setExpanded(false, false);
            // The app bar is collapsed first, so the second row, a locked chapter, is on screen
            // when tapped.
            waitUntil(() -> chapters.getChildCount() > 1 && chapters.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));
            Screens.tap(chapters.getChildAt(1));
            shadowOf(Looper.getMainLooper()).idle();
            // yesImg is the dialog's buy button. Tapping it starts the cashier, checked on the
            // next line but one.
            Screens.tap(((TopUpSuccessDialog) ShadowDialog.getLatestDialog()).getUi().yesImg); // 立即购买
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(CashRigisterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
            // The test writes the purchase row straight into the server's store instead of going
            // through the cashier screen.
            JSONObject purchase = new JSONObject(); // what the cashier's paid order leaves on the server
            purchase.put("uid", user.get("uid"));
            purchase.put("course_id", 101);
            server.store().list("purchases").add(purchase);
            // Pausing and resuming is what makes the screen load its details again.
            controller.pause().resume(); // back from the cashier
            TableContentFragment catalog = fragment(details, TableContentFragment.class);
            // isBuy on the catalogue's course data turns true once the reload has picked up the
            // purchase.
            waitUntil(() -> catalog.getCourseData().getCommon().isBuy()); // the details are loaded again
            // The same row that opened the buy dialog before now opens the audio player.
            Screens.tap(chapters.getChildAt(1));
            assertEquals(JMPlayAudioActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first fragment of the given type among the activity's fragments, or null if
     * there is none yet. Callers that poll for null rely on that result.
     */
    private static <T extends Fragment> T fragment(CourseDetailsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
