/*
 * Supplies the evaluation fragments to the home ViewPager and takes the page count and titles from
 * the FamilyData tag list. Position 0 maps to the parents fragment and every other position to the
 * baby fragment. Each time the pager instantiates an item, the fragment receives the shared data,
 * its tag and its position. Because getItemPosition returns POSITION_NONE, calling
 * notifyDataSetChanged from replaceData makes the pager re-instantiate every page and pass the new
 * data on.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.baby_fragment.BabyEvaluationFragment
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.parents_fragment.ParentsEvaluationFragment

class EvaluationHomePagerAdapter(fm: FragmentManager, mutableCourse: FamilyData) : FragmentPagerAdapter(fm) {
    var familyData: FamilyData = FamilyData()

    init {
        familyData = mutableCourse
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment already exists for the position, so
     * later data updates arrive through instantiateItem.
     */
    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            0 -> ParentsEvaluationFragment()
            else -> BabyEvaluationFragment()
        }
    }

    fun replaceData(datas: FamilyData) {
        familyData = FamilyData()
        familyData = datas
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // The page count follows the tag list, so an empty list shows no pages.
        return familyData.framilyTag.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position must be inside framilyTag; a position past the end of the list throws.
        return familyData.framilyTag[position].groupName
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        if (position == 0) {
            // super returns the existing fragment or one created by getItem. The cast relies on
            // getItem mapping position 0 to the parents fragment.
            val fragment = super.instantiateItem(container, position) as ParentsEvaluationFragment
            fragment.updateFamily(familyData, familyData.framilyTag[position], position)
            return fragment
        } else {
            val fragment = super.instantiateItem(container, position) as BabyEvaluationFragment
            fragment.updateFamily(familyData, familyData.framilyTag[position], position)
            return fragment
        }
    }

    override fun getItemPosition(oj: Any): Int {
        return POSITION_NONE
    }
}
