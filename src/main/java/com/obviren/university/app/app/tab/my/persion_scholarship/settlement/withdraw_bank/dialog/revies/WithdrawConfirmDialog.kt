/*
 * Shows a full-width sheet anchored to the bottom of the screen that displays a one-line message
 * and reports modify or cancel taps to a WithdrawConfirmListener. The constructor stores the
 * message, onCreate builds the view and binds it, and show positions the window.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.revies

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoContext

class WithdrawConfirmDialog : Dialog {
    var contract: PersonCollectContract = PersonCollectContract()
    var ownerContext: Context
    var message: String = ""
    /**
     * Must be assigned before any tap, because the click handlers read it and an unset lateinit
     * property throws.
     */
    lateinit var callback: WithdrawConfirmListener

    constructor(ctx: Context, message: String) : super(ctx, R.style.dialog) {
        ownerContext = ctx
        this.message = message
    }

    fun createView(ctx: Context): View {
        return contract.createView(AnkoContext.create(ctx, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(context))
        setCancelable(true)
        contract.closeTv.setOnClickListener {
            callback.onClose()
        }
        contract.modifyTv.setOnClickListener {
            callback.onModify()
        }
        contract.bankInfoTv.text = message
    }

    /**
     * Runs after super.show(), which triggers onCreate on the first call. It then sets the window
     * to bottom gravity and full width, and zeroing the decor padding lets the content reach the
     * screen edges.
     */
    override fun show() {
        super.show()
        val window = window
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = attributes
        // 设置出入动画
        window?.setWindowAnimations(R.style.myDialogStyle)
    }
}
