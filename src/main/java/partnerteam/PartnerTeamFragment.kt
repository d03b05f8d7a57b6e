/*
 * Hosts the team screen. The view is built by PartnerTeamUi, with this fragment as its callback.
 * teamData starts empty and is bound once the activity is created. Later data arrives through
 * updateTeamData, and taps come back through the callback methods, each of which starts an
 * activity.
 */
package partnerteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamData
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.JM_PartnerTeamListActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.JM_TeamVIPCardActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity

/*
@Description "合伙团队 页面（Fragment）"
*/
class PartnerTeamFragment : ZDFragment(), PartnerTeamCallback{
    /**
     * Starts as a default PartnerTeamData, so the bind in onActivityCreated has a team even before
     * any update arrives.
     */
    var teamData: PartnerTeamData = PartnerTeamData()
    lateinit var ui: PartnerTeamUi<PartnerTeamFragment>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = PartnerTeamUi(this)
        // context!! throws if the fragment is not attached when the view is created.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    /**
     * Runs after onCreateView, so ui is already assigned when bindTeam is called here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 初始化数据值
        ui.bindTeam(teamData.team)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun openVipCard() {
        requireActivity().startActivity<JM_TeamVIPCardActivity>()
    }

    override fun openMemberList() {
        // Both lists use one activity, told apart by the extra under key1: 3 for members, 1
        // for partners.
        requireActivity().startActivity<JM_PartnerTeamListActivity>(ZDFragment.key1 to 3)
    }

    override fun openPartnerList() {
        requireActivity().startActivity<JM_PartnerTeamListActivity>(ZDFragment.key1 to 1)
    }

    override fun onBackFinish() {
        super<PartnerTeamCallback>.onBackFinish()
    }

    // 团队信息
    fun updateTeamData(updateType: Int, result: PartnerTeamData) {
        // Stores the result and rebinds the views when they already exist.
        this.teamData = result
        // The check skips binding when an update comes before onCreateView or after the view is
        // gone; the stored data is bound later by onActivityCreated.
        if (::ui.isInitialized && view != null) {
            ui.bindTeam(teamData.team)
        }
    }
}
