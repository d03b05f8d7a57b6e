/*
 * Covers the skin library end to end. It checks that Skin.init loads the default skin and reports
 * success, and that changing to a missing skin package fails while the default skin stays. It also
 * checks that a registered skin attribute sets a view from the named resource. The listener counts
 * its callbacks in a shared array, and the skin path is kept in memory by a SkinConfig subclass.
 */
package com.nd.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinAttrRegistry;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /** Keeps the skin path in memory, as an app's SkinConfig keeps it in its settings. */
    private static class MemorySkinConfig extends SkinConfig {
        /**
         * Stays null until saveSkinPath stores a value, so getCustomSkinPath returns null before
         * any save.
         */
        String path;

        @Override
        public String getCustomSkinPath(Context context) {
            return path;
        }

        @Override
        public boolean saveSkinPath(Context context, String path) {
            this.path = path;
            return true;
        }
    }

    @Test
    public void initLoadsDefaultSkinAndAttrsApplyFromTheSkinChain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The slots count onStart, onSuccess and onFailed calls, at indexes 0, 1 and 2.
        final int[] calls = new int[3];
        ILoaderListener listener = new ILoaderListener() {
            @Override
            public void onStart() {
                calls[0]++;
            }

            @Override
            public void onSuccess() {
                calls[1]++;
            }

            @Override
            public void onFailed() {
                calls[2]++;
            }
        };
        // The status and the onSuccess count are checked straight after init, with no looper
        // idling, so init completes before it returns.
        Skin.init(app, new MemorySkinConfig(), listener);
        assertEquals(Skin.InitStatus.SUCCESS, Skin.sInitStatus);
        assertEquals(1, calls[1]);

        // a skin package that isn't there fails and the app keeps its own skin
        Skin.changeSkin(app, "/no/such/skin.apk", listener);
        // The change is reported later, so the loop idles the main looper and sleeps 10 ms up to
        // 500 times, about 5 seconds, until onFailed has run.
        for (int i = 0; i < 500 && calls[2] == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, calls[2]);
        assertTrue(Skin.isDefault());

        // the registered attrs set a view from the resource of that name in the skin chain
        SkinAttr textColor = SkinAttrRegistry.getInstance().getSkinAttr("textColor");
        assertNotNull(textColor);
        // The skin context is built from the app's own system skin, so the resource lookup falls
        // back to the app's resources.
        SkinContext skinContext = SkinContextFactory.getInstance().createBySystemSkin(app);
        TextView view = new TextView(app);
        // The attribute is given a resource name and type, not an id, and must resolve them
        // through the skin context.
        textColor.apply(skinContext, view, "abc_primary_text_material_light", "color");
        // The expected value is the default colour of the same colour state list read directly
        // from the app's resources.
        assertEquals(app.getResources().getColorStateList(androidx.appcompat.R.color.abc_primary_text_material_light, null).getDefaultColor(),
                view.getCurrentTextColor());
    }
}
