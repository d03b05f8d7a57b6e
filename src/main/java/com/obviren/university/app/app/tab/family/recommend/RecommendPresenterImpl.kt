/*
 * Requests one page of group topics over GET and hands the parsed FamilyResult to the attached
 * view. Each response first dismisses the loading dialog. The view is called on success and
 * failure alike, getting a new empty FamilyResult on failure, so it can finish its refresh or
 * load-more state.
 */
package com.obviren.university.app.app.tab.family.recommend

import app.api.GroupRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.family.FamilyResult

class RecommendPresenterImpl(var request: RequestManager) : BasePresenter<FamilyRecommendContract.FamilyRecommendView>(), FamilyRecommendContract.FamilyRecommendPresenter {

    override fun requestRecommend(page: Int) {
        request.send(HttpType.GET, GroupRequest().getGroupTopics(page.toString()), FamilyResult::class.java, object : ResultCallback<FamilyResult?> {
            override fun onResult(response: HttpResult<FamilyResult?>) {
                LoadingDialogUtil.dismissLoading();
                if(response.isSuccess){
                    // If the view reference is null or cleared, the result is dropped.
                    view?.get()?.showFamilyRecommend(response.data!!)
                }else{
                    view?.get()?.showFamilyRecommend(FamilyResult())
                }
            }
        })
    }
}
