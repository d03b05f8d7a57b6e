/*
 * Shows the daily rule layout as a dialog that closes through its close icon or the back key, and
 * widens it across the screen each time it is shown.
 */
package com.obviren.university.app.app.tab.my.person_daily.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.obviren.university.app.R
import org.jetbrains.anko.dimen

class PersonDailyRuleDialog(ctx: Context,result:String):Dialog(ctx,R.style.dialog){
    var dialogContext = ctx
    var bitmap: Bitmap?= null
    var result = result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_person_daily_rule)
        setCancelable(true)
        // The back key still cancels, but taps outside the dialog are ignored, so back and the
        // close icon are the only ways out.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.dialogDailyRuleClose).setOnClickListener { onCloseClick(this,it) }
    }
    private fun onCloseClick(dialog: PersonDailyRuleDialog, view: View) {
       dialog.dismiss()
    }
    override fun show() {
        // super.show() runs onCreate on the first show. After it, the width is set to MATCH_PARENT
        // and the decor view gets dp_28 of left and right padding, so the dialog spans the screen
        // with a margin on each side.
        super.show()
        val window = window
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setPadding(dialogContext.dimen(R.dimen.dp_28), 0, dialogContext.dimen(R.dimen.dp_28), 0)
        window?.attributes = attributes
    }
}
