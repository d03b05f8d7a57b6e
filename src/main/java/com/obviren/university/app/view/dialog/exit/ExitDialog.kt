/*
 * Confirmation dialog whose view is built in code by ExitDialogUi. onCreate sets that view as the
 * content, then replaces the default texts with any non-empty constructor strings and routes both
 * buttons to ExitDialogCallback. The callback must be set before a button is tapped.
 */
package com.obviren.university.app.view.dialog.exit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textColor

class ExitDialog(
    var ctx:Context,
    var message: String = "",
    var no: String = "",
    var yes: String = "",
    var dangerMode: Int = 0
) : Dialog(ctx, R.style.dialog) {
    lateinit var callback: ExitDialogCallback
        /**
         * Renamed so the generated setter does not clash with the explicit setCallback method on
         * the JVM.
         */
        @JvmName("putCallback") set

    fun setCallback(callback: ExitDialogCallback) {
        this.callback = callback
    }
    var ui: ExitDialogUi =
        ExitDialogUi()

    /**
     * ui's view fields are assigned only here, so onCreate must call this before it touches
     * ui.btNo, ui.btYse or ui.messageTv.
     */
    fun createView(ctx: Context): View = ui.createView(AnkoContext.create(ctx, this@ExitDialog))

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(ctx))
        setCancelable(true)
        if (no.isNotEmpty()) {
            ui.btNo.text = no
        }
        if (yes.isNotEmpty()) {
            ui.btYse.text = yes
        }
        ui.btNo.setOnClickListener { callback.onConfirm() }
        ui.btYse.setOnClickListener { callback.onCancel() }
        if (message.isNotEmpty()) {
            ui.messageTv.text = message
        }
        // Any non-zero dangerMode turns the btYse text red.
        if (dangerMode != 0) {
            ui.btYse.textColor = ctx.resources.getColor(R.color.color_red)
        }

    }
}
