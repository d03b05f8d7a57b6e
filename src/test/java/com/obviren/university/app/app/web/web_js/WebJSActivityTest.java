package com.obviren.university.app.app.web.web_js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obviren.university.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page bridge (nothing in the app opens this screen, so it is started bare): the local page
 * loads with WebJSInterface reachable as "aluo_android", and a finished page is handed the data
 * through its androidTojs function.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebJSActivityTest {

    @Test
    public void theLocalPageGetsTheBridgeAndTheDataWhenItFinishes() {
        WebJSActivity web = Robolectric.buildActivity(WebJSActivity.class).setup().get();
        ShadowWebView page = shadowOf(web.ui.webView);
        assertEquals("file:///android_asset/test_webjs.html", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("aluo_android") instanceof WebJSInterface);

        page.getWebViewClient().onPageFinished(web.ui.webView, page.getLastLoadedUrl());
        assertEquals("javascript:androidTojs('');", page.getLastLoadedUrl());
    }
}
