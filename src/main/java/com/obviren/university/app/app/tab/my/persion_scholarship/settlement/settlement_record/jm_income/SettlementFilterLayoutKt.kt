/*
 * Builds, in code and without XML, the drop-down filter menu for the income record screen and
 * returns its root view. A small image sits at the top right above a dark-backed column of six
 * centered text rows separated by thin gray lines. Each row's click calls one method on the
 * callback passed in, so the caller decides how to filter and whether to close the menu. The five
 * rows after the first use the same labels that the income list delegate shows for record
 * statuses.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_income

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.obviren.university.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Nothing here keeps a reference to the views or the callback except the click listeners, so each
 * call builds a new view tree. The caller must attach the result to a window or parent.
 */
fun createFilterLayout(ctx: Context, callback: SettlementIncomeContract.SettlementRecordCallback): View {
    return with(ctx) {
        // The outer column stacks the image strip above the menu body, so the image appears
        // directly on top of the menu.
        verticalLayout {
            relativeLayout {
                // The image is 12x4 dip and pinned to the right edge of a 99 dip strip with an 18
                // dip right margin. It therefore lines up over the right part of the menu, which
                // is also 99 dip wide.
                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    imageResource = R.mipmap.icon_my_partner_dialog_san
                }.lparams {
                    alignParentRight()
                    width = dip(12)
                    height = dip(4)
                    rightMargin = dip(18)
                }
            }.lparams {
                // This width matches the menu column below. If one width changes without the
                // other, the image drifts sideways relative to the menu.
                width = dip(99)
                height = wrapContent
            }
            verticalLayout {
                // The rows are white text, so they rely on this background for contrast.
                backgroundResource = R.drawable.bg_partner_team_dialog
                textView {
                    text = "全部"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    // The listener only forwards the click. Any filtering, reloading or dismissal
                    // happens in the callback.
                    setOnClickListener {
                       callback.onFilterAll()
                    }
                }.lparams {
                    // All six rows are 37 dip tall and joined by five 1 dip dividers, so the menu
                    // body is 6 × 37 + 5 = 227 dip tall.
                    height = dip(37)
                    width = dip(99)
                }
                view {
                    backgroundColorResource = R.color.color_gray_8d
                }.lparams {
                    width = matchParent
                    height = dip(1)
                    // Only this first divider is indented 18 dip from the left. The later dividers
                    // run the full width.
                    leftMargin = dip(18)
                }
                textView {
                    text = "已废弃"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    // Each row is bound to its own callback method. Reordering rows without moving
                    // their listeners would send clicks to the wrong filter.
                    setOnClickListener {
                        callback.onTrash()
                    }
                }.lparams {
                    height = dip(37)
                    width = dip(99)
                }
                view {
                    backgroundColorResource = R.color.color_gray_8d
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }
                textView {
                    text = "待提现"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        callback.onWithdraw()
                    }
                }.lparams {
                    height = dip(37)
                    width = dip(99)
                }
                view {
                    backgroundColorResource = R.color.color_gray_8d
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }
                textView {
                    text = "待结算"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        callback.onSettlement()
                    }
                }.lparams {
                    height = dip(37)
                    width = dip(99)
                }
                view {
                    backgroundColorResource = R.color.color_gray_8d
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }
                textView {
                    text = "待打款"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        callback.onMakePayment()
                    }
                }.lparams {
                    height = dip(37)
                    width = dip(99)
                }
                view {
                    backgroundColorResource = R.color.color_gray_8d
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }
                textView {
                    text = "已打款"
                    textSize = 17f
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        callback.onAireadyPayment()
                    }
                }.lparams {
                    height = dip(37)
                    width = dip(99)
                }
            }.lparams {
                // The 4 dip right margin shifts the body slightly left of the image strip, which
                // has no margin.
                width = dip(99)
                height = wrapContent
                rightMargin = dip(4)
            }
        }
    }
}
