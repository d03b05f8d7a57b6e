/*
 * Fetches invite info for a type string with a GET request and passes the parsed
 * InvitePartnerResult to the attached view. Failures are turned into an empty result, so the view
 * is called back on success and failure alike.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

class InviteFriendPresenter(var request: RequestManager):BasePresenter<InvitePartnerContract.InviteInfoView>(),InvitePartnerContract.InviteInfoPresenter {
    override fun onRequestInviteInfo(type: String) {
        request.send(HttpType.GET,
                PartnerRequest().getTypeList(type),
                InvitePartnerResult::class.java,
                object : ResultCallback<InvitePartnerResult> {
                    override fun onResult(response: HttpResult<InvitePartnerResult>) {
                        // The loading dialog is dismissed before branching, so it closes whatever
                        // the outcome.
                        LoadingDialogUtil.dismissLoading()
                        if (response.isSuccess) {
                            // If viewReference is null or get() returns null, the response is
                            // dropped silently.
                            viewReference?.get()?.onResponseInviteInfo(response.data)
                        } else {
                            // A default-constructed result replaces the missing data. The view
                            // must read its default fields as a failure.
                            viewReference?.get()?.onResponseInviteInfo(InvitePartnerResult())
                        }
                    }
                }
        )
    }
}
