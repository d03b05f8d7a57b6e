/*
 * Shows a dialog stating how many points were gained, built from the result string passed in. It
 * closes on its button, its close icon or the back key, and taps outside it are ignored.
 */
package com.obviren.university.app.app.tab.my.person_daily.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R

class PersonDailySigninDialog(ctx: Context,result:String):Dialog(ctx,R.style.dialog){
    var dialogContext = ctx
    var bitmap: Bitmap?=null
    var result = result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_person_daily_signin)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // result is placed unchanged between the fixed texts, so a result of "5" reads as a
        // message that 5 points were gained; no number check is done.
        findViewById<TextView>(R.id.dialogDailySigninTv).text = "恭喜你获得$result"+"个积分"
        findViewById<TextView>(R.id.dialogDailySigninbt).setOnClickListener { onSignInClick(this,it) }
        findViewById<ImageView>(R.id.dialogDailySigninClose).setOnClickListener { onCloseClick(this,it) }
    }
    /**
     * The button only dismisses, the same as the close icon; nothing else happens on a tap.
     */
    private fun onSignInClick(dialog: PersonDailySigninDialog, view: View) {
        dialog.dismiss()
    }
    private fun onCloseClick(dialog: PersonDailySigninDialog, view: View) {
        dialog.dismiss()
    }
}
