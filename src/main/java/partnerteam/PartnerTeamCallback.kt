/*
 * Navigation hooks that the team screen's tap handlers call; each one does nothing by default.
 */
package partnerteam

import com.obviren.university.app.app.base.old_base.BackFinishListener

/*
@Description "合伙团队 页面（Callback）"
*/
interface PartnerTeamCallback: BackFinishListener{
    fun openVipCard() {}

    fun openMemberList() {}

    fun openPartnerList() {}

}
