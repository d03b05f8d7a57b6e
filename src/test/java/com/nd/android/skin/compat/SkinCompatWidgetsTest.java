/*
 * Checks that a page built on CommonBaseCompatActivity inflates skin-compat widgets in place of
 * the plain ones. The toolbar becomes a SkinToolbar, the button a SkinAppCompatButton and the
 * check box a SKinAppCompatCheckBox. This holds both for the page's content view and for a layout
 * inflated later through the page's own LayoutInflater.
 */
package com.nd.android.skin.compat;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinCompatWidgetsTest {

    public static class PageActivity extends CommonBaseCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This layout holds the toolbar with id toolbar that is checked below.
            setContentView(R.layout.picker_activity_drag_image);
        }
    }

    @Test
    public void skinnedPageGetsTheSkinCompatWidgets() {
        // setup drives the activity through create, start and resume, so the content view exists.
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Inflating with the page's inflater and no parent still swaps in the skin widgets, so the
        // swap comes from the inflater and not from attaching.
        View bar = page.getLayoutInflater().inflate(R.layout.picker_preview_bottom_view, null);

        assertTrue(page.findViewById(R.id.toolbar) instanceof SkinToolbar);
        assertTrue(bar.findViewById(R.id.picker_preview_done) instanceof SkinAppCompatButton);
        View checkBox = bar.findViewById(R.id.preview_bottom_original);
        assertTrue(checkBox instanceof SKinAppCompatCheckBox);
        // the app's own skin: the check box keeps the page's context and theme
        assertSame(page, checkBox.getContext());
    }
}
