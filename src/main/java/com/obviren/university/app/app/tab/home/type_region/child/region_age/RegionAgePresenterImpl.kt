/*
 * Fetches one page of courses for a category tag and passes the parsed HomeAgeResult to the
 * attached view through viewReference. Every reply first closes the shared loading dialog. A
 * failed request is passed on as an empty HomeAgeResult instead of an error.
 */
package com.obviren.university.app.app.tab.home.type_region.child.region_age

import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult

class RegionAgePresenterImpl(var request: RequestManager) : BasePresenter<RegionAgeContract.RegionAgeView>(),RegionAgeContract.RegionAgePresenter{
    override fun loadCourses(page: String, tagId: String) {
        // This local request shadows the constructor property, which is why the send call uses the
        // qualified this@ reference.
        val request = ContentRequest().getTypeCourses(page,tagId)
        this@RegionAgePresenterImpl.request.send(HttpType.GET,request,HomeAgeResult::class.java,object : ResultCallback<HomeAgeResult>{
            override fun onResult(result: HttpResult<HomeAgeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess){
                    viewReference?.get()?.onResponseAgeCourse(result.data)
                }else{
                    viewReference?.get()?.onResponseAgeCourse(HomeAgeResult())
                }
            }

        })
    }
}
