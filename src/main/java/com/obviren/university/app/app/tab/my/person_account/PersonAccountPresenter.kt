/*
 * Fetches the recharge list with a GET request through the RequestManager and forwards a
 * successful result to the view. The loading dialog is dismissed on every response, successful or
 * not. Only a successful response's data reaches onResponseAccount, which passes it to the view
 * given at construction.
 */
package com.obviren.university.app.app.tab.my.person_account

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_account.bean.MineAccountResult

class PersonAccountPresenter(var request: RequestManager, var view: PersonAccountView): PersonAccountView{

       override fun onRequestAccount() {
            var r = AppApi().getRechargeList()
            request.send(HttpType.GET, r, MineAccountResult::class.java, object : ResultCallback<MineAccountResult> {
                override fun onResult(response: HttpResult<MineAccountResult>) {
                    LoadingDialogUtil.dismissLoading()
                    if (response.isSuccess) {
                        onResponseAccount(response.data)
                    }
                }
            })
        }

    override fun onResponseAccount(result: MineAccountResult) {
        view.onResponseAccount(result)
    }

}
