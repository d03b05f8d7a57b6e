package com.zd.university.library.rx.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.zd.university.library.LibResources

class PermissionDialog(
    ctx: Context,
    message: String = "",
    btYesString: String = ""
) : Dialog(ctx, LibResources.StyleRes.dialog) {
    /**
     * The callback is read only when a button is clicked, so it may be set after show(). A click
     * before it is set throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LibResources.LayoutRes.lib_dialog_rx_permis)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(false)
        findViewById<TextView>(LibResources.IdRes.dialogRxPermisYes).setOnClickListener {
            callback.onConfirm()
        }
        findViewById<TextView>(LibResources.IdRes.dialogRxPermisNo).setOnClickListener {
            callback.onClose()
        }
        // An empty string keeps the text from the layout.
        if(yesText.isNotEmpty()) findViewById<TextView>(LibResources.IdRes.dialogRxPermisYes).text = yesText
        if(message.isNotEmpty()) findViewById<TextView>(LibResources.IdRes.dialogRxPermisSubTitle).text = message
    }
    var message = ""
    var dialogContext: Context
    var yesText = ""

    /**
     * Copies the constructor arguments over the "" defaults above.
     */
    init {
        dialogContext = ctx
        this.message = message
        this.yesText = btYesString
    }


    lateinit var callback: DialogCallback
}
