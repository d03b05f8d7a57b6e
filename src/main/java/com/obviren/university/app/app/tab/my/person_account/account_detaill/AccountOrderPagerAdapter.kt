/*
 * Feeds the order view pager with one page per tab bean, each titled from its bean. getItem always
 * builds a new AccountFragment. instantiateItem covers both new and reused fragments, giving each
 * one the shared result and its position so the page knows which tab it serves.
 */
package com.obviren.university.app.app.tab.my.person_account.account_detaill

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obviren.university.app.app.tab.my.person_account.account_detaill.bean.AccountDetailsResult
import com.obviren.university.app.app.tab.my.person_account.account_detaill.order_fragment.AccountFragment
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class AccountOrderPagerAdapter(fm: FragmentManager, mutableCourse: AccountDetailsResult, taglist: List<VPIndicatorBean>) : FragmentPagerAdapter(fm) {
    var result: AccountDetailsResult = AccountDetailsResult()
    var tabItems: List<VPIndicatorBean> = ArrayList()

    init {
        result = mutableCourse
        tabItems = taglist
    }

    override fun getItem(position: Int): Fragment {
        return AccountFragment()
    }

    override fun getCount(): Int {
        return tabItems.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabItems[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast holds only because getItem always returns AccountFragment.
        val fragment = super.instantiateItem(container, position) as AccountFragment
        // Runs on every instantiation, including fragments the manager restores, so the result and
        // position are always refreshed.
        fragment.updateResult(result, position)
        return fragment
    }
    /**
     * 用于刷新的跟进条件
     */
    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes notifyDataSetChanged rebind every page rather than keep
        // the old ones.
        return POSITION_NONE
    }

}
