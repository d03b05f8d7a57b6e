/*
 * Fetches one page of a group's courses with a GET through RequestManager and hands the parsed
 * CategoryResult to the view. A failed request becomes a default CategoryResult, so the view still
 * gets exactly one callback per request.
 */
package com.obviren.university.app.app.tab.family.category

import app.api.GroupRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class CategoryPresenterImpl(var request: RequestManager) :BasePresenter<CategoryContract.CategoryView>(), CategoryContract.CategoryPresenter {
    override fun loadCourses(page: Int, groupId: Int) {
        // page and groupId are sent as strings.
        val httpRequest = GroupRequest().getGroupNotices(page.toString(), groupId.toString())
        request?.let {
            it.send(HttpType.GET, httpRequest, CategoryResult::class.java, object : ResultCallback<CategoryResult> {
                override fun onResult(result: HttpResult<CategoryResult>) {
                    // The loading dialog is dismissed on success and on failure, before the view
                    // is told.
                    LoadingDialogUtil.dismissLoading()
                    if (result.isSuccess){
                        // If view yields no view, the result is dropped.
                        view?.get()?.onCategoryLoaded(result.data)
                    }else{
                        // The default has code 0 and null data, so the view takes its empty path.
                        // That path shows the empty status on page 1 and rolls back page
                        // otherwise.
                        view?.get()?.onCategoryLoaded(CategoryResult())
                    }
                }
            })
        }
    }

}
