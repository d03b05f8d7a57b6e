/*
 * Fetches one page of a group's member list with a GET request and passes the parsed
 * BabyGroupResult to the attached view, so the view gets a reply whether the request succeeds or
 * fails.
 */
package com.obviren.university.app.app.tab.baby.baby_group

import app.api.GroupRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class BabyGroupPresenter(var request: RequestManager) : BasePresenter<BabyGroupContract.BabyGroupView>(), BabyGroupContract.BabyGroupPresenter {

    /**
     * page and group_id are passed as strings, unchanged, to GroupRequest.getGroupMembers.
     */
    override fun loadBabyGroupList(page: String, group_id: String) {
        val babyGroupRequest = GroupRequest()
        val httpRequest = babyGroupRequest.getGroupMembers(page, group_id)
        request.send(HttpType.GET, httpRequest, BabyGroupResult::class.java,object : ResultCallback<BabyGroupResult>{
            override fun onResult(response: HttpResult<BabyGroupResult>) {
                // The loading dialog is dismissed before the branch, so it also closes on failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponseBabyGroup(response.data)
                } else {
                    // On failure the view gets an empty BabyGroupResult instead of nothing; if
                    // view or what its get() returns is null, the reply is dropped.
                    view?.get()?.onResponseBabyGroup(BabyGroupResult())
                }
            }

        })
    }
}
