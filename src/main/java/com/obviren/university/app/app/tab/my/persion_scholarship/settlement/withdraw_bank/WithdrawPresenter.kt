/*
 * Implements the withdraw contract on top of the given request manager. It fetches the withdraw
 * info with a GET and submits the chosen order ids with a POST. Each outcome is handed to the
 * view, if the view is still held.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank

import app.api.PartnerRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamResult
import com.obviren.university.app.request.SMResult

class WithdrawPresenter(var request : RequestManager) : BasePresenter<WithdrawContract.View>(), WithdrawContract.Presenter {

    /**
     * Sends the order ids inside the request built by getExtensionDetail. A failed request still
     * calls the view, with a fresh SMResult, so the screen reacts whether or not the request
     * succeeded.
     */
    override fun withdraw(extensionIds: String){
        val httpRequest = PartnerRequest().getExtensionDetail(extensionIds)
        request.send(HttpType.POST,httpRequest,SMResult::class.java,object :ResultCallback<SMResult>{
            override fun onResult(response: HttpResult<SMResult>) {
                // The loading dialog is dismissed before either branch, so it closes on success
                // and failure alike.
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    view?.get()?.onResponseWithdraw(response.data)
                }else{
                    view?.get()?.onResponseWithdraw(SMResult())
                }
            }
        })
    }
    /**
     * Follows the same pattern as withdraw: the view gets the data on success, or an empty
     * PartnerTeamResult on failure, and decides from its code and data what to show.
     */
    override fun onRequestDistributorInfo() {
        val httpRequest = PartnerRequest().getWithdrawInfo()
        request.send(HttpType.GET,httpRequest, PartnerTeamResult::class.java,object : ResultCallback<PartnerTeamResult>{
            override fun onResult(response: HttpResult<PartnerTeamResult>) {
                LoadingDialogUtil.dismissLoading()
                if(response.isSuccess){
                    view?.get()?.onResponseDistributorInfo(response.data)
                }else{
                    view?.get()?.onResponseDistributorInfo(PartnerTeamResult())
                }
            }
        })
    }
}
