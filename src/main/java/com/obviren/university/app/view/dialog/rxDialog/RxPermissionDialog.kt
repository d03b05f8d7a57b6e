/*
 * Shows a permission prompt with yes and no buttons, filling its title, message and labels from
 * dialogResult in onCreate and keeping the layout's text for empty fields. Taps only forward to
 * the callback, yes to onConfirm() and no to onClose(), without dismissing the dialog. The
 * callback must be set, through the property, setCallback or setDialogCallback, before a button is
 * tapped.
 */
package com.obviren.university.app.view.dialog.rxDialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult

class RxPermissionDialog(ctx: Context, dialogResult: ZDDialogResult = ZDDialogResult()) : Dialog(ctx, R.style.dialog) {

    var dialogContext: Context = ctx
    var dialogResult: ZDDialogResult = dialogResult
    lateinit var callback: ZDDialogCallback
        /**
         * The setter is renamed for the JVM so it does not clash with the explicit
         * setCallback(ZDDialogCallback) signature.
         */
        @JvmName("putCallback") set

    fun setCallback(callback: ZDDialogCallback) {
        this.callback = callback
    }

    fun setDialogCallback(callback: ZDDialogCallback) { this.callback = callback }


    private fun onYesClick(view: View) {
        callback.onConfirm()
    }

    private fun onNoClick(view: View) {
        callback.onClose()
    }


    /**
     * onCreate runs on the first show, so later changes to dialogResult do not reach the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rx_permis_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.dialogRxPermisYes)!!.setOnClickListener(this::onYesClick)
        findViewById<TextView>(R.id.dialogRxPermisNo)!!.setOnClickListener(this::onNoClick)

        if (dialogResult.btYesString.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogRxPermisYes)!!.text = dialogResult.btYesString
        }
        if (dialogResult.btNoString.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogRxPermisNo)!!.text = dialogResult.btNoString
        }
        if (dialogResult.title.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogRxPermisTitle)!!.text = dialogResult.title
        }
        if (dialogResult.message.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogRxPermisSubTitle)!!.text = dialogResult.message
        }
    }
}
