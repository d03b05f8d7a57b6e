/*
 * Builds the invite VIP content view by inflating a layout into an Anko vertical layout and
 * storing its child views in lateinit fields for the screen to fill in. The fields are set only
 * once createContentView has run, and reading one earlier throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import org.jetbrains.anko.verticalLayout

class InviteVipUi<T>: BaseStateView<T>() {
    lateinit var erwImg: ImageView
    lateinit var reLayout: LinearLayout
    lateinit var backImg: ImageView
    lateinit var toolbar: RelativeLayout
    lateinit var shareTv: ImageView
    lateinit var cardID: TextView
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // Inflating against the parent without attaching lets the XML layout params
                // resolve as LinearLayout params, and the explicit addView below then attaches the
                // tree once.
                val view = LayoutInflater.from(ctx).inflate(R.layout.activity_invite_partner_vip, this@verticalLayout, false)
                backImg = view.findViewById<ImageView>(R.id.activity_invite_vip_back)
                toolbar = view.findViewById<RelativeLayout>(R.id.activity_invite_vip_toolbar)
                shareTv = view.findViewById<ImageView>(R.id.activity_invite_vip_share)
                erwImg = view.findViewById<ImageView>(R.id.activity_invite_vip_erw)
                reLayout = view.findViewById<LinearLayout>(R.id.activity_invite_vip_relayout)
                cardID = view.findViewById<TextView>(R.id.activity_invite_vip_card_id)
                this@verticalLayout.addView(view)
            }
        }
    }
}
