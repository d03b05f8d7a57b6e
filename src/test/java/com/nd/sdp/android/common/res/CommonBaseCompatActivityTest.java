/*
 * Checks two preset behaviours of CommonBaseCompatActivity on a minimal page. The page's theme
 * resolves colorPrimary to the common theme colour. The page also carries a SkinImpl with a skin
 * context and hands out a SkinMenuInflater.
 */
package com.nd.sdp.android.common.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinImpl;
import com.nd.android.skin.loaderimpl.SkinMenuInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseCompatActivityTest {

    public static class PageActivity extends CommonBaseCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("page");
            setContentView(text);
        }
    }

    @Test
    public void presetLifecyclesThemeAndSkinThePage() {
        // setup runs create, start and resume, so the lifecycles hooked to those steps have
        // already run.
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();

        // ThemeApplyLifeCycle: the common theme, with the font style over it
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        // colorPrimary must resolve to opaque 0xFF2196F3; 0 is only the fallback if the attribute
        // is missing.
        assertEquals(0xFF2196F3, a.getColor(0, 0));
        // Theme attribute arrays are pooled and must be recycled after reading.
        a.recycle();

        // SkinLifeCycle: the page context carries a skin, initialised with the page's theme,
        // and menus are inflated through it
        Skin skin = Skin.getSkin(activity);
        // Skin.getSkin is given the activity itself, so the skin is bound to the page context.
        assertTrue(skin instanceof SkinImpl);
        assertNotNull(skin.getSkinContext());
        assertTrue(activity.getMenuInflater() instanceof SkinMenuInflater);
    }
}
