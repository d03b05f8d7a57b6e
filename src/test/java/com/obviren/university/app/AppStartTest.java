/*
 * Runs the launch path under Robolectric with native graphics, building each activity from the
 * intent the one before it started, since Robolectric only records started activities. The first
 * test taps the consent dialog's agree label, the guide's skip label and each bottom tab, checking
 * which activity comes next and which fragment the tab container shows. The second taps the refuse
 * label and catches the System.exit it leads to. waitUntil and shown run the main looper so
 * replies from server threads and fragment transactions are applied before each check, and save
 * draws the screens reached to PNG files.
 */
package com.obviren.university.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.obviren.university.app.app.guide.GuidePagesActivity;
import com.obviren.university.app.app.launch.LaunchActivity;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.app.tab.baby.BabyFragment;
import com.obviren.university.app.app.tab.family.FamilyFragment;
import com.obviren.university.app.app.tab.home.home_fragment.HomeFragment;
import com.obviren.university.app.app.tab.home.home_fragment.dialog.PrivacyAuthDialog;
import com.obviren.university.app.app.tab.my.MyFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * The program's start as Android runs it: the manifest's Application, the launcher, the privacy
 * consent and the countdown, then the main screen and its four tabs, against the stand-in server.
 * The screens reached are saved as PNG files under target/start/ for a person to look at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void consentGivenCountsDownToTheGuideThenTheMainScreenWithItsTabs() throws Exception {
        server.pointAppAt();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The privacy dialog may appear after setup returns, so the test polls for it while
        // running the main looper.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAuthDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();
        save(launch, privacy, "1-launch-privacy.png");

        Screens.tapText(privacy.getWindow().getDecorView(), "同意");
        assertFalse(privacy.isShowing());
        // The countdown starts the guide later, so the test waits until an intent is recorded on
        // the launch activity.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuidePagesActivity.class.getName(), next.getComponent().getClassName());

        GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class, next).setup().get();
        save(guide, null, "2-guide.png");
        Screens.tapText(guide.getWindow().getDecorView(), "跳过");
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets queued fragment work run so the home tab is in place before it is checked.
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        save(activity, null, "3-main-home.png");
        // Screens.tap fails unless the tab is shown with a size, and shown() then picks the
        // visible fragment.
        Screens.tap(activity.findViewById(R.id.mainFamilyLayout));
        assertTrue(shown(activity) instanceof FamilyFragment);
        Screens.tap(activity.findViewById(R.id.mainBabyLayout));
        assertTrue(shown(activity) instanceof BabyFragment);
        Screens.tap(activity.findViewById(R.id.mainMyLayout));
        assertTrue(shown(activity) instanceof MyFragment);
        save(activity, null, "4-main-my.png");
    }

    @Test
    public void consentRefusedEndsTheApp() throws Exception {
        server.pointAppAt();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAuthDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The current security manager is kept so finally can put it back even when the test
        // fails.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the call in finally is not refused; checkExit
        // turns System.exit into an exception that unwinds out of the tap instead of ending the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRequested(status);
            }
        });
        try {
            Screens.tapText(privacy.getWindow().getDecorView(), "不同意");
            // Reached only if the tap returned without calling System.exit.
            throw new AssertionError("refusing the privacy policy must end the app");
        } catch (ExitRequested exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        // After the refusal the activity holds no consent and has started nothing.
        assertFalse(launch.isAgree());
        assertEquals(null, shadowOf(launch).peekNextStartedActivity());
    }

    /**
     * A SecurityException, so checkExit may throw it and it passes unchecked through the click
     * handler; status keeps the code given to System.exit.
     */
    private static final class ExitRequested extends SecurityException {
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    /**
     * Runs the main looper first so pending fragment transactions are applied, then returns the
     * first fragment in the tab container that is added and not hidden, or null, which makes the
     * instanceof checks fail.
     */
    private static Fragment shown(FragmentActivity activity) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.tab_layout_fragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run the replies that come back from the server threads. */
    private static void waitUntil(BooleanSupplier condition) {
        // Polls every 50 ms for up to 20 s, running the main looper before each check; an
        // interrupt is kept on the thread and polling goes on to the deadline.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    /** Saves the dialog's own window when there is one, else the activity's. */
    private static void save(Activity activity, Dialog dialog, String name) throws Exception {
        if (dialog != null) {
            // A dialog's window gets a second of main-looper time first, so what it schedules on
            // showing has run before it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality of 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
