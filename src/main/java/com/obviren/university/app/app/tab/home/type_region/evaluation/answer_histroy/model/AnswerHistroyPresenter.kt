/*
 * Sends a GET request built by AppApi().getConfig() and passes the parsed AnswerHistroyResult to
 * the listener p. The class implements PartnerDialogListener itself, so both outcomes of the
 * request go through its own ResponseAnswerhistroy, which forwards to p.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.model

import app.api.AppApi
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.http.HttpResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.AnswerHistroyResult
import contract.PartnerDialogListener

class AnswerHistroyPresenter(var request: RequestManager,var p: PartnerDialogListener):PartnerDialogListener
{
    override fun RequestAnswerHistroy() {
        val httpRequest = AppApi().getConfig()
        request.send(HttpType.GET, httpRequest, AnswerHistroyResult::class.java, object : ResultCallback<AnswerHistroyResult> {
            override fun onResult(result: HttpResult<AnswerHistroyResult>) {
                if(result.isSuccess)
                    ResponseAnswerhistroy(result.data!!)
                else
                    ResponseAnswerhistroy(AnswerHistroyResult())
            }

        })
    }

    override fun ResponseAnswerhistroy(result: AnswerHistroyResult) {
        p.ResponseAnswerhistroy(result)
    }

}
