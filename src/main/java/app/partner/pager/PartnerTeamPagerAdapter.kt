/*
 * Pages the partner team screens: position 0 is a PartnerTeamFragment and every other position is
 * an AccountTeamFragment, with titles and count taken from tags. Whenever a page is instantiated,
 * result.data is pushed into it. updateResult swaps result and calls notifyDataSetChanged, so
 * visible pages get the new data.
 */
package app.partner.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.partner.account.AccountTeamFragment
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import partnerteam.PartnerTeamFragment

class PartnerTeamPagerAdapter(fm: FragmentManager,taglist:List<String>,result: PartnerTeamResult):FragmentPagerAdapter(fm) {

    var tags:List<String> = taglist

    var result:PartnerTeamResult? = result

    override fun getItem(position: Int): Fragment {
        // This only creates new fragments. Data is pushed in instantiateItem, which also runs for
        // fragments that are reused.
        return if (position == 0) PartnerTeamFragment() else AccountTeamFragment()
    }

    override fun getCount(): Int {
        // For example, two tags give a team page at 0 and an account page at 1. Any further tags
        // also get account pages.
        return tags.size
    }

    override fun getPageTitle(position: Int): CharSequence? = tags[position]

    fun updateResult(datas:PartnerTeamResult){
        if (result != null) {
            result = PartnerTeamResult()
        }
        result = datas
        // This re-runs instantiateItem, so the pages receive the new data.
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any{
        var fragment: ZDFragment
        // Casts must match what getItem returns: PartnerTeamFragment at 0, AccountTeamFragment at
        // every other index.
        if (position == 0){
            fragment = super.instantiateItem(container, position) as PartnerTeamFragment
            // The !! throws if result or its data is null when a page is built.
            fragment.updateTeamData(position,result!!.data!!)
        }else{
            fragment = super.instantiateItem(container, position) as AccountTeamFragment
            fragment.bindTeamData(position,result!!.data!!)
        }
        return fragment
    }

    // Forces pages to be recreated after notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
