/*
 * Builds the top-up dialog's view by inflating a layout resource into a vertical LinearLayout. It
 * then stores five of the layout's views in fields so the owning dialog can set their text, images
 * and click handlers. These fields stay uninitialized until createView runs, so reading them
 * before that throws.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.verticalLayout

class AccountTopUpDialogUi : AnkoComponent<TopUpSuccessDialog> {
    override fun createView(ui: AnkoContext<TopUpSuccessDialog>): LinearLayout = with(ui) {
        verticalLayout {
            // attachToRoot is false, so the parent only supplies layout params; the addView call
            // below does the attaching.
            val view = context.layoutInflater.inflate(R.layout.dialog_account_top_up, this, false)
            btNo = view.find(R.id.dialog_account_top_up_no)
            yesImg = view.find(R.id.dialog_account_top_up_success_bt)
            titleTv = view.find(R.id.dialog_account_top_up_success_tv)
            subTitleTv = view.find(R.id.dialog_account_top_up_success_sub)
            topImg = view.find(R.id.dialog_account_top_up_img)
            addView(view)
        }
    }

    lateinit var btNo: ImageView
    lateinit var yesImg: TextView
    lateinit var titleTv: TextView
    lateinit var subTitleTv: TextView
    lateinit var topImg: ImageView
}
