/*
 * Feeds the live tab's pager with two kinds of fragment. Position 0 gets the preview fragment, and
 * every other position gets the playback fragment. The page count and titles come from tagList.
 * The shared homeLiveData is pushed into a fragment each time instantiateItem runs. updateData
 * swaps in new data and calls notifyDataSetChanged. Because getItemPosition reports every page as
 * changed, the pager then instantiates each page again, and that hands the new data to the
 * existing fragments.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.playback.LivePlaybackFragment
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview.LivePreviewFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class HomeLiveViewPagerAdapter(
    fm: FragmentManager,
    homeLiveData: HomeLiveData,
    taglist: List<VPIndicatorBean>
) :
    FragmentPagerAdapter(fm) {
    var tagList: List<VPIndicatorBean> = mutableListOf()
    var homeLiveData: HomeLiveData? = null

    init {
        this.homeLiveData = homeLiveData
        tagList = taglist
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position. Both
     * fragments are built, but only one is returned.
     */
    override fun getItem(i: Int): Fragment {
        val previewFragment = LivePreviewFragment()
        val playbackFragment = LivePlaybackFragment()
        return if (i != 0) playbackFragment else previewFragment
    }

    /**
     * One page per tab tag. With three tags, positions 1 and 2 both get a playback fragment.
     */
    override fun getCount() = tagList.size

    override fun getPageTitle(position: Int): CharSequence? {
        return tagList[position].title
    }

    /**
     * The first assignment is replaced at once, so the result is homeLiveData = datas.
     * notifyDataSetChanged then makes the pager run instantiateItem again with that data.
     */
    fun updateData(datas: HomeLiveData) {
        if (this.homeLiveData != null) {
            this.homeLiveData = HomeLiveData()
        }
        this.homeLiveData = datas
        notifyDataSetChanged()
    }


    /**
     * super returns the fragment already held for this position, or one from getItem, and the
     * current data is pushed into it on every call. The constructor and updateData always store
     * non-null data, so !! holds unless the property is set to null from outside.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val cs = if (position == 0) {
            (super.instantiateItem(container, position) as LivePreviewFragment).apply {
                // The adapter's data: inside apply a bare homeLiveData is the fragment's own.
                updateHomeLiveData(this@HomeLiveViewPagerAdapter.homeLiveData!!)
            }
        } else {
            (super.instantiateItem(container, position) as LivePlaybackFragment).apply {
                handleLiveData(homeLiveData!!)
            }
        }
        return cs
    }

    /**
     * Together with notifyDataSetChanged, this makes every existing page run through
     * instantiateItem again, and that is how updateData's data reaches the fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        // 返回POSITION_NONE告知ViewPager有数据更新, 需要重新刷新界面.
        return -2
    }
}
