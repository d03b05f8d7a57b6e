/*
 * Shows a result dialog filled from constructor values, where a 0 icon or an empty title keeps
 * what the ui already displays. Its two buttons report to callback, which must be set before a
 * tap. The back key can cancel it, but touches outside do not close it.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoContext

class TopUpSuccessDialog(
    ctx: Context,
    var iconRes: Int = 0,
    var titleTv: String,
    var subTitle: String,
    var btTxt: String = "确认",
    var integral:Int = 0
) : Dialog(ctx, R.style.dialog) {

    fun createView(ctx: Context): View {
        return ui.createView(AnkoContext.create(ctx, this))
    }

    var dialogContext = ctx
    var ui = AccountTopUpDialogUi();
    lateinit var callback: TopUpSuccessCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(context))
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        ui.btNo.setOnClickListener { callback.onClose() }
        ui.yesImg.setOnClickListener { callback.onConfirm() }
        ui.yesImg.text = btTxt
        if (iconRes != 0) {
            ui.topImg.setImageResource(iconRes)
        }
        if (titleTv.length > 0) {
            ui.titleTv.text = titleTv
        }
        // An empty subtitle hides its view entirely, so it takes no space.
        if (subTitle.length > 0) {
            ui.subTitleTv.text = subTitle
            ui.subTitleTv.visibility = View.VISIBLE
        } else {
            ui.subTitleTv.visibility = View.GONE
        }
        // Any non-zero integral, negatives included, shows the line; the text below is set even
        // when the line is hidden.
        if (integral != 0) {
            findViewById<TextView>(R.id.dialog_account_top_up_success_integral).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.dialog_account_top_up_success_integral).visibility = View.GONE
        }
        // Highlight the integral count that follows the five-character prefix
        val a = SpannableStringBuilder("恭喜你获得"+integral)
        // Start index 5 skips the five-character prefix. For example, integral 20 gives "恭喜你获得20",
        // coloured from index 5 to 7, and EXCLUSIVE_EXCLUSIVE keeps the suffix appended next
        // uncoloured.
        a.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.lib_yellow_F2A63A)), 5, a.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        a.append("个积分")
        findViewById<TextView>(R.id.dialog_account_top_up_success_integral).text = a
    }
}
