/*
 * Backs a tabbed ViewPager for the live player. Page count and titles come from the tag list; page
 * 0 is the detail fragment and every later page is the interactive fragment. The shared
 * LivePlayerData is pushed into a fragment each time it is instantiated. updateData swaps that
 * data and makes the pager rebuild its pages.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.zd.university.library.base.BaseFragment
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.DetailLiveFragment
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.InteractiveFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

/**直播Adapter*/
class LivePlayerPagerAdapter(fm: FragmentManager, livePlayerData: LivePlayerData, taglist: List<VPIndicatorBean>) : FragmentPagerAdapter(fm) {

    var tagList: List<VPIndicatorBean> = ArrayList()
    var livePlayerData: LivePlayerData?

    init {
        this.livePlayerData = livePlayerData
        tagList = taglist
    }

    override fun getItem(position: Int): Fragment {
        val detailFragment: BaseFragment = DetailLiveFragment()
        val interactiveFragment = InteractiveFragment()
        // page 0 is the detail page, every other page the interactive one
        return when (position) {
            0 -> detailFragment
            else -> interactiveFragment
        }
    }

    /**
     * With three tags, positions 1 and 2 both show an interactive fragment.
     */
    override fun getCount(): Int {
        return tagList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tagList[position].title
    }
    /**
     * Calling notifyDataSetChanged here, together with POSITION_NONE below, makes the pager run
     * instantiateItem again, so each fragment receives the new data.
     */
    fun updateData(datas: LivePlayerData) {
        if (livePlayerData != null) {
            livePlayerData = LivePlayerData()
        }
        livePlayerData = datas
        notifyDataSetChanged()
    }
    /**
     * Reports every page as changed, so a data update never leaves a fragment showing old data.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * super.instantiateItem hands back the fragment the FragmentManager already holds, or calls
     * getItem for a new one. The data is then pushed either way. livePlayerData must be non-null
     * here, or the !! throws.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment: BaseFragment
        when (position) {
            0 -> {
                fragment = super.instantiateItem(container, position) as DetailLiveFragment
                fragment.replacePlayerData(livePlayerData!!)
            }
            else -> {
                fragment = super.instantiateItem(container,position) as InteractiveFragment
                fragment.updatePlayerData(livePlayerData!!)
            }
        }
        return fragment
    }
}
