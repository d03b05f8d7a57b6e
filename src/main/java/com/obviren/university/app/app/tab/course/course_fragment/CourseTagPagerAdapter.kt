/*
 * Feeds a ViewPager one CourseTagFragment per entry in courseData.courseTagList, titled by each
 * entry's name. Every instantiateItem call rebinds the fragment, and returning POSITION_NONE makes
 * a data refresh rebuild all pages.
 */
package com.obviren.university.app.app.tab.course.course_fragment

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseData
import com.obviren.university.app.app.tab.course.course_fragment.fragment.CourseTagFragment

class CourseTagPagerAdapter(fm: FragmentManager, mutableCourse: CourseData) : FragmentPagerAdapter(fm) {

    var courseData = mutableCourse

    /**
     * This is called only when the FragmentManager holds no fragment for the position; data is
     * attached in instantiateItem, not here.
     */
    override fun getItem(position: Int): Fragment = CourseTagFragment()

    /**
     * This replaces the data, and notifyDataSetChanged then rebinds every page.
     */
    fun refreshCourseData(datas: CourseData) {
        if (courseData != null) courseData = CourseData()
        courseData = datas
        notifyDataSetChanged()
    }

    /**
     * An empty tag list gives zero pages.
     */
    override fun getCount(): Int = courseData.courseTagList.size

    override fun getPageTitle(position: Int): CharSequence? {
        return courseData.courseTagList[position].name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as CourseTagFragment
        fragment.bindTab(courseData, courseData.courseTagList[position], position)
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
