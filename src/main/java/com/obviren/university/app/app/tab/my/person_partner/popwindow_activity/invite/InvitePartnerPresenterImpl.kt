/*
 * Fetches invite info for a type and hands the result to the attached view. PartnerRequest builds
 * the request, and the injected RequestManager sends it as a GET. The callback always closes the
 * loading dialog before it notifies the view.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.InvitePartnerResult

class InvitePartnerPresenterImpl constructor(var request: RequestManager) : BasePresenter<InvitePartnerContract.InvitePartnerView>(), InvitePartnerContract.InvitePartnerPresenter {
    /**
     * 邀请信息接口
     */
    override fun onRequestInviteInfo(type:String) {
        val httpRequest = PartnerRequest().getTypeList(type)
        request.send(HttpType.GET, httpRequest, InvitePartnerResult::class.java, object : ResultCallback<InvitePartnerResult> {
            override fun onResult(response: HttpResult<InvitePartnerResult>) {
                LoadingDialogUtil.dismissLoading()
                // On failure the view is still called, with a newly constructed
                // InvitePartnerResult, so it can leave its loading state. If no view is attached,
                // the result is dropped.
                if (response.isSuccess) {
                    viewReference?.get()?.onResponseInviteInfo(response.data)
                } else {
                    viewReference?.get()?.onResponseInviteInfo(InvitePartnerResult())
                }
            }
        })
    }

}
