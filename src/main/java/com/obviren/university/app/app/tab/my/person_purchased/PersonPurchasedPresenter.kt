/*
 * Fetches one page of purchased courses and passes the result to the view, if one is still
 * attached. A successful HTTP result passes on its parsed body. A failure passes a default
 * PersonPurchasedResult instead, whose code 0 makes the view show its empty placeholder and toast
 * an empty message.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import app.api.CourseRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class PersonPurchasedPresenter(var request: RequestManager) : BasePresenter<PersonPurchasedContract.View2>(), PersonPurchasedContract.Presenter {
    override fun loadPage(page: String) {
        // The body is parsed as PersonPurchasedResult, which the use of data below depends on.
        request.send(HttpType.GET, CourseRequest().getHistoryList(page), PersonPurchasedResult::class.java, object : ResultCallback<PersonPurchasedResult> {
            override fun onResult(result: HttpResult<PersonPurchasedResult>) {
                if (result.isSuccess()) {
                    viewReference?.get()?.onResponseChoiceCourse(result.data)
                } else {
                    viewReference?.get()?.onResponseChoiceCourse(PersonPurchasedResult())
                }
            }
        })
    }

}
