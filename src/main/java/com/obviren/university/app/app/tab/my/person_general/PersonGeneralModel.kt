/*
 * Sends the list and delete requests for the person screens through RequestManager and hands each
 * parsed result back to the contract p. Every request method builds its call from AppApi and sends
 * it as GET for the three lists and as POST for the two deletes. In each callback it first
 * dismisses the loading dialog the activity showed. A successful response passes its data on; a
 * failed one passes a newly constructed result object. So p gets a call for every response and
 * must tell failure apart by the result's fields.
 */
package com.obviren.university.app.app.tab.my.person_general

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.tab.my.person_general.bean.PersonCollectionResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHistroyResult
import com.obviren.university.app.request.SMResult

/**
 * Implements PersonCollectContract itself and forwards each onResponse* call to p, so the activity
 * receives results through its own view methods.
 */
class PersonGeneralModel(var request: RequestManager, var p: PersonCollectContract) : PersonCollectContract {

    /**
     * Defers to the contract's own default body and is not forwarded to p.
     */
    override fun onBackFinish() {
        super.onBackFinish()
    }


    override fun onRequestMyCollection() {
        val result = AppApi().getCategories()
        request.send(HttpType.GET, result, PersonCollectionResult::class.java, object : ResultCallback<PersonCollectionResult> {
            override fun onResult(response: HttpResult<PersonCollectionResult>) {
                // Dismissed before dispatch so that the dialog also closes on failure.
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    // data's type relies on the class passed to send matching the response data; a
                    // mismatch throws ClassCastException here.
                    onResponseMyCollection(response.data)
                } else {
                    // A failure becomes an empty result rather than no call at all, so the
                    // activity still reaches its else branch and shows that result's message.
                    onResponseMyCollection(PersonCollectionResult())
                }
            }
        })
    }

    override fun onResponseMyCollection(result: PersonCollectionResult) {
        this.p.onResponseMyCollection(result)
    }

    /**
     * Same flow as onRequestMyCollection, using getNotice and PersonHistroyResult.
     */
    override fun onRequestHistory() {
        val result = AppApi().getNotice()
        request.send(HttpType.GET, result, PersonHistroyResult::class.java, object : ResultCallback<PersonHistroyResult> {
            override fun onResult(response: HttpResult<PersonHistroyResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponseHistory(response.data)
                } else {
                    onResponseHistory(PersonHistroyResult())
                }
            }
        })
    }

    override fun onResponseHistory(result: PersonHistroyResult) {
        this.p.onResponseHistory(result)
    }

    /**
     * Same flow again, using getBuyType; the activity additionally checks that data is non-null.
     */
    override fun onRequestPurchased() {
        val result = AppApi().getBuyType()
        request.send(HttpType.GET, result, PersonGeneralResult::class.java, object : ResultCallback<PersonGeneralResult> {
            override fun onResult(response: HttpResult<PersonGeneralResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponsePurchased(response.data)
                } else {
                    onResponsePurchased(PersonGeneralResult())
                }
            }
        })
    }

    override fun onResponsePurchased(result: PersonGeneralResult) {
        this.p.onResponsePurchased(result)
    }

    /**
     * course_ids goes into the call built by AppApi, and the POST response is parsed as SMResult
     * whether the delete succeeded or not.
     */
    override fun onRequestDeleteCollection(course_ids: String) {
        val result = AppApi().deleteCollect(course_ids)
        request.send(HttpType.POST, result, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponseDeleteCollection(response.data)
                } else {
                    onResponseDeleteCollection(SMResult())
                }
            }
        })
    }

    override fun onResponseDeleteCollection(smResult: SMResult) {
        this.p.onResponseDeleteCollection(smResult)
    }

    /**
     * Same flow as onRequestDeleteCollection, building the call with getCourseProgress and
     * answering through onResponseDeleteHistroy.
     */
    override fun onRequestDeleteHistroy(course_ids: String) {
        val result = AppApi().getCourseProgress(course_ids)
        request.send(HttpType.POST, result, SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSuccess()) {
                    onResponseDeleteHistroy(response.data)
                } else {
                    onResponseDeleteHistroy(SMResult())
                }
            }
        })
    }

    override fun onResponseDeleteHistroy(smResult: SMResult) {
        this.p.onResponseDeleteHistroy(smResult)
    }


}
