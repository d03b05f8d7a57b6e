/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole value.
 */
package com.obviren.university.app.view.tab_layout.viewpage_indicator.widget;

import android.content.Context;

/** dp / px conversion for the pager indicator. */
public class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * At density 2.75, 100 px gives round(36.36) = 36 dp.
     */
    public static int pxTodp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
