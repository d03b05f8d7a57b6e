/*
 * Builds, with Anko's view DSL, a filter popup 117dp wide. At the top is a small pointer image
 * pinned to the right. Below it is a list on a drawable background with four tappable 35dp text
 * rows: physical VIP card, electronic VIP card, online payment and all. Each row is followed by an
 * indented 1dp black divider. A tap on a row calls exactly one method of the passed
 * TeamVipListContract.View2 and does nothing else, so closing the popup or applying the filter is
 * left to that callback.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.obviren.university.app.R

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/** Builds the channel filter popup (physical card, e-card, online payment, all). */
fun createVipCardDialogView(ctx: Context, p: TeamVipListContract.View2): View {
    // The outer vertical layout gets no explicit size here, so the caller's container decides it,
    // and the children set their own fixed widths.
    return ctx.verticalLayout {
        relativeLayout {
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.mipmap.icon_my_partner_dialog_san)
            }.lparams(dip(12), dip(4)) {
                alignParentRight()
                rightMargin = dip(12)
            }
        }.lparams(dip(117), wrapContent)
        verticalLayout {
            backgroundResource = R.drawable.bg_partner_team_dialog
            textView {
                text = "实体VIP卡"
                textSize = 17f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(18)
                // This listener only notifies the presenter-side callback and does not close the
                // popup.
                setOnClickListener {
                    p.dialogSTVIP()
                }
            }.lparams(dip(117), dip(35)) {
                // With this 10dp top margin, each row and its divider take 10 + 35 + 1 = 46dp.
                // Four rows give 184dp, plus 10dp bottom padding, for about 194dp before any
                // padding from the background drawable.
                topMargin = dip(10)
            }
            view {
                backgroundColorResource = R.color.color_black
            }.lparams(matchParent, dip(1)) {
                // The 18dp left margin matches the rows' 18dp text padding, so each divider starts
                // under the label text and runs 99dp to the right edge.
                leftMargin = dip(18)
            }
            textView {
                text = "电子VIP卡"
                textSize = 17f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(18)
                setOnClickListener {
                    p.dialogDZVIP()
                }
            }.lparams(dip(117), dip(35)) {
                topMargin = dip(10)
            }
            view {
                backgroundColorResource = R.color.color_black
            }.lparams(matchParent, dip(1)) {
                leftMargin = dip(18)
            }
            textView {
                text = "线上支付"
                textSize = 17f
                leftPadding = dip(18)
                this.textColorResource = R.color.white
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener {
                    p.dialogPay()
                }
            }.lparams(dip(117), dip(35)) {
                topMargin = dip(10)
            }
            view {
                backgroundColorResource = R.color.color_black
            }.lparams(matchParent, dip(1)) {
                leftMargin = dip(18)
            }
            textView {
                text = "全部"
                textSize = 17f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(18)
                setOnClickListener {
                    p.dialogAll()
                }
            }.lparams(dip(117), dip(35)) {
                topMargin = dip(10)
            }
            // A divider also follows the last row, so the list ends with a line above its bottom
            // padding.
            view {
                backgroundColorResource = R.color.color_black
            }.lparams(matchParent, dip(1)) {
                leftMargin = dip(18)
            }
            // This bottomPadding applies to the inner list container, not to the "全部" row.
            bottomPadding = dip(10)
        }.lparams(dip(117), wrapContent) { rightMargin = dip(4) }
    }
}
