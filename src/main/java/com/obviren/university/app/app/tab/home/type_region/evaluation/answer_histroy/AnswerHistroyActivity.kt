/*
 * Shows answer history. onCreate builds AnswerHistroyUI, creates the presenter with this activity
 * as its callback, shows loading, then requests the data. The presenter replies through
 * ResponseAnswerhistroy, which shows content for code 1 and otherwise shows an empty-state view
 * and a toast of the server message.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy

import android.os.Bundle

import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.AnswerHistroyResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.model.AnswerHistroyPresenter

import contract.AnswerHistroyCallback

import org.jetbrains.anko.setContentView

class AnswerHistroyActivity : ZDActivity(), AnswerHistroyCallback {

    /**
     * Both are assigned in onCreate; touching either one earlier throws because they are lateinit.
     */
    lateinit var model: AnswerHistroyPresenter
    lateinit var ui: AnswerHistroyUI<AnswerHistroyActivity>

    override fun RequestAnswerHistroy() {
        model.RequestAnswerHistroy()
    }

    override fun ResponseAnswerhistroy(result: AnswerHistroyResult) {
        // Only code 1 counts as success; any other code shows the add-baby empty state.
        if(result.code == 1) {
            ui.showContent()
            ui.onBindView(this, result)
        } else {
            ui.showDefaultView(R.mipmap.icon_default_mybaby, "添加宝宝后才有数据哟~")
            ToastHelper.showText(result.message)
        }
    }

    override fun onBackFinish() {
        this.onBack()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ui = AnswerHistroyUI(this)
        ui.setContentView(this)
        // ui is assigned before the presenter exists and before the request, because the response
        // callback writes into ui.
        model = AnswerHistroyPresenter(request, this)
        ui.showLoading()
        RequestAnswerHistroy()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AnswerHistroyActivity")
    }
}
