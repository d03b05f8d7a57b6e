/*
 * Runs the answer-evaluation screen: onCreate builds the UI, reads the baby info from the intent
 * and asks the presenter for questions, whose answer arrives in ResponseEvalList. Answers live in
 * the shared AppConfig.answerEvalList, which is reset on every successful load, on restart and on
 * successful submit. onEvalSuccess shows a loading dialog and submits; ResponseEvalSuccess
 * dismisses it and either clears the saved progress and opens the success screen, or keeps the
 * answers for another try. Pause saves the list with a timestamp under StorageKeys.babyAnswer and
 * babyAnswerTime; restart and a successful submit remove both keys.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui

import android.os.Bundle
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.BabyInfo
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.AnswerSuccessActivity
import com.obviren.university.app.util.AppConfig
import org.jetbrains.anko.startActivity
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.setContentView

class JM_AnswerEvalActivity : BaseJMActivity<AnswerEvalContract.AnswerEvalView,AnswerEvalContract.AnswerEvalPresenter>(),
    AnswerEvalContract.AnswerEvalView {


    lateinit var ui:  JM_AnswerEvalUI<JM_AnswerEvalActivity>
    /**
     * Built at construction with the inherited request; mPresenter reads and replaces this field.
     */
    private var presenter: AnswerEvalContract.AnswerEvalPresenter = AnswerPresenterImpl(request)
    override var mPresenter: AnswerEvalContract.AnswerEvalPresenter
        get(){ return presenter}
        set(value) {presenter = value}


    var babyInfo : BabyInfo? = null

    // 获取测评列表
    override fun ResponseEvalList(result: AnswerEvalResult) {
        if (result.code == 1 && result.data != null) {
            AppConfig.answerEvalList = arrayListOf()
            ui.showContent()
            // Without the Parcelable extra under key1, even a successful load ends in the empty
            // view and a toast.
            if (babyInfo != null) {
                ui.onBindView(this@JM_AnswerEvalActivity,result,babyInfo!!)
            } else {
                ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
                ToastHelper.toast("获取数据失败，请重试")
            }
        } else {
            ui.showDefaultView(R.mipmap.icon_partner_team_list_noplace,result.message)
            ToastHelper.toast(result.message)
        }
    }
    // 提交评测
    override fun ResponseEvalSuccess(result: AnswerSuccessResult){
        LoadingDialogUtil.dismissLoading()
        if (result.code == 1  && result.data != null) {
            createDialogBuilder(this).remove(StorageKeys.babyAnswer)
            createDialogBuilder(this).remove(StorageKeys.babyAnswerTime)
            AppConfig.answerEvalList = arrayListOf()
            // The success screen gets the result's countId as a string under key1.
            startActivity<AnswerSuccessActivity>(ZDActivity.key1 to result.data!!.countId.toString())
            // The screen closes only once the answers are submitted.
            onBack()
        } else {
            ToastHelper.toast(result.message)
            // The answers stay: the last one is taken back and the questions unlocked, so
            // answering the last question again submits them again.
            AppConfig.answerEvalList.removeAt(AppConfig.answerEvalList.size - 1)
            ui.selectionLocked = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = JM_AnswerEvalUI(this,disposables)
        ui.setContentView(this)
        // Read before loadQuestions is called, since ResponseEvalList needs it to bind the
        // questions.
        babyInfo = intent.getParcelableExtra(ZDActivity.key1)

        ui.showLoading()
        mPresenter.loadQuestions()
    }

    override fun onEvalSuccess(can_ids: String, cannot_ids: String){
        LogUtil.logInfo("王小明测评题目下一题数据：>>答题完成请求")
        // ResponseEvalSuccess dismisses this loading dialog on both success and failure.
        LoadingDialogUtil.showLoading(this)
        mPresenter.submitAnswers(can_ids,cannot_ids)
    }

    // 退出评测
    override fun onBackfinsh(){
        // Leaving happens in onCancel; onConfirm only closes the dialog and the evaluation goes
        // on.
        var dialog = ExitDialog(this@JM_AnswerEvalActivity, "确定要退出评估吗？")
        dialog.show()
        dialog.callback = object : ExitDialogCallback {
            override fun onConfirm() {
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
                onBack()
            }
        }
    }

    override fun onPausAnswer(){
        var result = AnswerEvalGoToResult()
        result.result = AppConfig.answerEvalList
        // Progress saved here is removed again by onRestartAnswer and by a successful submit; the
        // screen stays open.
        createDialogBuilder(this).putObject(StorageKeys.babyAnswer, result)
        createDialogBuilder(this).putLong(StorageKeys.babyAnswerTime,System.currentTimeMillis())
    }

    override fun onRestartAnswer(){
        createDialogBuilder(this).remove(StorageKeys.babyAnswer)
        createDialogBuilder(this).remove(StorageKeys.babyAnswerTime)
        // Cleared before reloading, so the restarted evaluation begins with no answers and no
        // saved progress.
        AppConfig.answerEvalList = arrayListOf()
        ui.showLoading()
        mPresenter.loadQuestions()
    }


}
