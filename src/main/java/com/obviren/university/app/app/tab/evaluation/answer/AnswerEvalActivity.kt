/*
 * Runs the answer-based evaluation screen. onCreate builds the UI, creates the model with this
 * activity as presenter, reads the BabyInfo extra, shows loading and requests the question list.
 * ResponseEvalList and ResponseEvalSuccess turn results into content, an empty view, a toast or
 * navigation. Answers live in AnswerEvalStore; onPausAnswer copies them with a timestamp into two
 * HttpClient entries, which a successful submit or onRestartAnswer removes.
 */
package com.obviren.university.app.app.tab.evaluation.answer

import android.os.Bundle
import com.zd.university.library.DialogHelper
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.BabyInfo
import com.obviren.university.app.app.tab.evaluation.answer.model.AnswerEvalModel
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalGoToResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerEvalResult
import com.obviren.university.app.app.tab.evaluation.answer.bean.AnswerSuccessResult
import com.obviren.university.app.app.tab.evaluation.answer.presenter.AnswerEvalPresenter
import com.obviren.university.app.app.tab.evaluation.answer_success.AnswerSuccessActivity
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class AnswerEvalActivity : ZDActivity(), AnswerEvalPresenter {

    /**
     * Both are assigned in onCreate; reading either earlier throws because they are lateinit.
     */
    lateinit var model: AnswerEvalModel
    lateinit var ui: AnswerEvalUI<AnswerEvalActivity>

    /**
     * Stays null when the intent has no BabyInfo extra, and then even a successful list response
     * ends in the empty view.
     */
    var babyInfo: BabyInfo? = null

    override fun RequestEvalList() {
        model.RequestEvalList()
    }

    override fun RequestEvalSuccess(can_ids: String, cannot_ids: String) {
        DialogHelper.showLoadingDialog(this)
        model.RequestEvalSuccess(can_ids, cannot_ids)
    }

    override fun ResponseEvalList(result: AnswerEvalResult) {
        // Only code 1 with non-null data counts as success; the stored answers are emptied before
        // binding so answers from an earlier pass do not remain.
        if (result.code == 1 && result.data != null) {
            AnswerEvalStore.setAnswerList(arrayListOf())
            ui.showContent()
            if (babyInfo != null) {
                ui.bindView(this, result, babyInfo!!)
            } else {
                ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, result.message)
                ToastUtil.show("获取数据失败，请重试")
            }
        } else {
            ui.showEmptyView(R.mipmap.icon_partner_team_list_noplace, result.message)
            ToastUtil.show(result.message)
        }
    }

    override fun ResponseEvalSuccess(result: AnswerSuccessResult) {
        if (result.code == 1 && result.data != null) {
            // Saved progress and in-memory answers are dropped once the server accepts the
            // submission, then the result screen receives countId as a string extra.
            HttpClient.get(this).remove(AppConfig.UserPrefs.answerCacheKey())
            HttpClient.get(this).remove(AppConfig.UserPrefs.answerTimeKey())
            AnswerEvalStore.setAnswerList(arrayListOf())
            startActivity<AnswerSuccessActivity>(ZDActivity.intentKey() to result.data!!.countId.toString())
        } else {
            ToastUtil.show(result.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = AnswerEvalUI(this, disposables)
        ui.setContentView(this)
        model = AnswerEvalModel(request, this)
        // Read before RequestEvalList so ResponseEvalList can choose between binding and the empty
        // view.
        babyInfo = intent.getParcelableExtra<BabyInfo>(ZDActivity.intentKey())
        ui.showLoading()
        RequestEvalList()
    }

    override fun onPausAnswer() {
        var body = AnswerEvalGoToResult()
        // Saves the current answers plus the save time in epoch milliseconds.
        body.result = AnswerEvalStore.getAnswerList()
        HttpClient.get(this).put(AppConfig.UserPrefs.answerCacheKey(), body)
        HttpClient.get(this).put(AppConfig.UserPrefs.answerTimeKey(), System.currentTimeMillis())
    }

    override fun onRestartAnswer() {
        // Discards both saved entries and the in-memory answers, then repeats the loading sequence
        // from onCreate.
        HttpClient.get(this).remove(AppConfig.UserPrefs.answerCacheKey())
        HttpClient.get(this).remove(AppConfig.UserPrefs.answerTimeKey())
        AnswerEvalStore.setAnswerList(arrayListOf())
        ui.showLoading()
        RequestEvalList()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AnswerEvalActivity")
    }

}
