/*
 * Keeps one partner team data object for the account page, shows it in a PartnerAccountView and
 * opens the settlement screen with fields taken from it. The data can arrive before or after the
 * view exists. bindTeamData stores it and binds at once if the view is up, and onActivityCreated
 * binds any stored data later.
 */
package app.partner.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.LogUtil
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.SettlementActivity
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamData
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity

class AccountTeamFragment:ZDFragment(),SettlementCallback{
    lateinit var ui:PartnerAccountView<AccountTeamFragment>
    /**
     * This stays null until bindTeamData runs. Until then, onSettlement sends null for the three
     * data fields.
     */
    var teamData:PartnerTeamData? = null
    /**
     * Stores the data, and binds it when the view already exists; else onActivityCreated binds it.
     */
    fun bindTeamData(position: Int, result: PartnerTeamData) {
        teamData = result
        // The isInitialized check stops a lateinit access error when this is called before
        // onCreateView.
        if (::ui.isInitialized && view != null) ui.bindData(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This binds data that was stored before the view was created. If nothing was stored,
        // binding is skipped.
        teamData?.apply {
            ui.bindData(this)
        }
    }

    override fun onBackFinish() {
        // This picks SettlementCallback's implementation explicitly.
        super<SettlementCallback>.onBackFinish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = PartnerAccountView<AccountTeamFragment>(this)
        // context!! throws if the fragment is not attached.
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 提现
     */
    override fun onSettlement() {
        LogUtil.logChunked("提现：团队信息>>>>>$teamData")
        requireActivity().apply {
            // key2 is always 0. The other extras may be null if no team data was set.
            startActivity<SettlementActivity>(
                    ZDFragment.key1 to teamData?.drawCashWait,
                    ZDFragment.key2 to 0,
                    ZDFragment.key3 to teamData?.withdrawStatus,
                    ZDFragment.key4 to teamData?.withdrawInfoUrl)
        }
    }
}
