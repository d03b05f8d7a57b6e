/*
 * Shows the team section of the partner data and opens team screens. The view comes from
 * PartnerTeamUi through an Anko context. teamData starts as an empty PartnerTeamData, so
 * onActivityCreated can pass its team to the UI even if setTeamData never ran. The three
 * openTeamListStatus callbacks start JM_PartnerTeamListActivity and differ only in the Int extra
 * 1, 2 or 3 under the first key. openTeamVipCard starts JM_TeamVIPCardActivity.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamData
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.JM_PartnerTeamListActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.JM_TeamVIPCardActivity
import com.obviren.university.app.app.base.old_base.ZDFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class PartnerTeamFragment : ZDFragment(),
    PartnerTeamCallback {
    /**
     * Set in onCreateView, before onActivityCreated reads it.
     */
    lateinit var ui: PartnerTeamUi<PartnerTeamFragment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = PartnerTeamUi(this)
        val createView = AnkoContext.Companion.create(context, this)
        return ui.ankoView(createView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The default instance removes any need for a null check. setTeamData replaces it and ignores
     * its fragmentId argument.
     */
    var teamData: PartnerTeamData = PartnerTeamData()
    fun setTeamData(fragmentId: Int, data: PartnerTeamData) {
        this.teamData = data
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads the data only once. A setTeamData call after this point does not reach the UI.
        ui.setData(teamData.team)
    }

  override fun openTeamListStatus1() {
        // Status 1; the sibling methods below send 2 and 3 under the same key.
        AnkoInternals.internalStartActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf<Pair<String, Int>>(
            Pair<String, Int>(ZDFragment.FragmentExtraKeys.firstKey(), 1)
        ))
    }

    override fun openTeamListStatus2() {
        AnkoInternals.internalStartActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf<Pair<String, Int>>(
            Pair<String, Int>(ZDFragment.FragmentExtraKeys.firstKey(), 2)
        ))
    }

    override fun openTeamListStatus3() {
        AnkoInternals.internalStartActivity(requireActivity(), JM_PartnerTeamListActivity::class.java, arrayOf<Pair<String, Int>>(
            Pair<String, Int>(ZDFragment.FragmentExtraKeys.firstKey(), 3)
        ))
    }

    override fun openTeamVipCard() {
        // The empty array means the VIP card screen gets no extras.
        AnkoInternals.internalStartActivity(requireActivity(), JM_TeamVIPCardActivity::class.java, arrayOf<kotlin.Pair<String, Any>>())
    }
}
