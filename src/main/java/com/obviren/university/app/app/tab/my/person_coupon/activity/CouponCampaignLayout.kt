/*
 * Builds the two views for the coupon campaign screen as overrides of StateLayout: a content view
 * from activity_coupon_campaign and a header view from activity_base_title. Each view is a
 * vertical LinearLayout that wraps one inflated XML layout.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity

import android.content.Context
import android.widget.LinearLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.verticalLayout

class CouponCampaignLayout<T> : StateLayout<T>() {

    /**
     * Passing this as the parent with attachToRoot false lets the XML root get LinearLayout
     * params. ankoView then adds the view exactly once. Passing true would have the inflater
     * attach it as well.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // inflate the layout into this container and attach it
                ankoView({ context -> context.layoutInflater.inflate(R.layout.activity_coupon_campaign, this, false) }, 0) {}
            }
        }
    }

    /**
     * Built the same way as the content view. It wraps the shared title bar layout.
     */
    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                ankoView({ context -> context.layoutInflater.inflate(R.layout.activity_base_title, this, false) }, 0) {}
            }
        }
    }

}
