/*
 * Inflates the activity_person_account XML inside a vertical layout and keeps handles to its back
 * icon, price list, balance text, prompt text, pay button and the two payment-option rows and
 * their selection images. Callers must wait until createContentView has run before using any of
 * these lateinit fields.
 */
package com.obviren.university.app.app.tab.my.person_account

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R

import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.verticalLayout

class PersonAccountLayout<T>: BaseStateView<T>() {
    lateinit var backImg: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var remainSum: TextView
    lateinit var bottomTv: TextView
    lateinit var gotoBt: TextView
    lateinit var wxLayout: ConstraintLayout
    lateinit var wxImg: ImageView
    lateinit var zfbLayout: ConstraintLayout
    lateinit var zfbImg: ImageView
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            // The view is inflated with attachToRoot set to false, so it gets layout params from
            // this parent but is not added yet. Every lookup below runs on the detached tree, and
            // addView attaches it only at the end.
            var view = layoutInflater.inflate(R.layout.activity_person_account, this@verticalLayout, false)
            backImg = view.findViewById(R.id.activity_person_account_back)
            recyclerView = view.findViewById(R.id.activity_person_account_price_recyclerview)
            remainSum = view.findViewById(R.id.activity_person_account_price_top_tv)
            bottomTv = view.findViewById(R.id.activity_person_account_prompt_bottom_tv)
            gotoBt = view.findViewById(R.id.activity_person_account_pay_zpay_bt)
            wxLayout = view.findViewById(R.id.activity_person_account_pay_wx_layout)
            wxImg = view.findViewById(R.id.activity_person_account_pay_wx_select_img)
            zfbLayout = view.findViewById(R.id.activity_person_account_pay_zpay_layout)
            zfbImg = view.findViewById(R.id.activity_person_account_pay_zpay_select_img)
            addView(view)
        }
    }
}
