/*
 * Loads invite information of a given type and hands it to the attached view. onRequestInviteInfo
 * builds a GET option with PartnerRequest, sends it through the injected RequestManager, dismisses
 * the loading dialog whatever the outcome, and passes the result on.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_manager

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

class InviteInfoPresenter(var request: RequestManager) : BasePresenter<InviteManagerContract.InviteManagerView>(), InviteManagerContract.InviteManagerPresenter {

    override fun onRequestInviteInfo(type: String) {
        val option = PartnerRequest().getTypeList(type)
        request.send(
                HttpType.GET, option, InvitePartnerResult::class.java,
                object : ResultCallback<InvitePartnerResult> {
                    override fun onResult(jsonResult: HttpResult<InvitePartnerResult>) {
                        LoadingDialogUtil.dismissLoading()
                        if (jsonResult.isSuccess) {
                            view?.get()?.onResponseInviteInfo(jsonResult.data)
                        } else {
                            // On failure the view gets an empty InvitePartnerResult rather than
                            // null, so its handler always receives an object; if no view is
                            // attached, nothing is delivered.
                            view?.get()?.onResponseInviteInfo(InvitePartnerResult())
                        }
                    }

                }
        )
    }
}
