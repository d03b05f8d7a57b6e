/*
 * Fetches one page of the lecturer list over HTTP and passes the parsed result to the attached
 * view. The view is reached through the base class's viewReference, so a view that is gone
 * receives nothing. Every reply first closes the shared loading dialog, and a failed request is
 * passed on as an empty HomeLecturerListResult instead of an error.
 */
package com.obviren.university.app.app.tab.home.type_region.child.lecturer

import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerListResult

class LecturerPresenterImpl(var request: RequestManager) : BasePresenter<LecturerContract.LecturerView>(), LecturerContract.LecturerPresenter{

    override fun loadLecturers(page: String) {
        // This local request shadows the constructor property, so the send call below needs the
        // qualified this@ reference.
        val request = ContentRequest().getTeacherList(page)
        this@LecturerPresenterImpl.request.send(HttpType.GET,request, HomeLecturerListResult::class.java,object : ResultCallback<HomeLecturerListResult>{
            override fun onResult(result: HttpResult<HomeLecturerListResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess){
                    viewReference?.get()?.onResponseLecturer(result.data)
                }else{
                    viewReference?.get()?.onResponseLecturer(HomeLecturerListResult())
                }
            }

        })
    }
}
