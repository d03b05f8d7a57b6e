/*
 * Feeds the offline screen's pager, with one page per title: position 0 is a DownloadedFragment
 * and every other position a DownloadingFragment. instantiateItem passes each page its position
 * whenever it is created or reattached. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged runs instantiateItem again for each page.
 */
package com.obviren.university.app.app.tab.my.person_offline

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.DownloadedFragment
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloading.DownloadingFragment

class OfflinePagerAdapter(fm: FragmentManager, taglist: List<String>) : FragmentPagerAdapter(fm) {
    var titles: List<String> = taglist

    // 返回对应位置的页面 Fragment
    override fun getItem(position: Int): Fragment {
        // Both fragments are built on each call but only one is returned; getItem runs only when
        // the fragment manager has no fragment for that page yet.
        val downloadedFragment: ZDFragment = DownloadedFragment()
        val downloadingFragment = DownloadingFragment()
        return if (position != 0) downloadingFragment else downloadedFragment
    }

    override fun getCount(): Int {
        // The page count follows titles, not the two fragment types, so any title after the first
        // gets a DownloadingFragment.
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    /**
     * The casts must follow getItem(): page 0 is a DownloadedFragment and every other page a
     * DownloadingFragment, or the cast throws ClassCastException.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment: ZDFragment
        if (position == 0) {
            val downloadedFragment = super.instantiateItem(container, position) as DownloadedFragment
            fragment = downloadedFragment
            // This runs when a page is reused as well as when it is first created, because super
            // returns the fragment already held for this page.
            downloadedFragment.onTabSelected(position)
        } else {
            val downloadingFragment = super.instantiateItem(container, position) as DownloadingFragment
            fragment = downloadingFragment
            downloadingFragment.refreshPosition(position)
        }
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
