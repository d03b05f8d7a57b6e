/*
 * Feeds a ViewPager with one AddressFragment per tab entry, handing each the shared province data
 * and its page index, which the fragment treats as its level. Page count and titles come from
 * tagList. Because getItemPosition always returns POSITION_NONE, refresh swaps both values and
 * every page goes through instantiateItem again and is rebound.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment.AddressFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class AddressPagerAdapter(
    fm: FragmentManager,
    var provinceData: AddressProvinceData,
    var tagList: MutableList<VPIndicatorBean>
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return AddressFragment()
    }

    override fun getCount(): Int {
        return tagList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tagList.get(position).title
    }

    fun refresh(datas:AddressProvinceData,tagList:MutableList<VPIndicatorBean>) {
        this.provinceData = AddressProvinceData()
        this.provinceData = datas
        this.tagList  = tagList
        notifyDataSetChanged()
    }


    /**
     * super.instantiateItem can return a fragment the FragmentManager already holds under its tag,
     * so binding here, not in getItem, also applies current data to reused fragments.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as AddressFragment
        fragment.bindData(provinceData, position)
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
