/*
 * Supplies the pages of the video chapter screen. Position 0 is a ManuFragment and every later
 * position is a ChapterTabFragment, with the page count and titles taken from tabList. Each page
 * receives the current chapterData whenever the pager instantiates it. updateChapterData, together
 * with getItemPosition, forces that to happen again, so new data reaches the pages.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment.ChapterTabFragment
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment.ManuFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class VideoChapterPagerAdapter(fm: FragmentManager, chapterResult: VideoChapterData, taglist: MutableList<VPIndicatorBean>) : FragmentPagerAdapter(fm) {

    var tabList = taglist
    var chapterData: VideoChapterData? = null

    init {
        this.chapterData = chapterResult
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is attached yet. With
     * three tabs, position 0 yields a ManuFragment and positions 1 and 2 each yield a
     * ChapterTabFragment.
     */
    override fun getItem(i: Int): Fragment {

        val manuFragment = ManuFragment()
        val fragment = ChapterTabFragment()
        when (i) {

            0 -> {
                return manuFragment
            }
            else -> {
                return fragment
            }
        }

    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position must lie within tabList, the same list that getCount reports.
        return tabList[position].title
    }

    fun updateChapterData(datas: VideoChapterData) {
        if (chapterData != null) {
            chapterData = VideoChapterData()
        }
        this.chapterData = datas
        // Because getItemPosition reports every item as gone, this call makes the pager
        // instantiate its pages again, and instantiateItem hands them the new data.
        this.notifyDataSetChanged()
    }

    /**
     * super.instantiateItem returns the already attached fragment when one exists for this
     * position, so the casts depend on getItem's position mapping. The chapter data is pushed on
     * every call, including reuse.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var manuFragment: ManuFragment? = null

        var chapterTabFragment: ChapterTabFragment? = null

        when (position) {
            0 -> {
                manuFragment = super.instantiateItem(container, position) as ManuFragment
                manuFragment.updateChapterData(chapterData!!)
                return manuFragment
            }

            else -> {
                chapterTabFragment = super.instantiateItem(container, position) as ChapterTabFragment
                chapterTabFragment.updateChapterData(chapterData!!)
                return chapterTabFragment
            }
        }

    }

    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


}
