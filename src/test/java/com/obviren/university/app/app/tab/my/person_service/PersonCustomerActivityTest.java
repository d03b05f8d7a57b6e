/*
 * Builds the customer service screen without a session or server and taps its two entries. The
 * first must put the service number on the clipboard and show a WechatCopyDialog. The second must
 * start WebActivity with the guide address from AppConfig under key1 and a page title under key2.
 */
package com.obviren.university.app.app.tab.my.person_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.obviren.university.app.App;
import com.obviren.university.app.Screens;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.app.web.WebActivity;
import com.obviren.university.app.util.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Customer service copies the WeChat number with its dialog, and opens the service guide page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PersonCustomerActivityTest {
    @Test
    public void copiesTheNumberAndOpensTheGuide() {
        PersonCustomerActivity service = Robolectric.buildActivity(PersonCustomerActivity.class).setup().visible().get();
        // Both the copy and the dialog are checked without any wait, so the tap must do both
        // before it returns.
        Screens.tap(service.ui.addServiceTv);
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip.
        assertEquals("12300000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // getLatestDialog returns the most recently shown dialog, which must be the copy dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WechatCopyDialog);

        Screens.tap(service.ui.addUrlTv);
        Intent web = shadowOf(service).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is taken from AppConfig, so the test follows whatever that config
        // returns.
        assertEquals(AppConfig.INSTANCE.getServiceGuideUrl(), web.getStringExtra(ZDActivity.Companion.getKey1()));
        assertEquals("课服指南", web.getStringExtra(ZDActivity.Companion.getKey2()));
    }
}
