/*
 * Shows a dialog built by AnswerSuccessDialogUi, fills in its title and subtitle, and forwards
 * taps on the close image to the callback.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_success.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.AnkoContext

class AnswerSuccessDialog(ctx: Context, title:String, subTitle:String) : Dialog(ctx, R.style.dialog) {
    // 回调接口
    lateinit var callback: ExitDialogCallback

    var hostContext = ctx
    var title = title
    var subTitle = subTitle
    fun createView(ctx: Context): View = ui.createView(AnkoContext.create(ctx, this))

    var ui = AnswerSuccessDialogUi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the lines below, because building the view is what assigns ui.btNo,
        // ui.title and ui.subTitle.
        setContentView(createView(context))
        setCancelable(true)
        // The back button still dismisses the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false)
        ui.btNo.setOnClickListener { callback.onConfirm() }
        // An empty string leaves the text view as built, and the builder gives it no text.
        if (title.isNotEmpty()) ui.title.text = title
        if (subTitle.isNotEmpty()) ui.subTitle.text = subTitle
    }
}
