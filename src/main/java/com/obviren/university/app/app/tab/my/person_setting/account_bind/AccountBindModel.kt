/*
 * Sends the bind and unbind HTTP requests for the binding screen and passes each reply back to the
 * view p it was built with. It also implements AccountBindView, so its onResponse methods just
 * forward to p, and every result, success or failure, reaches the activity.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.request.SMResult

class AccountBindModel(var request: RequestManager,
                            var p: AccountBindView) : AccountBindView {


    override fun onRequestAuthRelease(type: String) {
        // Unbinding is a GET to getAccountBindState that carries only the platform code. The
        // loading dialog opened by the activity is closed here whatever the outcome.
        val httpRequest = AppApi().getAccountBindState(type)
        request.send(HttpType.GET, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    // The request names SMResult::class.java, so a successful result's data has
                    // that type.
                    this@AccountBindModel.onResponseAuthRelease(result.data)
                } else {
                   // A failed request still reaches the view as a new SMResult, so the code check
                   // and the toast run in both cases.
                   this@AccountBindModel.onResponseAuthRelease(SMResult())
                }
            }
        })
    }


    override fun onRequestAuth(uid: String, type: String, access_token: String) {
        // Binding sends a POST through loginThirdParty with the platform user id, the platform
        // code and the access token.
        val httpRequest = AppApi().loginThirdParty(uid, type, access_token)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess) {
                    onResponseAuth(result.data)
                } else {
                    onResponseAuth(SMResult())
                }
            }
        })
    }

    override fun onResponseAuth(smResult: SMResult) {
        this.p.onResponseAuth(smResult)
    }

    override fun onResponseAuthRelease(smResult: SMResult) {
        this.p.onResponseAuthRelease(smResult)
    }

    override fun onBackFinish() {
        super.onBackFinish()
    }

}
