/*
 * Feeds the two-page chapter ViewPager. getItem makes a ManuFragment for position 0 and a
 * ChapterTabFragment for any other position. instantiateItem pushes the current chapterData into
 * whichever fragment the FragmentManager hands back. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged from refreshData re-runs instantiateItem, so both pages
 * receive the new data. Page count and titles come from tabList.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterData
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.ChapterTabFragment
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.ManuFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class ChapterPagerAdapter(
        fm: FragmentManager,
        chapterResult: VideoChapterData,
        taglist: List<VPIndicatorBean>,
) : FragmentPagerAdapter(fm) {

    var tabList: List<VPIndicatorBean> = ArrayList()
    /**
     * Nullable in type, but instantiateItem dereferences it with !!. The init block always fills
     * it from the constructor argument, so it is set before any page is created.
     */
    var chapterData: VideoChapterData? = null

    init {
        chapterData = chapterResult
        tabList = taglist
    }

    override fun getCount(): Int {
        return tabList.size
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position yet. After that, super.instantiateItem returns the existing fragment instead.
     */
    override fun getItem(position: Int): Fragment {
        val manuFragment = ManuFragment()
        val chapterFragment = ChapterTabFragment()
        return when (position) {
            0 -> manuFragment
            else -> chapterFragment
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position].title
    }

    /**
     * 刷新ViewPage数据
     */
    fun refreshData(datas: VideoChapterData) {
        if (chapterData != null) {
            chapterData = VideoChapterData()
        }
        // Whatever the earlier value was, chapterData ends as datas. notifyDataSetChanged then
        // makes the pager consult getItemPosition again.
        chapterData = datas
        notifyDataSetChanged()
    }

    /**
     * PageAdapter实例化item时调用
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // These casts hold only while getItem() keeps position 0 as ManuFragment and every other
        // position as ChapterTabFragment.
        return if (position == 0) {
            val fragment = super.instantiateItem(container, position) as ManuFragment
            fragment.updateChapterData(chapterData!!)
            fragment
        } else {
            val fragment = super.instantiateItem(container, position) as ChapterTabFragment
            fragment.updateChapterData(chapterData!!)
            fragment
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marking every page stale makes ViewPager detach the pages and call instantiateItem again
        // after each data change. That is the only path by which refreshed chapterData reaches the
        // fragments.
        return PagerAdapter.POSITION_NONE
    }

}
