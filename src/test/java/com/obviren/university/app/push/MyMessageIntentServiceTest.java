/*
 * The first test sets up the push service with Robolectric and calls onNotificationOpened directly
 * with a title, a text and JSON extras whose url field holds the link. It then reads
 * AppConfig.draftText and the service's next started intent. The second test calls
 * UrlRouter.handleUrl on the application with a link whose id is empty and expects no started
 * activity.
 */
package com.obviren.university.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.app.main.MainActivity;
import com.obviren.university.app.util.AppConfig;
import com.obviren.university.app.util.UrlRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tapped push notification keeps its link for the main screen to open and starts the main
 * screen as a push launch; a kept link whose id is no number opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyMessageIntentServiceTest {

    @Test
    public void aTappedNotificationKeepsItsLinkAndOpensTheMainScreen() {
        MyMessageIntentService service = Robolectric.setupService(MyMessageIntentService.class);
        String link = "aluo://course_detail?id=101";
        service.onNotificationOpened(service, "新课上线", "好好说话", "{\"url\":\"" + link + "\"}");

        assertEquals(link, AppConfig.draftText);
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The extra Baidu_mtj_push_call marks the launch as coming from a push. Its default of
        // false makes the check fail if the extra is missing.
        assertTrue(started.getBooleanExtra("Baidu_mtj_push_call", false));
    }

    @Test
    public void aLinkWhoseIdIsNoNumberOpensNothing() {
        UrlRouter.INSTANCE.handleUrl(RuntimeEnvironment.getApplication(), "aluo://app?page=course_detail&id=");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
