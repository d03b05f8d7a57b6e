/*
 * Fetches partner invite info and the partner VIP card with GET calls through the RequestManager,
 * then hands each result to the wrapped view p. Each callback first dismisses the loading dialog,
 * whatever the outcome. It then passes the parsed result to the matching onResponse method, or a
 * default-built result on failure, and that method delegates to p.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import app.api.PartnerRequest

class PartnerPresenter(var request: RequestManager, var p: PartnerView) : PartnerView {
    override fun onRequestInviteInfo(type: String) {
        request.send(
            HttpType.GET,
            PartnerRequest().getTypeList(type),
            InvitePartnerResult::class.java,
            object : ResultCallback<InvitePartnerResult> {
                override fun onResult(response: HttpResult<InvitePartnerResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        onResponseInviteInfo(response.data)
                    } else {
                        onResponseInviteInfo(InvitePartnerResult())
                    }
                }

            })
    }

    override fun onRequestVipCard() {
        request.send(
            HttpType.GET,
            PartnerRequest().getPartnerCenter(),
            PartnerVipCardResult::class.java,
            object : ResultCallback<PartnerVipCardResult> {
                override fun onResult(response: HttpResult<PartnerVipCardResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess()) {
                        onResponseVipCard(response.data)
                    } else {
                        onResponseVipCard(PartnerVipCardResult())
                    }
                }

            })
    }

    override fun onResponseInviteInfo(result: InvitePartnerResult) {
        p.onResponseInviteInfo(result)
    }

    override fun onResponseVipCard(result: PartnerVipCardResult) {
        p.onResponseVipCard(result)
    }

}
