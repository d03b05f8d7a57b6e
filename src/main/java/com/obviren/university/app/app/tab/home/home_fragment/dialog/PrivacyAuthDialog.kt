/*
 * Shows a privacy consent dialog built from the dialog_auth layout. onCreate fills two TextViews
 * by appending plain text and SpannableStrings in order, which puts each link at its place in the
 * prose. Every link opens WebComplianceActivity, with a URL from AppConfig under ZDActivity.key1
 * and a page title under key2. The agree and disagree buttons only report to callback, the back
 * key is swallowed, and show widens the window to full width with side padding.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.web.compliance.WebComplianceActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.kotlin.launchActivity
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

class PrivacyAuthDialog(ctx: Context) : Dialog(ctx, R.style.dialog) {
    var ctx = ctx
    /**
     * Must be assigned before either button is tapped, or the lateinit read throws.
     */
    lateinit var callback: ExitDialogCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auth)
        setCancelable(true)
        // Outside taps are ignored, and onKeyDown below consumes back, so neither closes the
        // dialog.
        setCanceledOnTouchOutside(false)
        // The whole string becomes one link, spliced into clause 8 of the content text.
        val s = SpannableString("《接入第三方SDK目录》")

        // SPAN_EXCLUSIVE_EXCLUSIVE over 0..length makes the entire string the link. Text appended
        // next to it does not extend the span.
        s.setSpan(object :ClickableSpan(){
            override fun onClick(view: View) {
                if (view is TextView) {
                    // Clearing the highlight color stops the tint LinkMovementMethod draws over a
                    // tapped link.
                    view.highlightColor = Color.TRANSPARENT
                }
                ctx.launchActivity(WebComplianceActivity::class.java, ZDActivity.key1 to AppConfig.sdkIntroUrl, ZDActivity.key2 to "示例应用接入第三方SDK目录")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // All three links are drawn in the theme color with no underline.
                ds.color = ctx.resources.getColor(R.color.color_theme)
                ds.isUnderlineText = false//去掉下划线
            }
        },0,s.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Three appends in order: the text up to the clause 8 lead-in, the SDK link, then the
        // closing clauses. Reordering them moves the link out of its sentence.
        findViewById<TextView>(R.id.dialogAuthContent).append("我们依据最新的监管要求修订了《隐私政策》，您在点击同意之前请仔细阅读并充分理解相关条款，特别说明如下：\n" +
                "1、为向您提供学习相关基本功能，我们会收集、使用必要的信息；\n" +
                "2、为更好的使用我们提供的应用服务，您需要授权我们获取您的设备权限，您有权拒绝或取消授权，取消后将不影响您使用我们提供的其他服务；\n" +
                "3、为向您提供账号登录功能，我们将收集您的手机号信息；\n"+
                "4、为用于扫描二维码、 设置用户拍摄的头像图片、用户意见反馈提交，我们将访问您的相机权限；\n" +
                "5、为方便您缓存音、视频课程、存储课程海报、设置头像图片、下载应用更新安装包、写入崩溃日志信息，我们将读取/写入您的外置存储权限；\n" +
                "6、为方便您存储课程海报、设置头像图片，我们将读取/写入您的相册权限；\n" +
                "7、为向您提供个性化内容推荐功能，我们将收集您的设备所在位置信息（包括您授权我们获取的地理位置信息）；\n" +
                "8、我们会采用严格的数据安全措施保护您的个人信息安全；我们第三方共享及接入的软件工具开发包（SDK）的具体情况，请您查阅")
        findViewById<TextView>(R.id.dialogAuthContent).append(s)
        findViewById<TextView>(R.id.dialogAuthContent).append("；\n" +
                "9、未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途；\n" +
                "10、您可以查询、更正、删除您的个人信息，我们也提供账号注销的渠道。\n")
        // Without LinkMovementMethod, the ClickableSpans receive no taps; the bottom TextView
        // needs the same setting.
        findViewById<TextView>(R.id.dialogAuthContent).movementMethod = LinkMovementMethod.getInstance()

        // The trailing space on s1 and the leading space on s3 separate the two links from the
        // connector s2, which carries no span and stays plain.
        val s1 = SpannableString("《服务使用协议》 ")
        val s2 = SpannableString("和")
        val s3 = SpannableString(" 《隐私政策》")

        s1.setSpan(object :ClickableSpan(){
            override fun onClick(view: View) {
                if (view is TextView) {
                    view.highlightColor = Color.TRANSPARENT
                }
                ctx.launchActivity(WebComplianceActivity::class.java, ZDActivity.key1 to AppConfig.userAgreementUrl, ZDActivity.key2 to "服务使用协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ctx.resources.getColor(R.color.color_theme)
                ds.isUnderlineText = false//去掉下划线
            }
        },0,s1.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        s3.setSpan(object :ClickableSpan(){
            override fun onClick(view: View) {
                if (view is TextView) {
                    view.highlightColor = Color.TRANSPARENT
                }
                ctx.launchActivity(WebComplianceActivity::class.java, ZDActivity.key1 to AppConfig.privacyPolicyUrl, ZDActivity.key2 to "隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ctx.resources.getColor(R.color.color_theme)
                ds.isUnderlineText = false//去掉下划线
            }
        },0,s3.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The bottom line is built the same way: a plain lead-in, the agreement link, the
        // connector, the privacy link, then a plain ending.
        findViewById<TextView>(R.id.dialogAuthBottomTv).append("您可阅读完整版")
        findViewById<TextView>(R.id.dialogAuthBottomTv).append(s1)
        findViewById<TextView>(R.id.dialogAuthBottomTv).append(s2)
        findViewById<TextView>(R.id.dialogAuthBottomTv).append(s3)
        findViewById<TextView>(R.id.dialogAuthBottomTv).append("了解全部的条款内容。")
        findViewById<TextView>(R.id.dialogAuthBottomTv).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.dialogAuthNoAgree).setOnClickListener {
            onDisagreeClick(it)
        }
        findViewById<TextView>(R.id.dialogAuthAgree).setOnClickListener {
            onAgreeClick(it)
        }
    }

    private fun onDisagreeClick(view: View) {
        callback.onConfirm()
    }
    private fun onAgreeClick(view: View) {
        callback.onCancel()
    }
    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Returning true for back skips the Dialog's own back handling, so back never cancels the
     * dialog despite setCancelable(true). Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
    /**
     * The window's attributes are edited in place after super.show() and then assigned back to the
     * window, which is what applies the full width.
     */
    override fun show() {
        super.show()
        val window = window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        layoutParams?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }

        /** 修改边距 */
        window?.let {
            it.decorView?.let {
                // Equal left and right padding from the dp_28 dimension resource keeps the content
                // off the screen edges while the window spans the full width.
                it.setPadding(with(ViewExtensions) { ctx.dimenToPx(R.dimen.dp_28) }, 0, with(ViewExtensions) { ctx.dimenToPx(R.dimen.dp_28) }, 0)
            }
        }
        window?.let {
            it.attributes = layoutParams
        }
    }
}
