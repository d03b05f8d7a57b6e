/*
 * Builds the partner screen's popup menu in code and keeps references to its rows and dividers in
 * singleton fields. createView stacks a small arrow header above a padded column of five
 * icon-and-label rows, and each row sends its click to one DialogItemListener method. The row and
 * divider fields are reassigned on every build, so code that reads them must run after the
 * createView call for the menu it means to change.
 */
package com.obviren.university.app.app.tab.my.person_partner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.obviren.university.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

object PartnerDialogLayout {
/**
 * These views are shared by every menu: every createView call replaces them, so they
 * point at the most recently built dialog. Reading one before the first call throws
 * UninitializedPropertyAccessException.
 */
lateinit var vipLayout: LinearLayout

/**
 * Row containers, one per menu entry. Each is 150dp wide and 35dp tall, so taking a row and its
 * 1dp divider out of the layout makes the body 36dp shorter.
 */
lateinit var scanLayout: LinearLayout
lateinit var replenishmentLayout: LinearLayout
lateinit var firendLayout: LinearLayout
lateinit var deanLayout: LinearLayout

/**
 * Divider views. Each is 1dp tall and indented 47dp, so it starts under the label text rather than
 * under the icon column. scanLine is the divider between the card row and the scan row, and
 * replenishmentLine is the one below the scan row.
 */
lateinit var vipLine: View
lateinit var scanLine: View

lateinit var replenishmentLine: View
lateinit var firendLine: View
lateinit var deanLine: View

/**
 * Builds the popup menu: an arrow header above a column of five tappable rows, each passing its
 * tap to one listener method. It also assigns the shared row and divider views.
 */
fun createView(ctx: Context, listener: DialogItemListener): View {
    // The outer column puts the arrow header above the menu body. The header is 150dp wide, the
    // same width as the body.
    return ctx.verticalLayout {
        relativeLayout {
            // small arrow pointing at the menu button
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.mipmap.icon_my_partner_dialog_san)
            }.lparams(width = dip(12), height = dip(4)) {
                alignParentRight()
                rightMargin = dip(14)
            }
        }.lparams(width = dip(150), height = wrapContent)
        // The menu body. Its rows run from top to bottom as dean, friend, VIP, card and scan, and
        // each row is followed by a divider.
        verticalLayout {
            backgroundResource = R.drawable.bg_partner_team_dialog
            // The icon cell is 47dp wide and vertically centred. The label fills the row's height
            // and centres its text, so icon and text line up in the 35dp row.
            deanLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    setImageResource(R.mipmap.icon_my_partner_dialog_dean)
                }.lparams(width = dip(47), height = wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                    text = "邀请合伙人"
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent)
                // The click listener is set on the whole row, so a tap anywhere on the icon or
                // label area fires it. This code does nothing else on a click; it only calls the
                // listener.
                setOnClickListener {
                    listener.onDialogItemDean()
                }
            }.lparams(width = dip(150), height = dip(35))
            deanLine = view {
                backgroundColorResource = R.color.color_black
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(47)
            }
            // This row follows the same pattern as the dean row: a 47dp icon cell, a white label,
            // and a click that calls its own listener method.
            firendLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    setImageResource(R.mipmap.icon_my_partner_dialog_obtain)
                }.lparams(width = dip(47), height = wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                    text = "邀请好友"
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent)
                setOnClickListener {
                    listener.onDialogItemFriend()
                }
            }.lparams(width = dip(150), height = dip(35))
            firendLine = view {
                backgroundColorResource = R.color.color_black
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(47)
            }
            vipLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    setImageResource(R.mipmap.icon_my_partner_dialog_vip)
                }.lparams(width = dip(47), height = wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                    text = "VIP会员卡"
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent)
                setOnClickListener {
                    listener.onDialogItemVIP()
                }
            }.lparams(width = dip(150), height = dip(35))
            vipLine = view {
                backgroundColorResource = R.color.color_black
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(47)
            }
            // This row calls onDialogItemCard. Its divider below is the field scanLine, not
            // replenishmentLine.
            replenishmentLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    setImageResource(R.mipmap.icon_my_partner_dialog_supplement)
                }.lparams(width = dip(47), height = wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                    text = "补卡"
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent)
                setOnClickListener {
                    listener.onDialogItemCard()
                }
            }.lparams(width = dip(150), height = dip(35))
            scanLine = view {
                backgroundColorResource = R.color.color_black
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(47)
            }
            // This is the last row. The divider after it is assigned to replenishmentLine.
            scanLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    setImageResource(R.mipmap.icon_my_vip_scan)
                }.lparams(width = dip(47), height = wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
                textView {
                    text = "扫一扫"
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent)
                setOnClickListener {
                    listener.onDialogItemScan()
                }
            }.lparams(width = dip(150), height = dip(35))
            replenishmentLine = view {
                backgroundColorResource = R.color.color_black
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(47)
            }
            // The padding adds 10dp above the first row and below the last divider. With all rows
            // shown, the body is 10 + 5×35 + 5×1 + 10 = 200dp tall.
            topPadding = dip(10)
            bottomPadding = dip(10)
        }.lparams(width = dip(150), height = wrapContent) {
            rightMargin = dip(4)
        }
    }
}
}
