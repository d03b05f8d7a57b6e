/*
 * Sends the team-notification requests through the given request manager and hands the results
 * back to the attached view.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_team

import app.api.AppApi
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.obviren.university.app.app.base.BasePresenter
import com.obviren.university.app.app.tab.my.person_notification.JMNotTeamResult
import com.obviren.university.app.request.SMResult

class NotTeamPresenter(var request: RequestManager) : BasePresenter<com.obviren.university.app.app.tab.my.person_notification.fragment_team.Contract.View2>(), com.obviren.university.app.app.tab.my.person_notification.fragment_team.Contract.Presenter {

    override fun markAsRead(message_id: String, type: String) {
        // POST whose response is not handled; the fragment sets the local read flag on its own.
        request.send(HttpType.POST, AppApi().markMessageRead(message_id,type), SMResult::class.java, object : ResultCallback<SMResult> {
            override fun onResult(result: HttpResult<SMResult>) {
                // the response is ignored
            }
        })
    }

    override fun loadTeamList(type: String,page:String) {
        request.send(HttpType.GET, AppApi().getMessages(type,page), JMNotTeamResult::class.java, object:ResultCallback<JMNotTeamResult>{
            override fun onResult(result: HttpResult<JMNotTeamResult>) {
                // Dismisses any loading dialog, then passes the parsed data on success or a fresh
                // empty JMNotTeamResult on failure, so the view always leaves its loading state;
                // if the view reference is null or cleared, the result is dropped.
                LoadingDialogUtil.dismissLoading()
                if (result.isSuccess)
                    view?.get()?.showResult(result.getData())
                else{
                    view?.get()?.showResult(JMNotTeamResult())
                }
            }
        })

    }
}
