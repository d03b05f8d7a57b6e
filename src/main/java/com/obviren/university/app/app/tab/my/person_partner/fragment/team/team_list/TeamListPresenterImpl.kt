/*
 * Loads a team list page by mapping the list index to one of four PartnerRequest builders. It
 * sends the request as a GET and hands the parsed PartnerTeamListResult to the attached view.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class TeamListPresenterImpl(var request: RequestManager): BasePresenter<TeamListContract.TeamListView>(), TeamListContract.TeamListPresenter{
    // 0 团队 1合伙人 2经理 3会员
    override fun loadList(params: onTeamListParams, index: Int) {
        // index must be 0 to 3, because any other value leaves param unassigned and reading it in
        // send throws.
        lateinit var param: HttpRequest
        when(index) {
            0-> param = PartnerRequest().getTeamList(params)
            1-> param = PartnerRequest().getPartnerTeam(params)
            2-> param = PartnerRequest().getManagerTeam(params)
            3-> param = PartnerRequest().getMemberTeam(params)
        }
        request.send(HttpType.GET,param, PartnerTeamListResult::class.java, object: ResultCallback<PartnerTeamListResult>{
            override fun onResult(response: HttpResult<PartnerTeamListResult>) {
                // The loading dialog closes on every response, and a failed response still reaches
                // onResponseList as an empty result. The view gets one callback either way unless
                // the view reference or its target is null.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseList(response.data)
                }else {
                    view?.get()?.onResponseList(PartnerTeamListResult())
                }
            }
        })
    }
}
