/*
 * Shows a centered dialog built from WechatCopyDialogUi and forwards its two buttons to an
 * ExitDialogCallback. onCreate builds the views and wires the listeners. show then stretches the
 * window to full width, with padding on both sides.
 */
package com.obviren.university.app.app.tab.my.person_service

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen

class WechatCopyDialog(var ctx: Context) : Dialog(ctx, R.style.dialog) {
    var ui = WechatCopyDialogUi()
    /**
     * Must be assigned before either button is clicked, because the listeners read it at click
     * time.
     */
    lateinit var callback: ExitDialogCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(ctx))
        this.setCancelable(true)//点击返回键是否可取消
        this.setCanceledOnTouchOutside(false)//点击外部是否可取消
        // The first button, btNo, maps to onConfirm, and the second, btYse, maps to onCancel.
        ui.btNo.setOnClickListener{
            this@WechatCopyDialog.callback.onConfirm()
        }
        ui.btYse.setOnClickListener{
            this@WechatCopyDialog.callback.onCancel()
        }
    }

    override fun show() {
        super.show()
        //dialog居中，宽度铺满
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        dialogWindow?.decorView?.setPadding(ctx.dimen(R.dimen.dp_30),0,ctx.dimen(R.dimen.dp_30),0)
        dialogWindow?.attributes = lp
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun createView(ctx: Context): View {
        // Passing the dialog as owner types the ui component to WechatCopyDialog.
        val ankoContext = AnkoContext.create(ctx, this)
        return this.ui.createView(ankoContext)
    }
}
