/*
 * Hosts a single full-screen WebView with JavaScript enabled and loads the address passed in the
 * launch intent under WebViewConst.KEY_URL. Later navigation arrives through loadUrlFromJsSdk. The
 * flag set by isJsTakeKeyBack decides whether the back key goes to the page as a backbutton event
 * or steps back through history.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

import org.json.JSONObject;

/**
 * 打开 h5 页面（online/local/http 协议）的 webview 页面
 */
public class WebViewActivity extends Activity {
    private WebView mWebView;
    private boolean mJsTakeKeyBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        setContentView(mWebView);
        String url = getIntent().getStringExtra(WebViewConst.KEY_URL);
        // Without the extra, the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 导航栏外观（标题、颜色）由页面设置
     */
    public void setNavigationBarAppearance(JSONObject appearance) {
        // optString with a null fallback returns null when there is no title, which leaves the
        // current title in place.
        String title = appearance.optString("title", null);
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * 返回键交给页面的 js 处理
     */
    public void isJsTakeKeyBack(boolean jsTakeKeyBack) {
        mJsTakeKeyBack = jsTakeKeyBack;
    }

    public void loadUrlFromJsSdk(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the page has taken the back key, the event is dispatched to window and
            // consumed, even if the page ignores it.
            if (mJsTakeKeyBack) {
                mWebView.evaluateJavascript("window.dispatchEvent(new Event('backbutton'))", null);
                return true;
            }
            // Otherwise the back key steps back through history, and falls to the default
            // behaviour only at the first page.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
