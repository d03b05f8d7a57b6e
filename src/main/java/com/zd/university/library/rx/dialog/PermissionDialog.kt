/*
 * Shows a cancellable dialog that asks the user to confirm a permission request and reports the
 * choice through a DialogCallback. The caller builds it with an optional message and
 * confirm-button text, calls show(), and assigns callback. The button listeners read callback only
 * when tapped, so it can be set right after show() but must be set before any tap.
 */
package com.zd.university.library.rx.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.zd.university.library.R

class PermissionDialog(
    ctx: Context,
    message: String = "",
    btYesString: String = ""
) : Dialog(ctx, R.style.dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_dialog_rx_permis)
        this.setCancelable(true)
        // Back still cancels the dialog, but a touch outside does not; cancelling with back
        // dismisses it without calling either callback method.
        this.setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.dialogRxPermisYes).setOnClickListener {
            callback.onConfirm()
        }
        findViewById<TextView>(R.id.dialogRxPermisNo).setOnClickListener {
            callback.onClose()
        }
        // An empty string keeps the text the layout already defines, so a caller that passes ""
        // gets the default wording.
        if(yesText.isNotEmpty()) findViewById<TextView>(R.id.dialogRxPermisYes).text = yesText
        if(message.isNotEmpty()) findViewById<TextView>(R.id.dialogRxPermisSubTitle).text = message
    }
    var message = ""
    var dialogContext: Context
    var yesText = ""

    /**
     * Property initializers above run first, then this block replaces their "" defaults with the
     * constructor arguments.
     */
    init {
        dialogContext = ctx
        this.message = message
        this.yesText = btYesString
    }


    lateinit var callback: DialogCallback
}
