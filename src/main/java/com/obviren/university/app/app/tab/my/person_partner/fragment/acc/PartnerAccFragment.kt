/*
 * Shows a partner's account figures and opens settlement. onCreateView builds the view through
 * PartnerAccUi with an Anko context. setTeamData stores the data, ignoring its fragmentId
 * argument. onActivityCreated passes that data to the UI, so setTeamData must run before it for
 * anything to appear. onSettlement starts SettlementActivity with three values taken from the
 * stored data.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.acc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.AppLogger
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamData
import com.obviren.university.app.app.tab.my.person_partner.settlement.SettlementActivity
import com.obviren.university.app.app.base.old_base.ZDFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class PartnerAccFragment : ZDFragment(),
    PartnerAccCallback {
    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var ui: PartnerAccUi<PartnerAccFragment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = PartnerAccUi(this)
        val createView = AnkoContext.Companion.create(context, this)
        return ui.ankoView(createView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Stays null until setTeamData runs; a later call does not refresh the UI.
     */
    var teamData: PartnerTeamData? = null
    fun setTeamData(fragmentId: Int, data: PartnerTeamData) {
        this.teamData = data
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no data the UI keeps its initial state.
        if (teamData != null) {
            ui.setData(teamData!!)
        }
    }

    override fun onSettlement() {
        AppLogger.log("提现：" + "团队信息>>>>>" + teamData)
        // The first, second and third keys carry drawCashWait, withdrawStatus and withdrawInfoUrl,
        // in that order. Each is null when teamData is null.
        AnkoInternals.internalStartActivity(requireActivity(), SettlementActivity::class.java, arrayOf<Pair<String, Any?>>(Pair<String, Any?>(
            ZDFragment.FragmentExtraKeys.firstKey(),
            teamData?.drawCashWait
        ), Pair<String, Any?>(ZDFragment.FragmentExtraKeys.secondKey(), teamData?.withdrawStatus),
            Pair<String, Any?>(
                ZDFragment.FragmentExtraKeys.thirdKey(),
                teamData?.withdrawInfoUrl
            )
        ))
    }
}
