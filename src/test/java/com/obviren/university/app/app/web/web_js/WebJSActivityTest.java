package com.obviren.university.app.app.web.web_js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.obviren.university.app.App;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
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

    /** Under Robolectric the WebView runs no script: the page's button is read from the asset the screen loads. */
    @Test
    public void thePagesButtonReachesTheBridge() throws Exception {
        WebJSActivity web = Robolectric.buildActivity(WebJSActivity.class).setup().get();
        ShadowWebView page = shadowOf(web.ui.webView);
        String url = page.getLastLoadedUrl();
        Document html = Jsoup.parse(web.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8", url);
        assertTrue(html.select("script").html().contains("function androidTojs("));

        Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\(\\)").matcher(html.selectFirst("button").attr("onclick"));
        assertTrue(call.matches());
        Object bridge = page.getJavascriptInterface(call.group(1));
        Method method = bridge.getClass().getMethod(call.group(2));
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        method.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("js调用android测试test", ShadowToast.getTextOfLatestToast());
    }
}
