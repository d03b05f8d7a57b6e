/*
 * Sends the three requests behind MyContract through the injected RequestManager and forwards each
 * result to the attached view, if it is still present. Every callback passes a non-null result: a
 * failed request is replaced with a default-constructed result object, so the view handles errors
 * through the same callback. The person-info and badge callbacks dismiss the loading dialog;
 * authCheck leaves it alone.
 */
package com.obviren.university.app.app.tab.my

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalBadgeResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

class MyPresenterImpl(var request: RequestManager) : BasePresenter<MyContract.MyView>(), MyContract.MyPresenter {

    override fun loadPersonInfo() {
        val req = AppApi().getWallet()
        // GET request whose response is parsed as PersonalInfoResult; the dialog is dismissed
        // before the view is called, whether the request succeeded or not.
        request.send<PersonalInfoResult>(HttpType.GET, req, PersonalInfoResult::class.java, object : ResultCallback<PersonalInfoResult> {
            override fun onResult(response: HttpResult<PersonalInfoResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess) {
                    view?.get()?.onResponsePersonInfo(response.data)
                } else {
                    view?.get()?.onResponsePersonInfo(PersonalInfoResult())
                }

            }
        })
    }

    override fun loadPersonBadge(){
        val req = AppApi().getMyBabies()
        request.send<PersonalBadgeResult>(HttpType.GET, req, PersonalBadgeResult::class.java, object : ResultCallback<PersonalBadgeResult> {
           override fun onResult(response: HttpResult<PersonalBadgeResult>) {
               LoadingDialogUtil.dismissLoading()
               if (response.isSuccess) {
                   view?.get()?.onResponsePersonBadgeInfo(response.data)
               } else {
                   view?.get()?.onResponsePersonBadgeInfo(PersonalBadgeResult())
               }

           }
       })
    }

    /**
     * POSTs uid, type and access_token; on failure the view gets a LoginResult that carries only a
     * fixed network-error message.
     */
    override fun authCheck(uid: String, type: String, access_token: String) {
        val req: HttpRequest = AppApi().bindThirdParty(uid, type, access_token)
        request.send<LoginResult>(HttpType.POST, req, LoginResult::class.java, object : ResultCallback<LoginResult> {
            override fun onResult(response: HttpResult<LoginResult>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseAuthCheck(response.data)
                } else {
                    view?.get()?.onResponseAuthCheck(LoginResult(message = "网络异常，请检查当前网络环境"))
                }
            }
        })
    }

}
