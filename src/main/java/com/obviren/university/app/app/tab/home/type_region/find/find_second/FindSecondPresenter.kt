/*
 * Sends requests through the injected RequestManager and passes typed results back to the view.
 * Each method builds its parameters with PartnerRequest or BehaviorRequest and calls request.send
 * with a result class. Every callback first dismisses the loading dialog. Three methods pass a
 * result to a matching view callback and use a new empty result when the call fails, so the view
 * never gets null. recordTopicBehavior ignores the response.
 */
package com.obviren.university.app.app.tab.home.type_region.find.find_second

import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.zd.university.library.LoadingDialogUtil
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.find.FindResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.base_point.topicParams
import app.api.BehaviorRequest
import app.api.PartnerRequest

class FindSecondPresenter(var request: RequestManager) : BasePresenter<FindSecondContract.FindSecondView>(),FindSecondContract.FindSecondPresenter{
    /**
     * Success and failure both reach onResponseShareFindAddCollect. The view can only tell them
     * apart by the result's contents, because a failure delivers a default SMResult().
     */
    override fun addCollect(faxian_ids: String) {
        val params = PartnerRequest().getDiscoveryDetail(faxian_ids)
        request.send(HttpType.POST, params, SMResult::class.java,object :ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                // The success branch casts data to SMResult, the class passed to send above. If
                // either one changes, the other must change with it.
                if (response.isSuccess){
                    view?.get()?.onResponseShareFindAddCollect(response.data as SMResult)
                }else{
                    view?.get()?.onResponseShareFindAddCollect(SMResult())
                }
            }
        })

    }

    override fun cancelCollect(faxian_ids: String) {
        val params = PartnerRequest().getDiscoveryBatch(faxian_ids)
        request.send(HttpType.POST, params, SMResult::class.java,object :ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseShareFindCliseCollect(response.data as SMResult)
                }else{
                    view?.get()?.onResponseShareFindCliseCollect(SMResult())
                }
            }
        })
    }

    override fun recordTopicBehavior(topicParams: topicParams) {
        // Only the loading dialog is dismissed here. Neither success nor failure is reported to
        // the view.
        request.send(HttpType.POST, BehaviorRequest().reportBehaviorFull(topicParams),SMResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
            }
        })
    }

    override fun loadShareData(url : String) {
        val params = PartnerRequest().getShareLink(url)
        // Unlike the other requests, this one is a GET and expects a FindResult instead of an
        // SMResult.
        request.send(HttpType.GET,params,FindResult::class.java,object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseShareFind(response.data as FindResult)
                }else{
                    view?.get()?.onResponseShareFind(FindResult())
                }
            }
        })
    }
}
