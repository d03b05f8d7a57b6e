/*
 * Pairs the letters presenter with its view. The presenter loads a page of messages of a given
 * type and marks a message read, and the view gets the parsed result back.
 */
package com.obviren.university.app.app.tab.my.person_notification.fragment_letters

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.tab.my.person_notification.JMLettersResult

object JMLettersContract {
    interface LettersPresenter: Presenter<LettersView> {
        fun loadList(type: String, currentPage: String)
        fun sendMessage(messageId: String, type: String)
    }
    interface LettersView: BaseView {
        fun showResult(result: JMLettersResult)
    }
}
