/*
 * Fetches the partner VIP card from the server and hands it to the attached view. requestVipCard
 * sends a GET through the injected RequestManager. Its callback first hides the loading dialog and
 * then calls onResponseVIPCard, so the view gets a result on both success and failure. On failure
 * that result is an empty PartnerVipCardResult.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerVipCardResult

class InviteVipPresenter(var request: RequestManager): BasePresenter<VipCardContract.VipCardView>(), VipCardContract.VipCardPresenter {


    override fun requestVipCard() {
        // The local request shadows the constructor property, which is why the send call below has
        // to go through this.request.
        val request = PartnerRequest().getPartnerCenter()
        this.request.send(HttpType.GET, request, PartnerVipCardResult::class.java, object : ResultCallback<PartnerVipCardResult>{
            override fun onResult(response: HttpResult<PartnerVipCardResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    viewRef?.get()?.onResponseVIPCard(response.data)
                } else
                    viewRef?.get()?.onResponseVIPCard(PartnerVipCardResult())

            }
        })
    }

}
