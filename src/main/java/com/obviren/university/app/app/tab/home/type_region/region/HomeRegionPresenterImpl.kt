/*
 * Fetches the home region course lists and hands them to the attached view. Every load method
 * takes the same path: it builds a GET request with ContentRequest and sends it through the
 * injected RequestManager along with the class to parse into. In the callback, it closes the
 * loading dialog before passing the outcome to the view. A failed response is not reported as an
 * error; instead the view gets a default-constructed result of the same type. No state is kept
 * between calls, so the presenter itself neither orders nor cancels overlapping requests.
 */
package com.obviren.university.app.app.tab.home.type_region.region

import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeFreeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLecturerResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeLowResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPResult
import app.api.ContentRequest

/**
 * request is a public var, so replacing it affects only load calls made afterwards; requests
 * already sent keep the old manager.
 */
class HomeRegionPresenterImpl(var request: RequestManager): BasePresenter<HomeRegionContract.HomeRegionView>(), HomeRegionContract.HomeRegionPresenter{
    override fun loadLecturerCourse(page: String, teacher_id: String) {
        request.send(HttpType.GET, ContentRequest().getTeacherCourses(page,teacher_id),HomeLecturerResult::class.java,object:ResultCallback<HomeLecturerResult> {
            override fun onResult(response: HttpResult<HomeLecturerResult>) {
                // The dialog is dismissed first and on both branches, so it closes even when the
                // request failed or no view is attached.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    // When the view holder or its target is null, the safe calls skip delivery and
                    // the result is dropped without notice.
                    view?.get()?.onResponseLecturerCourse(response.data)
                }else{
                    // On failure, a new HomeLecturerResult takes the place of response.data, so
                    // success and failure reach the view through the same callback.
                    view?.get()?.onResponseLecturerCourse(HomeLecturerResult())
                }
            }
        })
    }

    /**
     * Pairs ContentRequest().getCollection with onResponseMorning and otherwise follows the same
     * handling as the lecturer load.
     */
    override fun loadMorningCourse(page: String) {
        request.send(HttpType.GET, ContentRequest().getCollection(page),HomeLowResult::class.java,object:ResultCallback<HomeLowResult> {
            override fun onResult(response: HttpResult<HomeLowResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseMorning(response.data)
                }else{
                    view?.get()?.onResponseMorning(HomeLowResult())
                }
            }
        })
    }

    /**
     * Pairs getFavorites with onResponseNight; like the morning and new-course loads, it parses
     * into HomeLowResult.
     */
    override fun loadNightCourse(page: String) {
        request.send(HttpType.GET, ContentRequest().getFavorites(page),HomeLowResult::class.java,object:ResultCallback<HomeLowResult> {
            override fun onResult(response: HttpResult<HomeLowResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseNight(response.data)
                }else{
                    view?.get()?.onResponseNight(HomeLowResult())
                }
            }
        })
    }

    /**
     * Pairs getOrders with onResponseNewCoures, again parsing into HomeLowResult.
     */
    override fun loadNewCourse(page: String) {
        request.send(HttpType.GET, ContentRequest().getOrders(page),HomeLowResult::class.java,object:ResultCallback<HomeLowResult> {
            override fun onResult(response: HttpResult<HomeLowResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseNewCoures(response.data)
                }else{
                    view?.get()?.onResponseNewCoures(HomeLowResult())
                }
            }
        })
    }

    /**
     * tag_id is passed to getTypeCourses along with the page, and the result comes back as
     * HomeAgeResult through onResponseAgeCourse.
     */
    override fun loadAgeCourse(page: String, tag_id: String) {
        request.send(HttpType.GET,ContentRequest().getTypeCourses(page,tag_id),HomeAgeResult::class.java,object:ResultCallback<HomeAgeResult> {
            override fun onResult(response: HttpResult<HomeAgeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseAgeCourse(response.data)
                }else{
                    view?.get()?.onResponseAgeCourse(HomeAgeResult())
                }
            }
        })
    }

    override fun loadFreeCourse(page: String) {
        // Pairs getRecommend with onResponseFreeCourse, parsing into HomeFreeResult.
        request.send(HttpType.GET,ContentRequest().getRecommend(page),HomeFreeResult::class.java,object:ResultCallback<HomeFreeResult> {
            override fun onResult(response: HttpResult<HomeFreeResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseFreeCourse(response.data)
                }else{
                    view?.get()?.onResponseFreeCourse(HomeFreeResult())
                }
            }
        })
    }

    /**
     * Pairs getHistory with onResponseVIP; on failure the view gets a default HomeVIPResult.
     */
    override fun loadVipCourse(page: String) {
        request.send(HttpType.GET,ContentRequest().getHistory(page),HomeVIPResult::class.java,object:ResultCallback<HomeVIPResult> {
            override fun onResult(response: HttpResult<HomeVIPResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess){
                    view?.get()?.onResponseVIP(response.data)
                }else{
                    view?.get()?.onResponseVIP(HomeVIPResult())
                }
            }
        })
    }
}
