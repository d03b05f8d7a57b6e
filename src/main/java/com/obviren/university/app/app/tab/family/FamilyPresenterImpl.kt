/*
 * Fetches one page of group topics, converts the reply into a FamilyResult and forwards it to the
 * attached view. The loading dialog is closed when the reply arrives, and the view is called once
 * for each reply, whether it succeeds or fails.
 */
package com.obviren.university.app.app.tab.family

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import app.api.GroupRequest

class FamilyPresenterImpl(var request: RequestManager) : BasePresenter<FamilyContract.FamilyView>(),
    FamilyContract.FamilyPresenter {
    override fun onRequestFramily(page: Int) {
        // The page number is sent as text, so page 2 becomes the string 2.
        GroupRequest().getGroupTopics(page.toString()).let {
            request.send(HttpType.GET,it,FamilyResult::class.java,object : ResultCallback<FamilyResult>{
                override fun onResult(result: HttpResult<FamilyResult>) {
                    // The dialog is dismissed before the success check, so it closes on both
                    // success and failure.
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess){
                        // If view or its get() returns null, the result is dropped.
                        view?.get()?.onFamilyLoaded(result.data)
                    }else{
                        // On failure, the view gets an empty FamilyResult and does not get an
                        // error.
                        view?.get()?.onFamilyLoaded(FamilyResult())
                    }
                }
            })
        }
    }
}
