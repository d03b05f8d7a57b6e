/*
 * Checks that a CommonBaseFragment added to a common page resizes a view with the id
 * toolbar_divider to the common_toolbar_divider_height dimension. The fragment builds its divider
 * 10 px tall, so an equal height after the commit shows the base fragment changed it.
 */
package com.nd.sdp.android.common.res;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.res.common_sl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseFragmentTest {

    public static class PageActivity extends CommonBaseCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment transaction below adds into this id, so the root must carry it.
            root.setId(android.R.id.widget_frame);
            setContentView(root);
        }
    }

    public static class PageFragment extends CommonBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(getContext());
            View divider = new View(getContext());
            divider.setId(R.id.toolbar_divider);
            // 10 px is an arbitrary starting height; after the commit it must equal the dimension
            // resource instead.
            page.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
            return page;
        }
    }

    @Test
    public void fragmentOfACommonPageTakesTheSkinsToolbarDivider() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when it is read on
        // the next line.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, fragment).commitNow();

        View divider = fragment.getView().findViewById(R.id.toolbar_divider);
        // The expected height is the dimension resource in pixels, read from the page's resources.
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.common_toolbar_divider_height),
                divider.getLayoutParams().height);
    }
}
