/*
 * Builds the cancellation screen by inflating a layout resource inside a vertical layout and
 * exposing five of its views as fields. The fields are only assigned while createView runs, so
 * callers must set the content view before touching them.
 */
package com.obviren.university.app.app.tab.my.person_setting.account_bind.logout

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class LogoutUi<T> : AnkoComponent<T> {
    lateinit var backImg: ImageView
    lateinit var contentTv: TextView
    lateinit var phontTv: TextView
    lateinit var logoutTv: TextView
    lateinit var logoutRTv: TextView
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The lambda runs against the inflated view, so each find below looks up its id within
            // that layout.
            include<View>(R.layout.activity_logout) {
                logoutTv = find<TextView>(R.id.activity_logout_tv_sq)
                logoutRTv = find<TextView>(R.id.activity_logout_tv_logout)
                contentTv = find<TextView>(R.id.activity_logout_tv_logout_content)
                phontTv = find<TextView>(R.id.activity_logout_tv_phone)
                backImg = find(R.id.activity_logout_back)
            }

        }
    }

}
