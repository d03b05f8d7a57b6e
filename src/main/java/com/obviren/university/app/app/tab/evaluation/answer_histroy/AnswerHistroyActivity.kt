/*
 * Shows an answer history screen. onCreate builds the UI, gives the model the request source and
 * this activity, shows loading and starts the request. ResponseAnswerhistroy handles the result:
 * it binds the data when code is 1, and otherwise shows an empty placeholder and a toast.
 */
package com.obviren.university.app.app.tab.evaluation.answer_histroy

import android.os.Bundle
import com.zd.university.library.ToastUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.evaluation.answer_histroy.b.AnswerHistroyModel
import com.obviren.university.app.app.tab.evaluation.answer_histroy.bean.AnswerHistroyResult
import com.obviren.university.app.app.tab.evaluation.answer_histroy.c.AnswerHistroyPresenter
import com.obviren.university.app.view.ZDActivity
import org.jetbrains.anko.setContentView

class AnswerHistroyActivity : ZDActivity(),AnswerHistroyPresenter {
    override fun onBackFinish() {
        super.onBack()
    }
    lateinit var ui:AnswerHistroyUI<AnswerHistroyActivity>
    lateinit var model:AnswerHistroyModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = AnswerHistroyUI<AnswerHistroyActivity>(this)
        ui.setContentView(this)
        // The model has to be set before RequestAnswerHistroy runs, because reading the lateinit
        // field earlier throws.
        model = AnswerHistroyModel(getRequest(),this)
        ui.showLoading()
        RequestAnswerHistroy()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AnswerHistroyActivity")
    }




    override fun RequestAnswerHistroy() {
        model.RequestAnswerHistroy()
    }

    override fun ResponseAnswerhistroy(result: AnswerHistroyResult) {
        // Any code other than 1 leads to the empty state.
        if(result.code==1) {
            ui.hidePlaceholder()
            ui.onBindView(this,result)
        }else{
            ui.showEmpty(R.mipmap.icon_default_mybaby,"添加宝宝后才有数据哟~")
            ToastUtil.show(result.message)
        }
    }
}
