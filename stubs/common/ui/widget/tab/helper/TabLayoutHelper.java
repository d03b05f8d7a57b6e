// Stand-in for the common UI library's tab helper (not served): hands a tab selection listener to
// a material TabLayout.
package common.ui.widget.tab.helper;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutHelper {

    private TabLayoutHelper() {
    }

    public static void addOnTabSelectedListener(TabLayout tabLayout, TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }
}
