/*
 * Declares the answer-evaluation screen's contract: the presenter loads questions and submits two
 * id strings, and the view gets the list, the submit result, completion, exit, pause and restart
 * callbacks.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter

object AnswerEvalContract {

    interface AnswerEvalView: BaseView {
        fun ResponseEvalList(result: AnswerEvalResult) {}
        fun ResponseEvalSuccess(result: AnswerSuccessResult)
        fun onEvalSuccess(can_ids: String,cannot_ids: String) {}
        fun onBackfinsh()
        fun onPausAnswer() {} // 暂停评测
        fun onRestartAnswer() {} // 重新开始评测
    }

    interface AnswerEvalPresenter : Presenter<AnswerEvalView> {
        fun loadQuestions()
        fun submitAnswers(can_ids: String,cannot_ids: String) {}
    }
}
