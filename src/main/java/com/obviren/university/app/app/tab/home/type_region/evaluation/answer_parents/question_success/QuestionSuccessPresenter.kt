/*
 * Sends two network requests through the injected RequestManager and hands each reply to the view
 * held by BasePresenter. requestAddressNurseries sends a region save built by RegionRequest as a
 * GET and answers with onResponseAddressNurseries. requestQuestionSuccess posts an answer and
 * answers with onResponseSuccess. Neither method checks that a view is attached before sending, so
 * a reply can arrive after the view is gone and is then dropped.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import app.api.RegionRequest
import com.zd.university.library.http.HttpRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter

class QuestionSuccessPresenter(request: RequestManager): BasePresenter<QuestionSuccessContract.QuestionSuccessView>(),QuestionSuccessContract.QuestionSuccessPresenter{
    /**
     * The RequestManager that both request methods send through; it is a var, so a new manager set
     * here is used by every later request.
     */
    var request = request

    override fun requestAddressNurseries(province_id: String, city_id: String, province_name: String, city_name: String) {
        var mRequest:HttpRequest
        // Either the ids or the names are sent, never both: a non-empty province_id sends ids with
        // blank names, while an empty one sends names with blank ids. For example, province_id ""
        // with names "A" and "B" sends only "A" and "B". city_id is not checked, so an empty
        // city_id still goes out in the id branch.
        if (province_id.length > 0) {
            mRequest = RegionRequest().saveRegion(
                    province_id = province_id, city_id = city_id,
                    province_name = "",city_name = "")
        } else {
            mRequest = RegionRequest().saveRegion(
                    province_id = "", city_id = "",
                    province_name = province_name, city_name = city_name)
        }
        request.send(HttpType.GET, mRequest, AddressNurseriesResult::class.java, object: ResultCallback<AddressNurseriesResult> {
            override fun onResult(result: HttpResult<AddressNurseriesResult>) {
                // A failure still reaches the view, as an empty AddressNurseriesResult, so each
                // request gets one response. Nothing is delivered once view or its reference
                // yields null.
                if (result.isSuccess) {
                    view?.get()?.onResponseAddressNurseries(result.data)
                } else {
                    view?.get()?.onResponseAddressNurseries(AddressNurseriesResult())
                }
            }
        })
    }

    override fun requestQuestionSuccess(id: String, answer: String) {
        var mRequest = RegionRequest().submitAnswer(id,answer)
        // The answer goes out as a POST. On failure the view receives a default-constructed
        // QuestionSuccessResult rather than nothing, the same way the address request handles
        // failure.
        request.send(HttpType.POST, mRequest, QuestionSuccessResult::class.java, object: ResultCallback<QuestionSuccessResult> {
            override fun onResult(result: HttpResult<QuestionSuccessResult>) {
                if (result.isSuccess) {
                    view?.get()?.onResponseSuccess(result.data)
                } else {
                    view?.get()?.onResponseSuccess(QuestionSuccessResult())
                }
            }
        })
    }

}
