/*
 * Shows a two-button confirm dialog whose title, message and button labels come from dialogResult
 * when onCreate runs, keeping the layout's text for any empty field. The yes button calls
 * callback.onConfirm() and the no button callback.onClose(). A callback must be set first, or a
 * tap throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.view.dialog.general

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult

class GeneralDialog(ctx: Context, dialogResult: ZDDialogResult = ZDDialogResult()) : Dialog(ctx, R.style.dialog) {

    var dialogContext: Context = ctx
    var dialogResult: ZDDialogResult = dialogResult
    lateinit var callback: ZDDialogCallback
        /**
         * Renaming the generated setter to putCallback keeps it from clashing on the JVM with the
         * explicit setCallback method below, which has the same signature.
         */
        @JvmName("putCallback") set

    fun setCallback(callback: ZDDialogCallback) {
        this.callback = callback
    }


    private fun onYesClick(view:View) {
        callback.onConfirm()
    }

    private fun onNoClick(view:View) {
        callback.onClose()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_general)
        // Back press cancels the dialog but outside taps do not; neither path calls the callback
        // here.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.dialogGeneralYesTv)!!.setOnClickListener(this::onYesClick)
        findViewById<TextView>(R.id.dialogGeneralNoTv)!!.setOnClickListener(this::onNoClick)

        if(dialogResult.btYesString.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralYesTv)!!.text = dialogResult.btYesString
        }
        if(dialogResult.btNoString.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralNoTv)!!.text = dialogResult.btNoString
        }
        if(dialogResult.title.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralTitle)!!.text = dialogResult.title
        }
        if(dialogResult.message.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralSubTitle)!!.text = dialogResult.message
        }
    }
}
