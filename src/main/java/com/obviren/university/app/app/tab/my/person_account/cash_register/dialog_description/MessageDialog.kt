/*
 * A cancelable message dialog whose view MessageDialogUi builds in onCreate. The title and message
 * given at construction replace the layout's defaults only when they are non-empty. show() centres
 * the window at full width with side padding. The confirm button calls callback.onConfirm, so
 * callback must be assigned before the user taps it.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register.dialog_description

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.ZDDialogCallback
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen

class MessageDialog(ctx: Context, message: String, title: String = "") : Dialog(ctx, R.style.dialogMargin) {
    var ui: MessageDialogUi
    lateinit var callback: ZDDialogCallback
    var hostContext: Context

    var messageText: String = message

    var titleText: String = title

    init {
        hostContext = ctx
        ui = MessageDialogUi()
    }

    fun createContentView(ctx: Context): View {
        val ankoContext = AnkoContext.create(ctx, this)
        return ui.createView(ankoContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ui's lateinit views exist only after this call, so the click wiring and text updates
        // must come after it.
        setContentView(createContentView(context))
        setCancelable(true)
        ui.btYse.setOnClickListener { view -> handleConfirmClick(view) }
        if (titleText.isNotEmpty()) {
            ui.titleMessageTv.text = titleText
        }
        if (messageText.isNotEmpty()) {
            ui.messageTv.text = messageText
        }
    }

    override fun show() {
        super.show()
        val window = window
        var lp: WindowManager.LayoutParams? = null
        if (window != null){
            lp = window.attributes
        }
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The dp_37 padding on the left and right insets the full-width window from the screen
        // edges.
        window?.decorView?.setPadding(hostContext.dimen(R.dimen.dp_37), 0, hostContext.dimen(R.dimen.dp_37), 0)
        window?.attributes = lp
    }

    private fun handleConfirmClick(view: View) {
        // The dialog is not dismissed here; it stays open unless the callback closes it.
        callback.onConfirm()
    }
}
