/*
 * Builds, in code, the filter popup used for non-partner levels: a small pointer image above a
 * column of four tappable status rows. Each row forwards its tap to the callback, and the activity
 * turns that into a status number and reloads page 1. Rows and dividers have fixed sizes, so the
 * column is 99dp wide and 4 × 37 + 3 × 1 = 151dp tall.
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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

object SettlementPopupLayout{
    /**
     * Both context and callback are the activity, and the returned view becomes the PartnerPopup
     * content.
     */
    fun createLayout(ctx: Context, callback: SettlementIncomeContract.SettlementRecordCallback): View = ctx.verticalLayout {
        relativeLayout {
            // The pointer image is 12 × 4dp and pinned 18dp from the right of a 99dp strip, so its
            // left edge sits at 99 - 18 - 12 = 69dp.
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.mipmap.icon_my_partner_dialog_san)
            }.lparams(width = dip(12), height = dip(4)) {
                rightMargin = dip(18)
                alignParentRight()
            }
        }.lparams(width = dip(99), height = wrapContent)

        verticalLayout {
            // The background drawable covers only the row column, not the pointer strip above it.
            backgroundResource = R.drawable.bg_partner_team_dialog
            textView {
                text = "全部"
                textSize = 17f
                textColorResource = R.color.color_white
                gravity = Gravity.CENTER
                // The first row; the activity maps it to status 0.
                setOnClickListener { clickFilterAll(callback, it) }
            }.lparams(width = matchParent, height = dip(37))
            view {
                backgroundColorResource = R.color.color_gray_8d
            }.lparams(width = matchParent, height = dip(1))

            textView {
                text = "待提现"
                textSize = 17f
                textColorResource = R.color.color_white
                gravity = Gravity.CENTER
                // Maps to status 1 for non-partner levels.
                setOnClickListener { clickWithdraw(callback, it) }
            }.lparams(width = matchParent, height = dip(37))

            view {
                backgroundColorResource = R.color.color_gray_8d
            }.lparams(width = matchParent, height = dip(1))

            textView {
                text = "待打款"
                textSize = 17f
                textColorResource = R.color.color_white
                gravity = Gravity.CENTER
                // Maps to status 2 for non-partner levels.
                setOnClickListener { clickMakePayment(callback, it) }
            }.lparams(width = matchParent, height = dip(37))

            view {
                backgroundColorResource = R.color.color_gray_8d
            }.lparams(width = matchParent, height = dip(1))

            textView {
                text = "已打款"
                textSize = 17f
                textColorResource = R.color.color_white
                gravity = Gravity.CENTER
                // Maps to status 3 for non-partner levels.
                setOnClickListener { clickAlreadyPaid(callback, it) }
            }.lparams(width = matchParent, height = dip(37))

        }.lparams(width = dip(99), height = wrapContent)
    }

    /**
     * Each helper forwards the tap to exactly one callback method.
     */
    private fun clickFilterAll(callback: SettlementIncomeContract.SettlementRecordCallback, view: View){
        callback.onFilterAll()
    }

    private fun clickWithdraw(callback: SettlementIncomeContract.SettlementRecordCallback, view: View){
        callback.onWithdraw()
    }

    private fun clickMakePayment(callback: SettlementIncomeContract.SettlementRecordCallback, view: View){
        callback.onMakePayment()
    }

    private fun clickAlreadyPaid(callback: SettlementIncomeContract.SettlementRecordCallback, view: View){
        callback.onAireadyPayment()
    }
}
