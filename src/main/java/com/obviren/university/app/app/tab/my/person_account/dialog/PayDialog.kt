/*
 * Shows payment choices as a full-width sheet at the bottom of the screen: onCreate builds
 * PayDialogUi's views and forwards their taps to callback, which must be set first and which is
 * left to dismiss the dialog.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext

class PayDialog(ctx: Context) : Dialog(ctx,R.style.dialog){

    fun createView(ctx: Context): View {
        return ui.createView(AnkoContext.create(ctx, this))
    }

    var dialogContext = ctx
    var ui = PayDialogUi();

    lateinit var callback: PayCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(context))
        // Cancelling with the back key dismisses the dialog without calling onCancel.
        setCancelable(true)
        // These views exist only once createView has run through setContentView.
        ui.closeTv.setOnClickListener {
            callback.onCancel()
        }
        ui.zfbLayout.setOnClickListener {
            callback.onZfbPay()
        }
        ui.wxLayout.setOnClickListener {
            callback.onWxPay()
        }
    }

    override fun show() {
        super.show()
        val attributes = window?.attributes
        attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.decorView?.setPadding(0,0,0,0)
        // Writing the edited attributes back is what applies the gravity and width.
        window?.attributes = attributes
        window?.setWindowAnimations(R.style.myDialogStyle)
    }
}
