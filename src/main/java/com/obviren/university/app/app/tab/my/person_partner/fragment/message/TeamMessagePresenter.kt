/*
 * Turns the screen's load and send calls into HTTP requests through the shared request manager: a
 * GET for a page of messages and a POST for a new text. Each callback hands its result to the view
 * held by the base presenter and does nothing when that view is gone. A failed request is passed
 * on as a newly built empty result, so the view meets success and failure in the same method and
 * tells them apart by the result's code.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message

import app.api.PartnerRequest
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean.TeamMessageResult
import com.obviren.university.app.request.SMResult

class TeamMessagePresenter(var request: RequestManager):BasePresenter<TeamMessageContract.View>() ,TeamMessageContract.Presenter{
    override fun sendMessage(receiver_id: String, content: String) {
        // The receiver id and text go into the request unchanged; any checks on the text happen in
        // the activity before this call.
        val httpRequest = PartnerRequest().sendMessage(receiver_id,content)
        // response.data has the class given to send; another type there would throw
        // ClassCastException.
        request.send(HttpType.POST, httpRequest, SMResult::class.java, object :
            ResultCallback<SMResult> {
            override fun onResult(response: HttpResult<SMResult>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseTeamSendMessage(response.data)
                } else {
                    // An empty SMResult stands for the failure, so the view decides by its code
                    // alone and shows its message.
                    view?.get()?.onResponseTeamSendMessage(SMResult())
                }
            }
        })
    }

    override fun loadMessages(receiver_id: String, page: String) {
        // The page arrives already as a string and is passed on as given.
        val httpRequest = PartnerRequest().getMessageList(receiver_id, page)
        request.send(HttpType.GET, httpRequest, TeamMessageResult::class.java, object :
            ResultCallback<TeamMessageResult> {
            override fun onResult(response: HttpResult<TeamMessageResult>) {
                if (response.isSuccess) {
                    view?.get()?.onResponseTeamMessage(response.data)
                } else {
                    // An empty result sends the view down its failure path, where the default view
                    // is shown.
                    view?.get()?.onResponseTeamMessage(TeamMessageResult())
                }
            }
        })
    }

}
