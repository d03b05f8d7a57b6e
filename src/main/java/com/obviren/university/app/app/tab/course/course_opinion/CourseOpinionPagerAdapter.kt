/*
 * Supplies the two opinion tabs: position 0 is an OpinionFragment and any other position is an
 * OpinionNewFragment, with titles and count taken from the tag list. Each instantiated page is
 * rebound to the current opinionData, and refreshData swaps that object and forces the pages to
 * rebind.
 */
package com.obviren.university.app.app.tab.course.course_opinion

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.OpinionFragment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.OpinionNewFragment
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListData

class CourseOpinionPagerAdapter(fm: FragmentManager,mutableCourse:OpinionListData,taglist: List<String>): FragmentPagerAdapter(fm){
    var titles:List<String> = arrayListOf()
    var opinionData:OpinionListData? =null

    init {
        this.opinionData = mutableCourse
        this.titles = taglist
    }

    override fun getItem(position: Int): Fragment {
        val f1 =OpinionFragment()
        val f2=OpinionNewFragment()
        return when (position) {
            0 -> f1
            else -> f2
        }
    }
    override fun getCount(): Int {
        return  titles.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
    fun refreshData(datas:OpinionListData){
        if(opinionData!=null){
            opinionData =OpinionListData()
        }
        this.opinionData = datas
        notifyDataSetChanged()
    }

    //每次实例化时把当前见解数据重新绑定到fragment
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        when(position) {
            0 -> {
                // super returns the fragment the FragmentManager already holds for this position,
                // or creates one through getItem. The cast follows getItem's mapping, and
                // opinionData!! relies on the constructor having set it.
                var fragnemt = super.instantiateItem(container, position) as OpinionFragment
                fragnemt.initOpinionData(opinionData!!)
                return fragnemt
            }
            else -> {
                var fragnemt = super.instantiateItem(container, position) as OpinionNewFragment
                fragnemt.bindOpinionListData(opinionData!!)
                return fragnemt
            }
        }
    }
    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged in refreshData makes the
     * pager call instantiateItem again and push in the new data.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
