/*
 * Builds a VIP redemption-code screen with Anko and wires its behaviour. createView lays out a
 * title, a code entry view, an activate button, a notice header and a notice text, keeping the
 * three views that setupListeners needs. setupListeners must run after createView, because it
 * writes to those lateinit views: it stores the finished code, fills the notice text with a
 * tappable service phone number and routes button taps to activate. activate splits the stored
 * code into dash-separated blocks of four and passes it to vipModel. PhoneCallSpan shows an
 * ExitDialog before the dialer is opened.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.verification_code.VerificationCodeView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * T is only passed through to AnkoComponent, so the same layout can be built for any AnkoContext
 * owner type.
 */
class VipCodeExchangeUi<T>(var vipModel: VipView) : AnkoComponent<T>  {
    lateinit var codeView: VerificationCodeView
    lateinit var activationTv: TextView
    lateinit var goActivationTv: TextView

    /**
     * Stays empty until the code view reports a finished entry; activate then shows a toast
     * instead of sending a request.
     */
    var activationCode = ""
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            padding = dip(20)
            lparams(width = matchParent,height = matchParent)
            backgroundColorResource = R.color.white
            relativeLayout {
                backgroundColorResource = R.color.white
                textView {
                    text = "请输入兑换码"
                    paint.isFakeBoldText = true
                    textSize =17f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = matchParent){
                    leftMargin = dip(15)
                }
            }.lparams(width = matchParent, height = dip(55))
            codeView = ankoView({ VerificationCodeView(it) }, theme = 0) {
                backgroundColorResource = R.color.white
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(width = matchParent, height = wrapContent){
                topMargin = dip(7)
                leftMargin = dip(13)
                rightMargin = dip(13)
            }
            goActivationTv = textView {
                text = "立即激活"
                textSize = 16f
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.bt_close_login
                textColorResource = R.color.white
                // Taps do nothing until setupListeners replaces this listener with the call to
                // activate.
                setOnClickListener {  }
            }.lparams(width = matchParent, height = dip(44)){
                setMargins(dip(22),dip(44),dip(22),0)
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Both side images have zero width and weight 1, so they split the leftover width
                // equally and the notice title stays centred between them.
                imageView(R.mipmap.icon_my_vip_notice_left).lparams(width = 0, height = wrapContent){
                    weight = 1f
                }
                textView {
                    text = "使用须知"
                    textSize = 17f
                    textColorResource = R.color.black
                }.lparams(width = wrapContent, height = wrapContent)
                imageView(R.mipmap.icon_my_vip_notice_right).lparams(width = 0, height = wrapContent){
                    weight = 1f
                }
            }.lparams(width = matchParent, height = wrapContent){
                topMargin = dip(44)
            }
            activationTv = textView {
                textSize = 13f
                textColorResource = R.color.black
                setLineSpacing(2f,1.5f) // 行间距
                // letterSpacing only exists from API 21, so older devices skip it and keep the
                // default spacing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    letterSpacing = 0.1f
                } // 字间距
                padding = dip(20)
            }.lparams(width = matchParent,height = wrapContent){
                topMargin = dip(16)
                leftMargin = dip(18)
                rightMargin = dip(18)
            }
        }
    }

    /**
     * Call only after createView has run, or the lateinit views will throw when they are accessed.
     */
    fun setupListeners(ctx: Context){
        codeView.onCodeFinishListener = (object : VerificationCodeView.OnCodeFinishListener{
            override fun onCodeFinish(content: String) {
                activationCode = content
            }
        })
        // The notice text is set here, not in createView, so the phone number appended below
        // follows the fourth line.
        activationTv.text =("1.登录示例账号后，输入兑换码即可兑换VIP会员；\n2.兑换成功后立即升级为VIP会员，享受VIP服务；\n3.兑换码有效期从兑换成功日起计算开始时间，不兑换不计时；\n4.如有其他问题，请联系客服人员。")
            //客服电话
        val string = SpannableString(AppConfig.servicePhone.toString())
        // The span covers the whole number, so a tap anywhere on it opens the confirmation dialog.
        string.setSpan(PhoneCallSpan(ctx), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        activationTv.append(string)
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // number would look like a link but could not be tapped.
        activationTv.movementMethod = LinkMovementMethod.getInstance()

        goActivationTv.setOnClickListener {
            activate(it)
        }
    }

    private fun activate(view: View) {
        if (activationCode.isNotEmpty()) {
            // 每4位插入一个"-"分隔
            val build = StringBuffer()
            // Text is only appended when i is 4, 8, 12 or 16. A 16-character code
            // "abcdefghijklmnop" becomes "abcd-efgh-ijkl-mnop". A 10-character code gives
            // "abcd-efgh-", because its last two characters never reach a boundary. Characters
            // past 16 are not appended.
            for (i in 1..activationCode.length) {
                when (i) {
                    4 -> {
                        build.append(activationCode.substring(0, i) + "-")
                    }
                    8 -> {
                        build.append(activationCode.substring(4, i) + "-")
                    }
                    12 -> {
                        build.append(activationCode.substring(8, i) + "-")
                    }
                    16 -> {
                        build.append(activationCode.substring(12, i))
                    }
                }
            }
            // The grouped code is upper-cased before the request, so lower-case entry gives the
            // same result.
            vipModel.onRequestActivation(build.toString().toUpperCase())
        } else ToastHelper.showText("请输入正确兑换码")
    }



    class PhoneCallSpan(private val context: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (widget is TextView) {
                // A transparent highlight stops the tapped span from showing a coloured
                // background.
                widget.setHighlightColor(Color.TRANSPARENT)
            }
            val dialog = ExitDialog(context, "确认要拨打${AppConfig.servicePhone}吗？")
            dialog.show()
            // The listener gets the dialog so it can dismiss it from either button.
            dialog.callback = DialConfirmListener(dialog, context)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The theme colour and underline mark the number as tappable.
            ds.color = context.resources.getColor(R.color.color_theme)
            ds.isUnderlineText = true
        }

        class DialConfirmListener(
                private val dialog: ExitDialog,
                private val context: Context
        ) : ExitDialogCallback {

            override fun onConfirm() {
                dialog.dismiss()
            }

            /**
             * ACTION_DIAL only opens the dialer with the tel: number filled in and does not place
             * the call.
             */
            override fun onCancel() {
                dialog.dismiss()
                val intent = Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:${AppConfig.servicePhone}"))
                context.startActivity(intent)
            }
        }
    }
}
