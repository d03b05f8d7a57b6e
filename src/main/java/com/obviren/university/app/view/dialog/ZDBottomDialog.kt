/*
 * Shows a cancelable dialog whose layout comes from ZDBottomDialogUi in onCreate, then fills in
 * the title and message when they are non-empty and sends confirm-button taps to the callback.
 */
package com.obviren.university.app.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext

class ZDBottomDialog(ctx: Context, message: String, title: String = "") : Dialog(ctx,R.style.dialogMargin) {

    var hostContext = ctx
    var message = message
    var dialogTitle = title

    var ui = ZDBottomDialogUi()
    /**
     * Must be set before the confirm button is tapped, or reading it throws.
     */
    lateinit var callback: ZDDialogCallback


    fun buildView(ctx: Context): View {
        return ui.createView(AnkoContext.create(ctx, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any ui field is used, because createView is what assigns those lateinit
        // views.
        setContentView(buildView(context))

        setCancelable(true)
        ui.btYse.setOnClickListener {
            callback.onConfirm()
        }
        // An empty title keeps the default text that the layout sets.
        if (dialogTitle.length>0) {
            ui.titleMessageTv.setText(dialogTitle)
        }

        if (message.length>0) {
            ui.messageTv.setText(message)
        }
    }


}
