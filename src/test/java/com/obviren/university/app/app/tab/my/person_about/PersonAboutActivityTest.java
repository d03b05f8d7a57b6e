/*
 * Opens the About screen without a server or sign-in. It checks the version text and the version
 * header that RequestHeaders builds. It then checks that tapping the service-agreement text starts
 * WebActivity with AppConfig's agreement URL under key1 and the title under key2.
 */
package com.obviren.university.app.app.tab.my.person_about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.web.WebActivity;
import com.obviren.university.app.request.RequestHeaders;
import com.obviren.university.app.util.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About shows the version and opens the service agreement in the web screen under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonAboutActivityTest {
    @Test
    public void opensTheServiceAgreement() {
        PersonAboutActivity about = Robolectric.buildActivity(PersonAboutActivity.class).setup().visible().get();
        // The screen puts a V before the version, while the header below sends it bare.
        assertEquals("V1.0.0", about.ui.versonName.getText().toString()); // the manifest's versionName
        // getHeadParams is called with both flags false, and only its version entry is checked.
        assertEquals("1.0.0", new RequestHeaders().getHeadParams(false, false).get("version")); // every request's header
        Screens.tap(about.ui.serviceTv);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is taken from AppConfig rather than written out, so the check follows whatever
        // value is configured there.
        assertEquals(AppConfig.INSTANCE.getUserAgreementUrl(), web.getStringExtra(ZDActivity.Companion.getKey1()));
        assertEquals("服务协议", web.getStringExtra(ZDActivity.Companion.getKey2()));
    }
}
