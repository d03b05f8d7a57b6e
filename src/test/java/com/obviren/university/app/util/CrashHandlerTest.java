package com.obviren.university.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.app.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An error that no code catches, on a worker thread (as a picture's loading thread), restarts the app's main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtErrorOnAWorkerThreadStartsTheMainScreen() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("lost");
        });
        worker.start();
        worker.join();

        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // started from the application, it needs a task of its own
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
