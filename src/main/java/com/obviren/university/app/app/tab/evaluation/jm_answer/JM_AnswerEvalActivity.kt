/*
 * Runs one evaluation session: it asks the presenter for the question list, binds it with the
 * BabyInfo read from the intent extra, and submits the answers through the presenter. The answers
 * are kept in AnswerEvalStore.data, which the item holders also read, and every path that starts
 * or ends a session empties it first. Pausing writes the current answers and a millisecond
 * timestamp under two UserPrefs keys. Submitting successfully, or restarting, removes both keys.
 * Every response callback uses ui, so ui must be set in onCreate before the first request goes
 * out.
 */
package com.obviren.university.app.app.tab.evaluation.jm_answer

import android.os.Bundle
import com.zd.university.library.AppLogger
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.jm_base.BaseJMActivity
import com.obviren.university.app.app.tab.evaluation.BabyInfo
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoToResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerSuccessResult
import com.obviren.university.app.app.tab.evaluation.answer_success.AnswerSuccessActivity
import com.obviren.university.app.app.tab.evaluation.jm_answer.contract.AnswerEvalPresenter
import com.obviren.university.app.app.tab.evaluation.jm_answer.contract.AnswerEvalView
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 *  评估
 */
class JM_AnswerEvalActivity : BaseJMActivity<AnswerEvalView,AnswerEvalPresenter>(),AnswerEvalView {

    protected override var mPresenter: AnswerEvalPresenter = AnswerEvalPresenterImpl(getRequest())
    /**
     * Assigned in onCreate before the first request is sent; a response arriving before that would
     * throw, because the property is lateinit.
     */
    lateinit var ui: JM_AnswerEvalUI<JM_AnswerEvalActivity>
    /**
     * Stays null when the intent has no extra; the list response then shows the error state
     * instead of binding.
     */
    var babyInfo: BabyInfo? = null


    /**
     * Only code 1 with non-null data counts as a success.
     */
    override fun ResponseEvalList(result: AnswerEvalResult) {
        if (result.code == 1 && result.data != null) {
            // The holders read this store by position, so emptying it keeps answers from an
            // earlier list from marking the new questions.
            AnswerEvalStore.data = arrayListOf()
            ui.showContent()
            // showContent has already run, so a missing BabyInfo switches straight back to the
            // error view.
            if(babyInfo!=null) {
                ui.bindView(this, result, babyInfo!!)
            }else{
                ui.showError(R.mipmap.icon_partner_team_list_noplace,result.message)
                ToastUtil.show("获取数据失败，请重试")
            }
        } else {
            // On a server failure the server's message is shown in the error view and also as a
            // toast.
            ui.showError(R.mipmap.icon_partner_team_list_noplace,result.message)
            ToastUtil.show(result.message)
        }

    }


    override fun ResponseEvalSuccess(result: AnswerSuccessResult) {
        // Closes the progress dialog opened by onEvalSuccess, whatever the outcome.
        DialogHelper.dismiss()
        if (result.code == 1 && result.data != null) {
            // Both saved-progress keys are removed, so a finished evaluation leaves no paused
            // session to resume.
            HttpClient.get(this).remove(AppConfig.UserPrefs.evalAnswerKey())
            HttpClient.get(this).remove(AppConfig.UserPrefs.evalPauseTimeKey())
            AnswerEvalStore.data= arrayListOf()
            val info = result.data!!
            // The countId is passed as a String under the shared extra key.
            startActivity<AnswerSuccessActivity>(ZDActivity.extraKey() to info.countId.toString())
            // The screen closes only once the answers are submitted.
            onBack()
        } else {
            ToastUtil.show(result.message)
            // The answers stay and the questions are unlocked, so answering the last question
            // again submits them again.
            ui.chosen = false
        }
    }

    override fun onBackfinsh() {
        // Cancel only closes the dialog and keeps the evaluation open; confirm leaves through
        // onBack.
        val dialog = ConfirmDialog(this, "确定要退出评估吗？")
        dialog.show()
        dialog.setListener(object : ConfirmDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                dialog.dismiss()
                onBack()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView and before the list request, because both use ui.
        ui=JM_AnswerEvalUI(this,disposables)
        ui.setContentView(this)
        babyInfo = intent.getParcelableExtra(ZDActivity.extraKey()) as BabyInfo?
        ui.showLoading()
        mPresenter.RequestEvalList()
    }

    override fun onEvalSuccess(can_ids: String, cannot_ids: String) {
        AppLogger.d("小明测评题目下一题数据：>>答题完成请求")
        // Opens a blocking progress dialog that ResponseEvalSuccess dismisses; the two id strings
        // are forwarded unchanged.
        DialogHelper.show(this)
        mPresenter.RequestEvalSuccess(can_ids, cannot_ids)
    }

    //暂停评估
    override fun onPausAnswer() {
        // The answer list is wrapped in one result object so it is saved under a single key; the
        // screen stays open.
        val goto = AnswerEvalGoToResult()
        goto.result = AnswerEvalStore.data
        HttpClient.get(this).put(AppConfig.UserPrefs.evalAnswerKey(), goto)
        HttpClient.get(this).put(AppConfig.UserPrefs.evalPauseTimeKey(), System.currentTimeMillis())
    }

    //开始答题
    override fun onRestartAnswer() {
        // Discards the saved answers and pause time, then empties the store so the holders show no
        // choice, and reloads the questions.
        HttpClient.get(this).remove(AppConfig.UserPrefs.evalAnswerKey())
        HttpClient.get(this).remove(AppConfig.UserPrefs.evalPauseTimeKey())
        AnswerEvalStore.data = arrayListOf()
        ui.showLoading()
        mPresenter.RequestEvalList()
    }
}
