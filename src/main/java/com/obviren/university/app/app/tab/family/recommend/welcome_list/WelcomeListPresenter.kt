/*
 * Requests the welcome list with a GET built from GroupRequest's group-settings parameters and
 * parsed as WelcomeListResult. The callback then passes the result to whatever view is still held
 * by the base presenter's view reference.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import app.api.GroupRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class WelcomeListPresenter(var request: RequestManager) : BasePresenter<WelcomeListContract.View2>(), WelcomeListContract.Presenter {
    override fun requestWelcomeList() {
        val params = GroupRequest().getGroupSettings()
        request.send(HttpType.GET, params, WelcomeListResult::class.java, object : ResultCallback<Any> {
            override fun onResult(response: HttpResult<Any>) {
                if (response.isSuccess) {
                    // If the view is detached or collected, get() yields null and the result is
                    // dropped.
                    viewReference?.get()?.onResponseWelcomeList(response.data as WelcomeListResult)
                } else {
                    // On failure the view gets an empty default WelcomeListResult instead of an
                    // error, so it must handle empty data.
                    viewReference?.get()?.onResponseWelcomeList(WelcomeListResult())
                }
            }

        })
    }

}
