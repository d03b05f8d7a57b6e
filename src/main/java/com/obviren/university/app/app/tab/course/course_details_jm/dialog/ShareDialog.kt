/*
 * Shows share options in a dialog pinned to the bottom at full width. Its layout comes from
 * ShareDialogUI, which it fills with the beans, passing itself as the listener so that each choice
 * is relayed to p.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext

class ShareDialog(ctx: Context, shareBean : MutableList<ShareBean>) : Dialog(ctx, R.style.dialog),ShareTypeListener{
    /**
     * Relays a tapped item's position to p; because p is lateinit, it must be assigned before any
     * item is tapped.
     */
    override fun onShareType(type: Int) {
        p.onShareType(type)
    }

    lateinit var p : ShareTypeListener
    var dialogContext = ctx
    var shareBeans = shareBean
    var dialogUI: ShareDialogUI = ShareDialogUI()


    fun createView(ctx: Context) : View {
        return dialogUI.createView(AnkoContext.create(ctx, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindView and the close listener rely on views assigned during createView, so the content
        // view is set first.
        setContentView(createView(dialogContext))
        setCancelable(true)
        dialogUI.bindView(dialogContext,shareBeans,this)
        dialogUI.closeDialogLayout.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        // Once shown, the window is moved to the bottom at full screen width with no decor
        // padding.
        super.show()
        val layoutParams = window?.attributes
        layoutParams?.let {
            //宽度要达到满屏的效果
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.attributes = it
            window?.setWindowAnimations(R.style.myDialogStyle)
        }

    }
}
