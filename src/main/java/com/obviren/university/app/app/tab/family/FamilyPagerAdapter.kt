/*
 * Drives a tabbed pager where the tab count and titles come from the framilyTag list in the held
 * FamilyData. The first tab is a RecommendFragment and every later tab is a CategoryFragment. Each
 * time a page is instantiated, it receives the full data, its own tag and its position. updateData
 * swaps the data and notifies the pager, and POSITION_NONE makes the pager rebuild every page.
 */
package com.obviren.university.app.app.tab.family

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.obviren.university.app.app.tab.family.category.CategoryFragment
import com.obviren.university.app.app.tab.family.recommend.RecommendFragment

class FamilyPagerAdapter(fm: FragmentManager, mutableCourse: FamilyData) : FragmentStatePagerAdapter(fm) {

    var data: FamilyData = FamilyData()

    init {
        data = mutableCourse
    }

    /**
     * Position 0 is assumed by instantiateItem to give a RecommendFragment; any other position
     * gives a CategoryFragment.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            RecommendFragment()
        } else {
            CategoryFragment()
        }
    }

    fun updateData(datas: FamilyData) {
        this.data = FamilyData()
        this.data = datas
        // Because getItemPosition returns POSITION_NONE, every page is recreated here and
        // instantiateItem pushes the new data into it.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.framilyTag.size
    }

    /**
     * The position must be a valid index into framilyTag, since getCount uses that list's size.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return data.framilyTag[position].groupName
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (position == 0) {
            // super may return a fragment restored from saved state rather than a new one, so the
            // data is set again on each call.
            val instantiateItem = super.instantiateItem(container, position)
            instantiateItem as RecommendFragment
            instantiateItem.reset(
                this.data,
                this.data.framilyTag[position],
                position
            )
            return instantiateItem
        } else {
            val instantiateItem = super.instantiateItem(container, position)
            instantiateItem as CategoryFragment
            instantiateItem.setFamilyData(
                this.data,
                this.data.framilyTag[position],
                position
            )
            return instantiateItem
        }
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
