/*
 * Builds the state layout for the coupon screen, with the shared title layout as its header and
 * the coupon layout as its content. The activity calls showLoading, showContent and
 * showDefaultView on it to switch between states.
 */
package com.obviren.university.app.app.tab.my.person_coupon.coupon

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

class PersonCouponUi<T> : StateLayout<T>() {
    override fun createHeaderView(ctx: Context): LinearLayout = ctx.verticalLayout {
        include<View>(R.layout.activity_base_title)
    }

    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        include<View>(R.layout.activity_person_coupon)
    }
}
