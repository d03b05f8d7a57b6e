/*
 * Shows an update prompt that cannot be dismissed by back or outside taps. onCreate builds the
 * layout from UpdateDialogUi, puts the version in the title, renders the message as HTML and sends
 * each button tap to the callback.
 */
package com.obviren.university.app.util.rx_download.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoContext

class UpdateDialog(
        ctx: Context, var message: String = "", var vr: String = "", var type: Int = 0
) : Dialog(ctx, R.style.dialog) {
    var hostContext = ctx
    /**
     * Must be assigned before either button is tapped, because both click listeners read it at
     * that moment.
     */
    lateinit var callback: UpdateDialogCallback

    var ui: UpdateDialogUi = UpdateDialogUi()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(context))
        setCancelable(false)
        ui.btNo.setOnClickListener {
            callback.onCancel()
        }
        ui.btYse.setOnClickListener {
            callback.onUpdate()
        }
        // When the message is empty, the message view keeps whatever text it already has.
        if(message.isNotEmpty()){
            ui.messageTv.text = Html.fromHtml(message)
        }
        ui.vrTitleTv.text = "提示：新版本更新 v$vr"
        // A forced update (type 2) turns the buttons into exit / update
        if(type == 2){
            ui.btNo.text = "退出"
            ui.btYse.text = "更新"
        }
    }

    fun createView(ctx: Context): View = ui.createView(AnkoContext.create(ctx, this))
}
