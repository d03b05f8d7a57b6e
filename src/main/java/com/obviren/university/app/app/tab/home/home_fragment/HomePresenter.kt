/*
 * Sends the home screen's network requests through the injected RequestManager and hands each
 * parsed result back to the attached view. Every loader follows one pattern. It builds a request
 * from ContentRequest or AppApi and sends it with the expected result class. In the callback it
 * passes either data cast to that class or a freshly constructed empty instance of it. Results go
 * through view?.get(), so when no view is attached, or get() yields null, the result is dropped.
 * All callbacks except checkAuth's also dismiss the shared loading dialog, whether or not the
 * request succeeded.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import app.api.AppApi
import app.api.ContentRequest
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.launch.LaunchPICResult
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperationResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult

/**
 * request is the only channel for network calls. The result class passed to each send call decides
 * what data is parsed into, and every success branch casts data to that same class.
 */
class HomePresenter(var request: RequestManager) : BasePresenter<HomeContract.HomeView>(), HomeContract.HomePresenter {

    /**
     * Sends the device id through ContentRequest.getDeviceInfo. On failure the view still gets a
     * call, with a default-constructed HomeV2Result, so onResponseHomeIndex must handle empty
     * fields rather than null.
     */
    override fun loadHomeIndex() {
        val req = ContentRequest().getDeviceInfo(getDeviceId())
        request.send(HttpType.GET, req, HomeV2Result::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                // The dialog is dismissed before branching, so it closes on success and on failure
                // alike. The presenter never shows it itself, so showing it is up to the caller.
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    // Success is assumed to carry a non-null HomeV2Result, matching the class
                    // passed to send. A null or differently typed data value makes this cast
                    // throw.
                    view?.get()?.onResponseHomeIndex(t.data as HomeV2Result)
                } else {
                    view?.get()?.onResponseHomeIndex(HomeV2Result())
                }
            }

        })
    }

    /**
     * Requests ContentRequest.getTagList and parses the response as BannerResult. A failure
     * reaches onResponseBanner with an empty BannerResult.
     */
    override fun loadBanners(){
        val req = ContentRequest().getTagList()
        request.send(HttpType.GET, req, BannerResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseBanner(t.data as BannerResult)
                } else {
                    view?.get()?.onResponseBanner(BannerResult())
                }
            }

        })
    }

    /**
     * Daily tasks from AppApi are parsed as NewHandResult. Both outcomes go to onResponseNewHand.
     */
    override fun loadNewHandTasks() {
        val req = AppApi().getDailyTasks()
        request.send(HttpType.GET, req, NewHandResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseNewHand(t.data as NewHandResult)
                } else {
                    view?.get()?.onResponseNewHand(NewHandResult())
                }
            }
        })
    }

    /**
     * Out-links are parsed as OperationResult. A failed request delivers an empty OperationResult
     * instead of skipping the view call.
     */
    override fun loadOperations() {
        val req = AppApi().getOutLinks()
        request.send(HttpType.GET, req, OperationResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseOperation(t.data as OperationResult)
                } else {
                    view?.get()?.onResponseOperation(OperationResult())
                }
            }
        })
    }

    /**
     * The wallet request is parsed as PersonalInfoResult and reported through
     * onResponsePersonInfo, with a default instance on failure.
     */
    override fun loadPersonalInfo() {
        val req = AppApi().getWallet()
        request.send(HttpType.GET, req, PersonalInfoResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponsePersonInfo(t.data as PersonalInfoResult)
                } else {
                    view?.get()?.onResponsePersonInfo(PersonalInfoResult())
                }
            }

        })
    }

    /**
     * POSTs the third-party uid, type and access token for binding, and reports a LoginResult.
     * This is the only callback here that does not dismiss the loading dialog, so a dialog shown
     * before the call stays up unless the view closes it.
     */
    override fun checkAuth(uid: String, type: String, access_token: String) {
        val req = AppApi().bindThirdParty(uid, type, access_token)
        request.send(HttpType.POST, req, LoginResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                if(t.isSuccess()) {
                    view?.get()?.onResponseAuthCheck(t.data as LoginResult)
                } else {
                    // Only this failure path carries a message, a network-error prompt in message,
                    // so the view has text to show. The other failure paths pass bare defaults.
                    view?.get()?.onResponseAuthCheck(LoginResult(message = "网络异常，请检查当前网络环境"))
                }
            }
        })
    }

    /**
     * Posts with no arguments from this side and reports through onResponseSubmitSm. It shares
     * SMResult with loadSmInfo, so the view tells the two apart by which callback fires, not by
     * type.
     */
    override fun submitSmCode() {
        val req = AppApi().submitSmCode()
        request.send(HttpType.POST, req, SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseSubmitSm(t.data as SMResult)
                } else {
                    view?.get()?.onResponseSubmitSm(SMResult())
                }
            }
        })
    }

    /**
     * Sends the given version string together with the device id. On failure the view receives an
     * empty VersionResult with default fields.
     */
    override fun checkAppVersion(version: String) {
        val req = AppApi().checkVersion(version, getDeviceId())
        request.send(HttpType.POST, req, VersionResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseUpdateVersion(t.data as VersionResult)
                } else {
                    view?.get()?.onResponseUpdateVersion(VersionResult())
                }
            }
        })
    }

    /**
     * Posts the activation code for verification. The outcome, or an empty CheckOutVipCodeResult
     * on failure, goes to onResponseActivation.
     */
    override fun onRequestActivation(code: String) {
        val req = AppApi().verifyCode(code)
        request.send(HttpType.POST, req, CheckOutVipCodeResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseActivation(t.data as CheckOutVipCodeResult)
                } else {
                    view?.get()?.onResponseActivation(CheckOutVipCodeResult())
                }
            }
        })
    }

    /**
     * A GET for the same SMResult type that submitSmCode posts for, delivered through
     * onResponseSmInfo instead.
     */
    override fun loadSmInfo() {
        val req = AppApi().getSmInfo()
        request.send(HttpType.GET, req, SMResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseSmInfo(t.data as SMResult)
                } else {
                    view?.get()?.onResponseSmInfo(SMResult())
                }
            }
        })

    }

    /**
     * Fetches the start ad for positionId as LaunchPICResult. Failure delivers a
     * default-constructed LaunchPICResult.
     */
    override fun loadLaunchPic(positionId: String) {
        val req = AppApi().getStartAd(positionId)
        request.send(HttpType.GET, req, LaunchPICResult::class.java, object : ResultCallback<Any> {
            override fun onResult(t: HttpResult<Any>) {
                LoadingDialogUtil.dismissLoading()
                if(t.isSuccess()) {
                    view?.get()?.onResponseLaunchPic(t.data as LaunchPICResult)
                } else {
                    view?.get()?.onResponseLaunchPic(LaunchPICResult())
                }
            }
        })
    }

}
