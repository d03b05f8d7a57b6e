/*
 * Builds the dialog's content with Anko as a vertical layout that includes dialog_coupon_list_ui,
 * whose views the activity then reaches through synthetic properties such as
 * dialog_coupon_recyclerview.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog.coupon

import android.view.View
import android.widget.LinearLayout
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class CouponDialogUi : AnkoComponent<CouponDialogActivity> {
    override fun createView(ui: AnkoContext<CouponDialogActivity>): LinearLayout {
        return with(ui) {
            verticalLayout {
                include<View>(R.layout.dialog_coupon_list_ui)
            }
        }
    }

}
