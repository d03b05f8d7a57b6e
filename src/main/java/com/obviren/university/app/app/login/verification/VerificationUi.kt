/*
 * Builds the SMS code verification screen in code with Anko, as the header and content sections
 * that StateLayout asks for. The header holds a back button that calls the VerificationView's
 * onBackFinish and a centred title. The content holds a sending notice, an entry label, the code
 * input and a right-aligned status line. The lateinit fields are assigned while these views are
 * built, so callers can use them only after the create methods have run.
 */
package com.obviren.university.app.app.login.verification

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.sms.DivideLineTextView

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The type parameter is only passed on to StateLayout; verificationView receives the back-button
 * clicks.
 */
class VerificationUi<T>(var verificationView: VerificationView) : StateLayout<T>() {
    /**
     * Assigned inside createHeaderView; reading it earlier throws because it is lateinit.
     */
    lateinit var titleTv: TextView //标题
    lateinit var smsSendTxt: TextView //短信发送
    lateinit var hideEditText: DivideLineTextView //可输入框
    lateinit var smsVerificationTv: TextView //短信验证

    /**
     * Returns a vertical layout holding one white title bar whose height is the
     * activity_title_size dimension.
     */
    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                //标题内容
                relativeLayout {
                    backgroundResource = R.color.white
                    //返回
                    imageView {
                        // CENTER keeps the icon unscaled inside a button whose width is
                        // activity_title_back and whose height fills the bar.
                        setScaleType(ImageView.ScaleType.CENTER)
                        setOnClickListener { verificationView.onBackFinish() }
                        imageResource = R.mipmap.icon_back
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)

                    // The text set here is only the default title; keeping the view in a field
                    // lets it be changed after creation.
                    titleTv = textView {
                        textSize = 17f
                        textColor = resources.getColor(R.color.black)
                        text = "手机号验证登录"
                    }.lparams(wrapContent, wrapContent) {
                        // Both centring rules apply within the RelativeLayout, so the title stays
                        // in the middle of the bar whatever the back button's width.
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            }
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // Kept as a field so its sending notice can be replaced after creation.
                smsSendTxt = textView {
                    text = "短信验证码发送至"
                    textSize = 14f
                    textColor = resources.getColor(R.color.color_gray_c0)
                }.lparams(matchParent, wrapContent) {
                    leftMargin = dip(24)
                    topMargin = dip(30)
                }
                textView {
                    text = "请输入验证码"
                    textSize = 14f
                    textColor = resources.getColor(R.color.color_gray_8d)
                }.lparams(matchParent, wrapContent){
                    topMargin = dip(48)
                    leftMargin = dip(24)
                }
                 // 短信验证码输入
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    //隐藏输入框
                    hideEditText = ankoView({ DivideLineTextView(it) }, theme = 0) {
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(30)
                    }
                    // No text is set here, so this right-aligned line starts empty; the 5dp right
                    // margin keeps it off the container edge.
                    smsVerificationTv = textView {
                        textSize = 14f
                        gravity = Gravity.RIGHT
                    }.lparams(matchParent, wrapContent) {
                        rightMargin = dip(5)
                        topMargin = dip(31)
                    }
                }.lparams(matchParent, wrapContent) {
                    // The 24dp side margins line the input up with the 24dp left margins of the
                    // two labels above.
                    setMargins(dip(24), 0, dip(24), 0)
                }
            }
        }
    }
}
