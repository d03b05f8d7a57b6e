/*
 * Uploads a 6 by 4 PNG through CSClient, asks CsManager for its download URL and has CsImageLoader
 * display that URL in an ImageView. The test then checks that the image comes back at its size and
 * becomes the view's bitmap. setUp starts the StandInServer and calls pointAppAt before
 * AppDelegate is built; tearDown releases the delegate before stopping the server. The loader
 * reports through a listener that fills one of two AtomicReferences, and the test polls them while
 * running the main looper.
 */
package com.nd.smartcan.selfimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.assist.CsFailReason;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CsImageLoaderTest {
    private final StandInServer server = new StandInServer();
    private AppDelegate delegate;

    @Before
    public void setUp() throws Exception {
        server.start();
        server.pointAppAt();
        delegate = new AppDelegate(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        delegate.release();
        server.stop();
    }

    @Test
    public void imageKeptByTheContentServiceIsShownInTheView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "badge.png");
        // The JVM's ImageIO writes the source file; width and height differ, so a swap of the two
        // fails the size checks below.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Dentry dentry = CSClient.uploadSync("pictures", png.getAbsolutePath(), "/badges", "badge.png", 0,
                (type, path, dentryId, params) -> {
                    TokenInfo info = new TokenInfo();
                    info.token = "t";
                    info.policy = "p";
                    info.dateTime = "2026-12-15T00:00:00";
                    return info;
                }, null);
        // The URL is built from the id the upload returned, so the image is fetched back through
        // the server.
        String url = CsManager.getDownCsUrlByRangeDen(dentry.getDentryId().toString());

        // The loader is a shared instance, initialised here with a default configuration before
        // any display call.
        CsImageLoader.getInstance().init(new CsImageLoaderConfiguration.Builder(app).build());
        ImageView view = new ImageView(app);
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        AtomicReference<CsFailReason> failure = new AtomicReference<>();
        CsImageLoader.getInstance().displayImage(url, view, new CsDisplayImageOptions.Builder().build(),
                new CsImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View v) {
                    }

                    @Override
                    public void onLoadingProgress(long current, long total) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View v, CsFailReason failReason) {
                        // The callbacks may run off the test thread, so results go through
                        // AtomicReferences that the polling loop reads.
                        failure.set(failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                        shown.set(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View v) {
                    }
                });
        // Polls at most 200 times with 50 ms sleeps, about 10 s, and stops at the first result of
        // either kind; each round runs the main looper so work posted there, such as setting the
        // view's image, happens.
        for (int i = 0; i < 200 && shown.get() == null && failure.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(failure.get());
        assertNotNull(shown.get());
        assertEquals(6, shown.get().getWidth());
        assertEquals(4, shown.get().getHeight());
        // The bitmap given to onLoadingComplete must be the one held by the view's BitmapDrawable;
        // the cast fails if the view got another kind of drawable.
        assertEquals(shown.get(), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
