/*
 * Builds a settlement screen in code with the Anko layout DSL: a title bar with a back arrow, then
 * a grey page showing a withdrawable amount, a withdraw button, a one-line timing hint and two
 * tappable rows for income details and withdrawal records. Both builders return a vertical
 * LinearLayout to the StateLayout base class and keep no state except the amount TextView. Every
 * tap is forwarded to the SettlementView listener, whose four callbacks decide what happens.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import com.zd.university.library.view.StateLayout

/**
 * The click lambdas read the listener property when they run, not when they are built, so
 * assigning a new listener later also redirects taps on views that already exist.
 */
class SettlementView2<T> constructor(var listener:SettlementView) : StateLayout<T>() {

    /**
     * Gets its value only inside createContentView and no text is set here, so it stays empty
     * until other code fills it; reading it before the content view is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settlementTv:TextView


    /**
     * Only a single fixed-height RelativeLayout is placed inside the vertical wrapper; its height
     * comes from the activity_title_size dimension.
     */
    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    //返回
                    imageView(R.mipmap.icon_back){
                        scaleType = ImageView.ScaleType.CENTER
                        // The arrow's width comes from activity_title_back and its height fills
                        // the bar, so the whole left strip is the tap target for going back.
                        setOnClickListener { listener.onBackFinish() }
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                    textView(){
                        textSize = 17f
                        textColorResource = R.color.black
                        text = "结算中心"
                    }.lparams(width = wrapContent, height = wrapContent){
                        // Because both rules are relative to the bar itself, the title is centred
                        // across the full bar width and does not shift to make room for the back
                        // arrow.
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))

            }
        }
    }

    /**
     * Child views stack top to bottom in the order they are added, so moving a block here moves it
     * on screen.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout {
                backgroundColorResource = R.color.color_gray_f3
                //顶部图标
                imageView(R.mipmap.icon_my_partner_dialog_settlement).lparams(width = matchParent, height = wrapContent){
                    topMargin = dip(42)
                    rightMargin = dip(17)
                }
                // 可提现金额
                textView(){
                    textSize = 15f
                    text = "可提现金额"
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent)
                // 可提现
                settlementTv =  textView{
                    textSize = 38f
                    paint.isFakeBoldText = true
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent)
                //提现按钮
                textView{
                    text = "提现"
                    textSize = 18f
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.bt_close_login
                    textColorResource = R.color.white
                    // Margins of 25dp on each side and 17dp above keep the 44dp button inset from
                    // the screen edges and spaced from the amount.
                    setOnClickListener { listener.onSubWithdraw() }
                }.lparams(width = matchParent, height = dip(44)){
                    setMargins(dip(25),dip(17),dip(25),0)
                }

                //提现时间提示
                linearLayout{
                    orientation = LinearLayout.HORIZONTAL
                    //圆点
                    verticalLayout {
                        view {
                            backgroundResource = R.drawable.bg_gray_d8_withdraw_round
                        }.lparams(width = dip(4), height = dip(4))
                        // The column matches the row's height and centres its child, so the 4dp
                        // dot lines up vertically with the middle of the hint text.
                        gravity = Gravity.CENTER
                    }.lparams(width = dip(5), height = matchParent)
                    textView {
                        text = "每月1~5日申请提现，预计当月10~15日到账"
                        textSize = 14f
                        singleLine = true
                        maxLines = 1
                        textColorResource = R.color.color_gray_8d
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(7)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(20)
                    leftMargin = dip(30)
                }

                // 收入明细
                verticalLayout {
                    backgroundColorResource = R.color.white
                    relativeLayout {
                        //收入明细
                        textView {
                            textSize = 15f
                            text = "收入明细"
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = matchParent) {
                            leftMargin = dip(30)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                        //跳转
                        imageView(R.mipmap.icon_my_goback).lparams(width = wrapContent, height = matchParent) {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin = dip(20)
                        }
                    }.lparams(width = matchParent, height = dip(44))
                    // The divider starts 30dp from the left, the same inset as the label, so it
                    // does not reach the left edge.
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(width = matchParent, height = dip(1)){
                        leftMargin = dip(30)
                    }
                    // The listener is set on the whole vertical row, so a tap on the label, the
                    // arrow or the divider all trigger onIncome.
                    setOnClickListener { listener.onIncome() }
                }.lparams(width = matchParent, height = dip(45)) {
                    topMargin = dip(24)
                }

                //提现记录
                verticalLayout {
                    backgroundColorResource = R.color.white
                    relativeLayout {
                        //提现记录
                        textView {
                            textSize = 15f
                            text = "提现记录"
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = matchParent){
                            leftMargin = dip(30)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                        //跳转
                        imageView(R.mipmap.icon_my_goback).lparams(width = wrapContent,height = matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin = dip(20)
                        }
                    }.lparams(width = matchParent,height = dip(44))
                    view {
                        backgroundColorResource = R.color.color_gray_f3
                    }.lparams(width = matchParent,height = dip(1)){
                        leftMargin = dip(30)
                    }
                    // Same layout as the income row; only the label text and the callback,
                    // onWithdraw, differ.
                    setOnClickListener { listener.onWithdraw() }
                }.lparams(width = matchParent,height = dip(45))
            }
        }
    }

}
