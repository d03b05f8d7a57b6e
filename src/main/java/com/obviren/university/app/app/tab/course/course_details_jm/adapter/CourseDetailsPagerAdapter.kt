/*
 * Serves the two pages of the course details screen from two fragments that are created once with
 * the course data. Position 0 is the introduction, and every other position is the table of
 * contents. updateData pushes new data into both fragments. The page count comes from titles, so
 * that list should hold two entries, because any position after 0 returns the same fragment.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsData
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct.IntroductionFragment
import com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.TableContentFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

/**
 * 课程详情的两页：介绍、目录
 */
class CourseDetailsPagerAdapter(fm: FragmentManager, data: CourseDetailsData, private val titles: List<VPIndicatorBean>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The fragments are built eagerly so updateData can reach them even before the pager has
     * created its pages.
     */
    private val introductionFragment = IntroductionFragment().apply { updateDetailsData(data) }
    private val tableContentFragment = TableContentFragment().apply { setCourseResult(data) }

    fun updateData(data: CourseDetailsData) {
        introductionFragment.updateDetailsData(data)
        tableContentFragment.setCourseResult(data)
    }

    /**
     * FragmentPagerAdapter calls this only for pages it does not already hold, and with this
     * behaviour only the visible page is resumed.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) introductionFragment else tableContentFragment

    override fun getCount(): Int = titles.size
}
