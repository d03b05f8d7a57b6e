/*
 * Builds the personal-settings screen's views in code with the Anko DSL, in two parts: a title bar
 * and a content card of tappable rows. Taps on the back icon and on each row go to the
 * PersonSettingView held in p, so this class only lays out views. The title and the four row
 * containers are kept in lateinit fields that are set only while createTopView and
 * createContentView run; reading one before then throws UninitializedPropertyAccessException. The
 * disposables are passed straight to BaseAnkoPlayComponent.
 */
package com.obviren.university.app.app.tab.my.person_setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is only passed through to BaseAnkoPlayComponent, and p receives every click callback from the
 * views built here.
 */
class PersonSettingLayout<T>(var p: PersonSettingView,disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Assigned in createTopView, so it stays uninitialized until the top view has been built.
     */
    lateinit var titleText:TextView
    /**
     * The four row fields are assigned in createContentView. resetPswLayout starts with visibility
     * GONE, so a caller has to set it VISIBLE to show that row.
     */
    lateinit var personalInfoLayout:RelativeLayout
    lateinit var resetPswLayout:RelativeLayout
    lateinit var modifyPhoneLayout:RelativeLayout
    lateinit var accountNumberLayout:RelativeLayout
    /**
     * Returns a vertical LinearLayout holding a single white bar, with a back icon at its left and
     * a centered title.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        // with(ctx) makes the Anko builders, which are Context extensions, callable here. The
        // outer verticalLayout is the LinearLayout that gets returned.
        return with(ctx){
            verticalLayout{
                relativeLayout{
                    backgroundResource=R.color.white
                    imageView {
                        // CENTER draws the icon unscaled in the middle of its slot. The slot's
                        // width comes from activity_title_back and its height fills the bar.
                        scaleType= ImageView.ScaleType.CENTER
                        setOnClickListener {
                            p.onBackFinish()
                        }
                        setImageResource(R.mipmap.icon_back)
                    }.lparams(width=dimen(R.dimen.activity_title_back),height=matchParent)
                    // Because the title is centered on both axes of the RelativeLayout, it stays
                    // in the middle of the bar whatever the width of the back icon.
                    titleText=textView {
                        textSize=17f
                        textColorResource=R.color.black
                        text="个人设置"
                    }.lparams(width=wrapContent,height=wrapContent){
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(width=matchParent,height=dimen(R.dimen.activity_title_size))
            }
        }
    }

    /**
     * Places a white card of rows on a gray page. Each row is 50dp tall, with its label 30dp from
     * the left and an arrow 30dp from the right. The dividers are 1dp tall and indented 30dp, so
     * they start under the labels.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout{
                // Filling the parent lets the gray background cover the whole area below the card.
                layoutParams=LinearLayout.LayoutParams(matchParent,matchParent)
                backgroundColorResource=R.color.color_gray_f3
                // With the reset row and its divider gone, the card shows three rows and two
                // dividers. Its height is wrapContent, so it comes to 3 × 50 + 2 × 1 = 152dp.
                verticalLayout {
                    backgroundColorResource=R.color.white
                    personalInfoLayout=relativeLayout{
                        backgroundColorResource=R.color.white
                        textView{
                            text="个人信息"
                            textSize=15f
                            textColorResource=R.color.color_black
                            // The label's height fills the 50dp row, so CENTER gravity centers the
                            // text vertically.
                            gravity=Gravity.CENTER
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            leftMargin=dip(30)
                        }
                        imageView{
                            setImageResource(R.mipmap.icon_my_goback)
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin=dip(30)
                        }
                        // The listener is set on the whole row, so a tap anywhere on it, on the
                        // label or the arrow, calls p.
                        setOnClickListener {
                            p.onPersonalInfoBT()
                        }
                    }.lparams(width=matchParent,height=dip(50))
                    view {
                        backgroundColorResource=R.color.color_gray_f3
                    }.lparams(width=matchParent,height=dip(1)){
                        leftMargin=dip(30)
                    }
                    // The reset-password row and its divider are hidden
                    resetPswLayout=relativeLayout {
                        visibility=View.GONE
                        backgroundColorResource=R.color.white
                        textView{
                            text="重设密码"
                            textSize=15f
                            textColorResource=R.color.color_black
                            gravity=Gravity.CENTER
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            leftMargin=dip(30)
                        }
                        imageView{
                            setImageResource(R.mipmap.icon_my_goback)
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin=dip(30)
                        }
                        setOnClickListener {
                            p.onResetPswBT()
                        }
                    }.lparams(width=matchParent,height=dip(50))
                    view {
                        // This divider is hidden along with resetPswLayout. Otherwise two dividers
                        // would sit directly on top of each other between the personal-info row
                        // and the phone row.
                        visibility=View.GONE
                        backgroundColorResource=R.color.color_gray_f3
                    }.lparams(width=matchParent,height=dip(1)){
                        leftMargin=dip(30)
                    }
                    modifyPhoneLayout=relativeLayout {
                        backgroundColorResource=R.color.white
                        textView{
                            text="修改手机号"
                            textSize=15f
                            textColorResource=R.color.color_black
                            gravity=Gravity.CENTER
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            leftMargin=dip(30)
                        }
                        imageView{
                            setImageResource(R.mipmap.icon_my_goback)
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin=dip(30)
                        }
                        setOnClickListener {
                            p.onModifyPhoneBT()
                        }
                    }.lparams(width=matchParent,height=dip(50))
                    // This divider separates the phone row from the account row. No divider
                    // follows the last row, so the card ends flush with it.
                    view {
                        backgroundColorResource=R.color.color_gray_f3
                    }.lparams(width=matchParent,height=dip(1)){
                        leftMargin=dip(30)
                    }
                    accountNumberLayout=relativeLayout {
                        backgroundColorResource=R.color.white
                        textView{
                            text="账号/绑定"
                            textSize=15f
                            textColorResource=R.color.color_black
                            gravity=Gravity.CENTER
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            leftMargin=dip(30)
                        }
                        imageView{
                            setImageResource(R.mipmap.icon_my_goback)
                        }.lparams(width=wrapContent,height=matchParent){
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            rightMargin=dip(30)
                        }
                        setOnClickListener {
                            p.onAccountNumberBT()
                        }
                    }.lparams(width=matchParent,height=dip(50))
                }.lparams(width=matchParent,height=wrapContent){
                    // The 16dp top margin leaves a strip of the gray page background visible above
                    // the card.
                    topMargin=dip(16)
                }
            }
        }    }
}
