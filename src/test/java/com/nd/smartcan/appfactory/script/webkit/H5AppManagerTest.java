package com.nd.smartcan.appfactory.script.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5AppManagerTest {

    @Test
    public void localPageOpensInTheWebViewActivityFromTheComponentsH5Folder() {
        Application app = RuntimeEnvironment.getApplication();
        H5AppManager h5 = new H5AppManager(new AppFactoryConfig.Builder(app).build());

        PageWrapper page = h5.getPage(app, new PageUri("local://com.nd.demo.h5/index.html"));
        // setup takes the activity through create, start and resume, so the web view has loaded
        // its URL before the shadow reads it.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup().get();

        // The URI's host, com.nd.demo.h5, becomes the folder under app_factory/h5_app, and the URI
        // path index.html is appended to that folder.
        assertEquals("file:///android_asset/app_factory/h5_app/com.nd.demo.h5/index.html",
                shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
