/*
 * Fetches one page of team VIP cards and hands the outcome to the attached view. The URL is built
 * from page, keyword and type, a GET is sent that is parsed into JM_TeamVIPCardResult, and the
 * callback closes the loading dialog before passing a result on.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class TeamVipListPresenter(var request: RequestManager) : BasePresenter<TeamVipListContract.View2>(), TeamVipListContract.Presenter {
    override fun loadTeamVipCards(page: String, keyword: String, type: String) {

        val urls = PartnerRequest().searchRecords(page, keyword, type)
        request.send(HttpType.GET, urls, JM_TeamVIPCardResult::class.java, object : ResultCallback<JM_TeamVIPCardResult> {
            override fun onResult(result: HttpResult<JM_TeamVIPCardResult>) {
                // Dismissed on both outcomes and before the view is looked up, so the dialog
                // closes even when no view is attached.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    // data's type relies on send parsing into the class it was given. If the view
                    // has been released, the result is dropped.
                    this@TeamVipListPresenter.viewReference?.get()?.onResponseTeamVipCard(result.data)
                } else {
                    // On failure the view still gets a call, with a fresh result whose code is 0,
                    // message blank and data null.
                    this@TeamVipListPresenter.viewReference?.get()?.onResponseTeamVipCard(JM_TeamVIPCardResult())
                }

            }
        })
    }
}
