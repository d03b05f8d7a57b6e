/*
 * Builds the screen's state layout from two included XML layouts: the base title bar becomes the
 * header and the coupon list layout becomes the content, each wrapped in a vertical LinearLayout.
 */
package com.obviren.university.app.app.tab.my.person_coupon.failure

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class FailureCouponUi<T> : StateLayout<T>() {
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {

            verticalLayout {

                include<View>(R.layout.activity_person_coupon)
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {

            verticalLayout {

                include<View>(R.layout.activity_base_title)
            }
        }
    }

}
