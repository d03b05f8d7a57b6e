/*
 * Shows a message dialog with one button. onCreate builds the view from SingleMessageDialogUi and
 * replaces the main message when message is non-empty. It shows the secondary line only when
 * subMessage is non-empty. Tapping the button calls callback.onCancel, so callback must be
 * assigned before the button can be pressed.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.AnkoContext

class SingleMessageDialog(ctx: Context, var message:String ="",var subMessage:String=""): Dialog(ctx,R.style.dialogMargin) {
    /**
     * context
     */
    var hostContext = ctx
    var content = SingleMessageDialogUi()
    lateinit var callback: ExitDialogCallback
    /**
     * 构建view
     * @param ctx Context
     * @return View
     */
    fun createView(ctx: Context): View {
        return content.createView(
            AnkoContext
                .create(
                    ctx,
                    this,
                    false
                )
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the field accesses below, because createView is what assigns those
        // views.
        super.setContentView(createView(context))
        this.setCancelable(true)
        content.btYse.setOnClickListener {
            callback.onCancel()
        }

        if (message.isNotEmpty()){
            content.messageTv.text = message
        }
        if (subMessage.isNotEmpty()){
            content.subMessageTv.visibility = View.VISIBLE
            content.subMessageTv.text = subMessage
        }else{
            content.subMessageTv.visibility = View.GONE
        }
    }
}
