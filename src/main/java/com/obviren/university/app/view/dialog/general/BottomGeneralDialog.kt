/*
 * Shows a bottom-styled dialog with one button and an optional title, both texts taken from
 * dialogResult in onCreate. Tapping the button forwards to callback.onConfirm(), so callback must
 * be assigned before the dialog is shown and tapped.
 */
package com.obviren.university.app.view.dialog.general

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.ZDDialogBottomResult
import com.obviren.university.app.view.dialog.ZDDialogCallback

class BottomGeneralDialog(ctx: Context, dialogResult: ZDDialogBottomResult = ZDDialogBottomResult()) : Dialog(ctx, R.style.dialog) {
    var dialogContext: Context = ctx
    var dialogResult: ZDDialogBottomResult = dialogResult
    lateinit var callback: ZDDialogCallback


    /**
     * Only forwards the tap to the callback; the dialog is not dismissed here.
     */
    private fun onButtonClick(view:View) {
        callback.onConfirm()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_general)
        setCancelable(true)
        // Back press still cancels the dialog but outside taps do not, and neither path calls the
        // callback in this class.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.dialogGeneralBottomBt)!!.setOnClickListener(this::onButtonClick)

        // An empty string keeps the layout's default text.
        if(dialogResult.btString.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralBottomBt)!!.text = dialogResult.btString
        }
        if(dialogResult.title.isNotEmpty()) {
            findViewById<TextView>(R.id.dialogGeneralBottomTitle)!!.text = dialogResult.title
        }
    }
}
