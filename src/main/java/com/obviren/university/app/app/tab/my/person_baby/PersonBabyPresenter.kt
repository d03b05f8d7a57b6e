/*
 * Loads, deletes and sets the default baby entry over HTTP, then hands each outcome back to the
 * screen. Each request method sends its call through the RequestManager. Its callback closes the
 * loading dialog and calls the matching response method on this presenter. That method passes the
 * result on to view. A failed response is replaced by a freshly built empty result, so the view
 * gets a callback for both success and failure.
 */
package com.obviren.university.app.app.tab.my.person_baby

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_baby.bean.PersonBabyResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.request.SMResult

class PersonBabyPresenter(var request: RequestManager, var view: PersonBabyView) : PersonBabyView {

    /**
     * 返回按钮
     */
    override fun onBackFinish() {
        super.onBackFinish()
    }

    override fun onRequestBabyList() {
        val httpRequest = AppApi().getAccountInfo()
        request.send(HttpType.GET, httpRequest, PersonBabyResult::class.java, object : ResultCallback<PersonBabyResult> {
            override fun onResult(response: HttpResult<PersonBabyResult>) {
                // The dialog is dismissed before the outcome is checked, so it closes on success
                // and failure alike.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponseBabyList(response.data)
                } else {
                    // The view must treat an empty PersonBabyResult as the failure case, since no
                    // error detail is passed on.
                    onResponseBabyList(PersonBabyResult())
                }
            }
        })
    }

    override fun onRequestBabyDelete(id: String) {
        val httpRequest = AppApi().removeCollect(id)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // id is passed back unchanged so the view can tell which entry the delete
                    // result belongs to.
                    onResponseBabyDelete(response.data, id)
                } else {
                    onResponseBabyDelete(SMResult(), id)
                }
            }
        })
    }

    override fun onRequestBabyDefault(id: String, position: Int) {
        val httpRequest = AppApi().getCollect(id)
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // position is never sent to the server; it is only carried through to the view
                    // alongside id.
                    onResponseBabyDefault(response.data, id, position)
                } else {
                    onResponseBabyDefault(SMResult(), id, position)
                }
            }
        })
    }

    override fun onRequestBabyEdit(bean: InfoBean) {
    }

    /**
     * The response methods only relay to view; the callbacks above reach view solely through them.
     */
    override fun onResponseBabyList(result: PersonBabyResult) {
        view.onResponseBabyList(result)
    }

    override fun onResponseBabyDelete(result: SMResult, id: String) {
        view.onResponseBabyDelete(result, id)
    }

    override fun onResponseBabyDefault(result: SMResult, id: String, position: Int) {
        view.onResponseBabyDefault(result, id, position)
    }
}
