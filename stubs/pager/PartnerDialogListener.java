// Stand-in for the pager-indicator interface `pager.PartnerDialogListener` that ZzPagerIndicator implements
// (its package is not in the tree nor served); members as the indicator overrides them.
package pager;

import androidx.viewpager.widget.ViewPager;

public interface PartnerDialogListener {
    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item, boolean animation);
}
