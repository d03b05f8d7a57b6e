/*
 * Pages between a comment list and a like list for one opinion. Position 0 is a CommentFragment,
 * every other position a LikeFragment, and tagList supplies the page count and titles.
 * instantiateItem pushes the shared OpinionDetailData into each fragment. updateData swaps data
 * and tags and notifies. Because getItemPosition returns POSITION_NONE, each notify rebuilds every
 * page, which reruns instantiateItem with the new data.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.bean.OpinionDetailData
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.comment_fragment.CommentFragment
import com.obviren.university.app.app.tab.course.course_opinion.detail_opinion.like_fragment.LikeFragment

class OpinionDetailPagerAdapter(fm: FragmentManager
                                ,mutableCourse:OpinionDetailData
                                ,taglist:List<String>): FragmentStatePagerAdapter(fm) {

    var tagList = taglist

    var data:OpinionDetailData? = mutableCourse

    /**
     * Builds both fragments on each call but returns only the one for the position.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = CommentFragment()
        val fragment1 = LikeFragment()
        return when (position) {
            0 -> fragment
            else -> {
                fragment1
            }
        }
    }

    override fun getCount(): Int {
        return tagList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // position must be below tagList.size.
        return tagList[position]
    }

    fun updateData(datas:OpinionDetailData?,taglist:List<String>) {
        if (data!=null) {
           data = OpinionDetailData()
        }
        data = datas
        tagList = taglist
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return  when (position){
            // The cast holds because getItem returns a CommentFragment for position 0.
            0 -> super.instantiateItem(container,position).apply {
                (this as CommentFragment).apply {
                    // data must be non-null here; if updateData stored null, the !! throws when a
                    // page is built.
                    bindDetail(data!!)
                }
            }
            else -> super.instantiateItem(container,position).apply {
                (this as LikeFragment).apply {
                    applyDetail(data!!)
                }
            }
        }
    }
    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as changed, so notifyDataSetChanged destroys and recreates all pages.
        return POSITION_NONE
    }

}
