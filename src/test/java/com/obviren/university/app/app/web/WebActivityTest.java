/*
 * Pages are opened through open(), which puts the URL in key1 and the title in key2 and builds the
 * activity through setup. Results are read from Robolectric's WebView shadow: the last loaded URL
 * shows what the screen requested, and the registered WebChromeClient is driven by hand. A
 * StandInServer supplies a base address only so that loaded URLs can be compared, and it is
 * stopped in a finally block. Dialogs are answered by taking the latest one shown and calling its
 * callback.
 */
package com.obviren.university.app.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import com.obviren.university.app.App;
import com.obviren.university.app.R;
import com.obviren.university.app.app.web.compliance.WebComplianceActivity;
import com.obviren.university.app.app.base.old_base.ZDActivity;
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/**
 * The web pages (WebActivity, and WebComplianceActivity of the privacy consent) open the URL they
 * are given under the title they are given; a URL that is not a web address loads nothing and
 * shows the failure view instead. A page's file input asks for the camera first; closing that
 * request answers the page with no file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebActivityTest {

    @Test
    public void aWebAddressLoadsUnderItsTitleAndAnythingElseShowsTheFailureView() throws Exception {
        StandInServer server = new StandInServer();
        String base = server.start();
        try {
            WebActivity page = open(base + "h5/privacy_policy", "隐私政策");
            assertEquals("隐私政策", page.ui.titleTv.getText().toString());
            assertEquals(View.VISIBLE, page.ui.webView.getVisibility());
            // The shadow records the URL without fetching it, so this checks what the activity
            // asked for, not what the server returned.
            assertEquals(base + "h5/privacy_policy", shadowOf(page.ui.webView).getLastLoadedUrl());

            WebActivity broken = open("not a page", "");
            // For "not a page" no load is recorded at all, and the default view and its title
            // appear in place of the page.
            assertNull(shadowOf(broken.ui.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, broken.ui.getDefaultView().getVisibility());
            assertEquals("页面加载失败", broken.ui.getTitleView().getText().toString());

            Intent terms = new Intent(RuntimeEnvironment.getApplication(), WebComplianceActivity.class)
                    .putExtra(ZDActivity.Companion.getKey1(), base + "h5/user_agreement")
                    .putExtra(ZDActivity.Companion.getKey2(), "服务使用协议");
            // The compliance screen is read through resource ids, with the same key1 and key2
            // extras as WebActivity.
            WebComplianceActivity compliance = Robolectric.buildActivity(WebComplianceActivity.class, terms).setup().get();
            assertEquals("服务使用协议", ((TextView) compliance.findViewById(R.id.activity_base_title)).getText().toString());
            assertEquals(base + "h5/user_agreement", shadowOf((WebView) compliance.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFileInputAsksForTheCameraAndClosingTheRequestAnswersThePage() {
        // Only storage is granted, so camera permission is still missing when the page asks for a
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity page = open("not a page", "");
        boolean[] answered = {false};
        // The callback records whether the page was answered with null. The params are stubbed as
        // a single-file image request with no capture, and createIntent returns null.
        shadowOf(page.ui.webView).getWebChromeClient().onShowFileChooser(page.ui.webView,
                (Uri[] files) -> answered[0] = files == null, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        ((RxPermissionDialog) ShadowDialog.getLatestDialog()).getCallback().onClose();
        assertTrue(answered[0]);
    }

    private static WebActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(ZDActivity.Companion.getKey1(), url)
                .putExtra(ZDActivity.Companion.getKey2(), title);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }
}
